/*
 * Integer parameter whose value is a resource id, edited by picking from the app's id table
 * instead of typing. Tapping the row opens a list dialog over the typeIdId table. The chosen
 * entry's value is copied in, and the row text is redrawn through the row view inflated earlier.
 * The outer listener is then told with index -1. Display uses the @type/name form from the
 * resource name table.
 */
package me.bribelor.guiwizard.zparam;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import me.bribelor.guiwizard.R;
import me.bribelor.guiwizard.ZStatic;
import me.bribelor.guiwizard.test.ZActivity;
import me.bribelor.guiwizard.user.ListBoxParamsDialog;
import me.bribelor.guiwizard.zview.ZView;

/**
 * Integer parameter of typeId whose value is a resource id shown by name.
 */
public class ZParamId extends ZParamInt implements Cloneable{
    public ZParamId(){
        setType(typeId);
    }
    public ZParamId(String name, int value) {
        super(name, value);
        // super stores the value but leaves the no-value flag set; setValue clears it.
        setValue(value);
        setType(typeId);
    }
    @Override
    public boolean isDefValue(){
        // 0 and -1 both mean no id, so valueToString shows them as empty text.
        return isNoValue() || getValue()==0 || getValue()==-1;
    }

    @Override
    public RelativeLayout inflateListBoxView(final ZActivity activity, boolean visible, final ZParamListener lsn) throws Throwable {
        final RelativeLayout xx = inflateListBoxView(activity, R.layout.z_dialog_listbox_int_item,visible,lsn);
        final TextView tt = (TextView)xx.findViewById(R.id.z_dialog_listbox_elem);
        tt.setText(""+valueToString());
        tt.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return xx;
    }

    @Override
    public View.OnClickListener createOnClickListener(final ZActivity activity, final ZParamListener lsn) throws Throwable {
        return new View.OnClickListener() {
            public void onClick(View arg0) {
                // The dialog lists the app's ids; the chosen entry's value becomes this
                // id.
                new ListBoxParamsDialog(activity,"Выбрать id",ZStatic.getStatic().Res[ZStatic.typeIdId],true,false,new ZParamListener() {
                    @Override
                    public void onSelect(int index, ZParamInt param) {
                        try {
                            setValue(param.getValue());
                            // Relies on the row having been inflated first, since getCurrentView
                            // is null before that.
                            final TextView tt = (TextView)getCurrentView().findViewById(R.id.z_dialog_listbox_elem);
                            tt.setText(""+valueToString());
                            lsn.onSelect(-1,ZParamId.this);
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

    @Override
    public boolean testBinaryType(String ss){
        return valueType(ss)==typeId;
    }
    @Override
    public String valueToString(){
        if(isNoValue() || isDefValue())
            return "";
        // Unlike ZParamInt, an id with no entry in the name table shows as empty text, not as its
        // number.
        String ss = valueToResourceId();
        return ss == null ? "" : ss;
    }
}
