/*
 * Builds and shows a list dialog at construction, with one inflated row per element of a ZVector;
 * each row is bound to its parameter and labelled with its XML name. Taps and long presses on a
 * row label report the row's index and label to a ListBoxListener. With the cancelable flag they
 * also close the dialog, which in turn fires the listener's cancel callback. The convenience
 * constructors first wrap plain strings in ZParamInt entries, so string lists and parameter lists
 * share one code path.
 */
package me.bribelor.guiwizard.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import me.bribelor.guiwizard.R;
import me.bribelor.guiwizard.zparam.ZParamInt;
import me.bribelor.guiwizard.zparam.ZVector;

public class ListBoxDialog  {
ZVector                             src = null;
AlertDialog                         myDlg = null;
ListBoxListener                     ls = null;
/**
 * Only decides whether a row tap closes the list; the dialog itself can be cancelled by back or an
 * outside touch either way.
 */
boolean                             cancelable = true;

public ListBoxDialog(Activity activity, String title, ZVector items, boolean cancelable, ListBoxListener listener){
    try {
        this.cancelable = cancelable;
        myDlg = new AlertDialog.Builder(activity).create();
        myDlg.setCancelable(true);
        myDlg.setTitle(null);
        LinearLayout lrr = (LinearLayout)activity.getLayoutInflater().inflate(R.layout.z_dialog_listbox,null);
        LinearLayout trmain = (LinearLayout) lrr.findViewById(R.id.z_dialog_listbox_panel);
        trmain.setPadding(0, 3, 0, 3);
        // Without a title the header keeps its inflated state and gets no close-on-tap handler.
        if(title != null) {
            TextView hd = (TextView) lrr.findViewById(R.id.z_dialog_listbox_header);
            hd.setText(title);
            hd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myDlg.cancel();
                }
            });
        }
        myDlg.setCancelable(true);
        // Runs on every cancel, including the one issued after a row selection, so with cancelable
        // true a single tap yields onSelect followed by oncancel.
        myDlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if(ls != null)
                    ls.oncancel();
            }
        });
        this.src = items;
        // Stored after the handlers above are created; they read ls only when an event fires, so
        // they see this value.
        this.ls = listener;
        for(int i=0; i<src.size();i++) {
            // Each row captures its own copy of the loop position, so the third row always reports
            // index 2.
            final int index = i;
            RelativeLayout xx = (RelativeLayout)activity.getLayoutInflater().inflate(R.layout.z_dialog_listbox_item,null);
            ZParamInt par = src.get(i);
            // Binds the parameter to its row view before refreshView is called on it.
            par.setCurrentView(xx);
            xx.setPadding(5, 5, 5, 5);
            TextView tt = (TextView) xx.findViewById(R.id.z_dialog_listbox_name);
            par.refreshView();
            final String name = par.getNameXml();
            tt.setText(name);
            tt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(ls != null)
                        ls.onSelect(index,name);
                    if(cancelable)
                        myDlg.cancel();
                }
            });
            tt.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if(ls != null)
                        ls.onLongSelect(index, name);
                    if(cancelable)
                        myDlg.cancel();
                    // The long press is consumed, so its release is not also taken as a click.
                    return true;
                }
            });

            trmain.addView(xx);
        }
        myDlg.setView(lrr);
        myDlg.show();
    }catch (Throwable ex){
        Toast.makeText(activity, ex.toString(), Toast.LENGTH_LONG).show();
    }
}
/**
 * A null array throws here, before the delegated constructor's try block runs, so the exception
 * reaches the caller rather than a toast.
 */
static private ZVector createList(String items[]){
    ZVector zz = new ZVector();
    for(int i=0;i<items.length;i++)
        zz.add(new ZParamInt(items[i]));
    return zz;
}

/**
 * Cancelling also triggers the listener's oncancel through the cancel listener.
 */
public void cancel(){
    myDlg.cancel();
}

public ListBoxDialog(Activity activity, String name, String[] items, ListBoxListener listener){
    this(activity,name,createList(items),true,listener);
}

public ListBoxDialog(Activity activity, String name, ZVector items, ListBoxListener listener){
    this(activity,name,items,true,listener);
}

public ListBoxDialog(Activity activity, String name, String[] items, boolean cancelable, ListBoxListener listener){
    this(activity,name,createList(items),cancelable,listener);
}
}
