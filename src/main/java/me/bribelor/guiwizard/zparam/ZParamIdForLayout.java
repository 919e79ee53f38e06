/*
 * Id parameter built on ZParamResourceId. A tap opens a list dialog, and a selected entry's value
 * replaces this one. The row text is then redrawn and the change is reported to the outer listener
 * with index -1.
 */
package me.bribelor.guiwizard.zparam;

import android.view.View;
import android.widget.TextView;

import me.bribelor.guiwizard.R;
import me.bribelor.guiwizard.ZStatic;
import me.bribelor.guiwizard.test.ZActivity;
import me.bribelor.guiwizard.user.ListBoxParamsDialog;
import me.bribelor.guiwizard.zview.ZView;

/**
 * Resource id of the id type with its own picker on click; the inherited long-click picker lists
 * the app's ids.
 */
public class ZParamIdForLayout extends ZParamResourceId{
    /**
     * These fields hide the same-named ones in ZParamResourceId, so methods declared there,
     * including the inherited long-click picker and getMaxId, read the superclass copies.
     */
    transient ZView layout = null;
    transient int idType;
    public ZParamIdForLayout(){
        // Sets only this class's copy of the id type.
        idType=ZStatic.typeIdId;
    }
    public ZParamIdForLayout(String name, int val) {
        // The id type goes to the superclass field, which its long-click picker and getMaxId read.
        super(name,val,ZStatic.typeIdId);
    }

    @Override
    public View.OnClickListener createOnClickListener(final ZActivity activity, final ZParamListener lsn) throws Throwable {
        return new View.OnClickListener() {
            ZStatic G = ZStatic.getStatic();
            public void onClick(View arg0) {
                // Список id из layout пока не строится - диалог получает null
                ZVector list = null;
                new ListBoxParamsDialog(activity,"Выбрать id",list,true,false,new ZParamListener() {
                    @Override
                    public void onSelect(int index, ZParamInt param) {
                        try {
                            setValue(param.getValue());
                            // Needs the row view from an earlier inflateListBoxView call.
                            final TextView tt = (TextView)getCurrentView().findViewById(R.id.z_dialog_listbox_elem);
                            tt.setText(""+valueToString());
                            lsn.onSelect(-1,ZParamIdForLayout.this);
                        }
                        catch(Throwable ee){
                            activity.fatal(ee);
                        }
                    }
                    @Override
                    public void onCancel() {
                    }
                    @Override
                    public ZView getView() {
                        return null;
                    }
                    @Override
                    public ZView getLayout() {
                        return null;
                    }
                });
            }
        };
    }
}
