/*
 * Shows a cancelable dialog with a message and yes/no buttons, and reports the choice to a
 * YesNoListener. The constructor builds and shows the dialog at once. The manual flag tells button
 * or layout taps apart from any other cancel, so onCancel is reported only for the latter.
 */
package me.bribelor.guiwizard.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import me.bribelor.guiwizard.R;

public class YesNoMessage{
    AlertDialog myDlg = null;
    YesNoListener listener = null;
    /**
     * Set just before each cancel started by a button or a layout tap. It is never reset, because
     * each instance shows only one dialog.
     */
    boolean manual = false;

    public YesNoMessage(Activity app, String title, String message, YesNoListener listener) {
        try {
            myDlg = new AlertDialog.Builder(app).create();
            myDlg.setCancelable(true);
            myDlg.setTitle(title);
            RelativeLayout layout = (RelativeLayout) app.getLayoutInflater().inflate(R.layout.z_dialog_yesnomessage,null);
            // Without a listener the dialog is a plain message: both buttons are hidden and a tap
            // anywhere on the layout closes it.
            if(listener == null){
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        manual = true;
                        myDlg.cancel();
                    }
                });
            }
            ((TextView)layout.findViewById(R.id.z_yesnoMessage_text_message)).setText(message);
            Button bu = (Button) layout.findViewById(R.id.z_dialog_button_no);
            if(listener == null)
                bu.setVisibility(View.INVISIBLE);
            // The handlers read the field rather than the parameter. The field is assigned below,
            // before show, so any click sees the listener.
            bu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(YesNoMessage.this.listener!=null)
                        YesNoMessage.this.listener.onNo();
                    manual = true;
                    myDlg.cancel();
                }
            });
            bu = (Button) layout.findViewById(R.id.z_dialog_button_yes);
            if(listener == null)
                bu.setVisibility(View.INVISIBLE);
            bu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(YesNoMessage.this.listener!=null)
                        YesNoMessage.this.listener.onYes();
                    manual = true;
                    myDlg.cancel();
                }
            });
            // Fires for the back key or any other cancel that did not set manual.
            myDlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if(!manual && YesNoMessage.this.listener != null)
                        YesNoMessage.this.listener.onCancel();
                }
            });
            this.listener = listener;
            myDlg.setView(layout);
            myDlg.show();
        } catch (Throwable ee) {
            Toast.makeText(app, ee.toString(), Toast.LENGTH_LONG).show();
        }
    }
}
