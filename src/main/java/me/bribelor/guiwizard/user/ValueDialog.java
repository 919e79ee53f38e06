/*
 * Shows an edit box for one parameter value, titled with the parameter name. It uses a numeric
 * keyboard when type is ZParam.typeInt and a text keyboard otherwise. With a SaveListener, the
 * confirm button passes the edited text to onSave and closes the dialog, and closing it any other
 * way calls onCancel. Without a listener the button is hidden, and a tap on the content closes the
 * dialog.
 */
package me.bribelor.guiwizard.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import me.bribelor.guiwizard.R;
import me.bribelor.guiwizard.zparam.ZParam;

public class ValueDialog {
    AlertDialog                         myDlg = null;
    SaveListener                        ls = null;
    EditText                            vv = null;
    /**
     * Set just before a close that the dialog itself starts, so the cancel listener can tell a
     * confirm from a back press or outside touch.
     */
    boolean                             manual = false;

public ValueDialog(Activity activity, int type, String param, String value, SaveListener listener){
    try {
        myDlg = new AlertDialog.Builder(activity).create();
        myDlg.setCancelable(true);
        myDlg.setTitle(param);
        RelativeLayout lrr = (RelativeLayout)activity.getLayoutInflater().inflate(R.layout.z_dialog_value_num,null);
        if (listener == null) {
            lrr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    manual = true;
                    myDlg.cancel();
                }
            });
        }
        vv = (EditText)lrr.findViewById(R.id.z_numvalue);
        if(type == ZParam.typeInt)
            vv.setInputType(InputType.TYPE_CLASS_NUMBER);
        else
            vv.setInputType(InputType.TYPE_CLASS_TEXT);
        vv.setText(value);
        Button confirmButton = (Button)lrr.findViewById(R.id.z_numvalue_Button);
            if (listener == null) {
                // INVISIBLE keeps the button's space in the layout; in this case the tap handler
                // on the whole content is the way to close.
                confirmButton.setVisibility(View.INVISIBLE);
            }
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ls != null)
                    ls.onSave(vv.getText().toString());
                manual = true;
                myDlg.cancel();
            }
        });

        myDlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Example: confirm sets manual and calls onSave, so this skips onCancel; back
                // leaves manual false, and onCancel runs.
                if(!manual)
                    if(ls != null)
                        ls.onCancel();
            }
        });
        // Stored after the handlers are attached; they read ls only when an event fires.
        this.ls = listener;
        myDlg.setView(lrr);
        myDlg.show();
    }catch (Throwable ex){
        Toast.makeText(activity, ex.toString(), Toast.LENGTH_LONG).show();
    }
}
}
