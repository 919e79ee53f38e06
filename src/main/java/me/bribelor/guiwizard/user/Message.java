/*
 * Same behaviour as the big-message dialog, but built from the plain message layout. The text goes
 * into its message field, and a tap on the content or the back key cancels the dialog. A failure
 * while building it becomes a long toast with the exception text, and the constructor shows the
 * dialog at once.
 */
package me.bribelor.guiwizard.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import me.bribelor.guiwizard.R;

public class Message {
    AlertDialog                         myDlg = null;
    /**
     * Becomes true only when a tap on the content closed the dialog.
     */
    boolean                             manual = false;

    public Message(Activity activity, String name, String text){
        try {
            myDlg = new AlertDialog.Builder(activity).create();
            myDlg.setCancelable(true);
            myDlg.setTitle(name);
            RelativeLayout lrr = (RelativeLayout)activity.getLayoutInflater().inflate(R.layout.z_dialog_message,null);
            TextView tt = (TextView) lrr.findViewById(R.id.z_message_text_message);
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
