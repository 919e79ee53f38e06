/*
 * Shows a titled, cancelable AlertDialog whose content is the big-message layout, with the given
 * text in its message field. A tap anywhere on the content cancels the dialog, and so does the
 * back key. Any exception while building the dialog is shown as a long toast instead of being
 * thrown.
 */
package me.bribelor.guiwizard.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import me.bribelor.guiwizard.R;

public class BigMessage {
AlertDialog                         myDlg = null;
/**
 * Set to true only when a tap on the content closed the dialog; back or an outside touch leaves it
 * false.
 */
boolean                             manual = false;

public BigMessage(Activity activity, String name, String text){
    try {
        myDlg = new AlertDialog.Builder(activity).create();
        myDlg.setCancelable(true);
        myDlg.setTitle(name);
        RelativeLayout lrr = (RelativeLayout)activity.getLayoutInflater().inflate(R.layout.z_dialog_bigmessage,null);
        TextView tt = (TextView) lrr.findViewById(R.id.z_bigMessage_text_message);
        tt.setText(text);
        lrr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manual = true;
                myDlg.cancel();
            }
        });
        myDlg.setView(lrr);
        myDlg.show();
    }catch (Throwable ex){
        Toast.makeText(activity, ex.toString(), Toast.LENGTH_LONG).show();
    }
}
}
