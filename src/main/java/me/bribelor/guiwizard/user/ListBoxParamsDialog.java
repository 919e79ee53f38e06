/*
 * Shows a list dialog of parameter rows for one view, with each row inflated by its own ZParamInt.
 * In read-only mode (editable false), a tap on a row or its name reports the index and parameter
 * to the ZParamListener and closes the list. In editable mode the listener is handed to each row's
 * inflation instead, and no tap handler is set here. Closing the dialog by any means calls the
 * listener's onCancel, and a failure while building it goes to the activity's fatal handler.
 */
package me.bribelor.guiwizard.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import me.bribelor.guiwizard.R;
import me.bribelor.guiwizard.test.ZActivity;
import me.bribelor.guiwizard.zparam.ZParamInt;
import me.bribelor.guiwizard.zparam.ZParamListener;
import me.bribelor.guiwizard.zparam.ZVector;

public class ListBoxParamsDialog {
AlertDialog                         myDlg = null;

public ListBoxParamsDialog(final ZActivity activity, String name, final ZVector src, boolean visible, boolean editable, final ZParamListener lsn){
    try {
        myDlg = new AlertDialog.Builder(activity).create();
        myDlg.setTitle(null);
        LinearLayout lrr = (LinearLayout)activity.getLayoutInflater().inflate(R.layout.z_dialog_listbox,null);
        LinearLayout trmain = (LinearLayout) lrr.findViewById(R.id.z_dialog_listbox_panel);
        trmain.setPadding(0, 3, 0, 3);
        if(name != null) {
            TextView hd = (TextView) lrr.findViewById(R.id.z_dialog_listbox_header);
            hd.setText(name);
            hd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myDlg.cancel();
                }
            });
        }
        // Cancel is the single exit path, so the row handler's cancel below also ends in
        // lsn.onCancel after onSelect.
        myDlg.setCancelable(true);
        myDlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if(lsn != null)
                    lsn.onCancel();
            }
        });
        // Rows are added in vector order, so the reported index is the element's position in src.
        for(int i=0; i<src.size();i++) {
            final int index = i;
            final ZParamInt pp = src.get(i);
            RelativeLayout xx;
            if(!editable) {
                // A null listener leaves selection to the handler set just below.
                xx = pp.inflateListBoxView(activity, visible, null);
                TextView tt = (TextView) xx.findViewById(R.id.z_dialog_listbox_name);
                View.OnClickListener ls = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (lsn != null)
                            lsn.onSelect(index, pp);
                        myDlg.cancel();
                    }
                };
                tt.setOnClickListener(ls);
                xx.setOnClickListener(ls);
            }
            else
                xx = pp.inflateListBoxView(activity, visible, lsn);
            ((TextView)xx.findViewById(R.id.z_dialog_listbox_name)).setClickable(true);
            xx.setClickable(true);
            pp.refreshView();
            trmain.addView(xx);
        }
        myDlg.setView(lrr);
        myDlg.show();
    }catch (Throwable ex){
        activity.fatal(ex);
    }
}
}
