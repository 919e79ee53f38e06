/*
 * Text parameter that keeps its own String value beside the inherited int, and display and editing
 * here go through that string only.
 */
package me.bribelor.guiwizard.zparam;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import me.bribelor.guiwizard.R;
import me.bribelor.guiwizard.ZStatic;
import me.bribelor.guiwizard.test.ZActivity;

public class ZParamString extends ZParamInt implements Cloneable{
    private String value="";
    private String defValue="";

    public ZParamString(){
        setType(typeString);
    }
    public ZParamString(String name, String value){
        super(name);
        // Stores the text but leaves the parameter marked as having no value until setValue.
        this.value = value;
        setType(typeString);
    }

    public boolean isDefValue(){
        return isNoValue() || value.equals(defValue);
    }

    public String getValue2() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
        setNoValue(false);
    }
    public boolean isNullValue(){
        // Only empty text counts as null.
        return value.length()==0;
    }

    @Override
    public RelativeLayout inflateListBoxView(final ZActivity activity, boolean visible, final ZParamListener lsn) throws Throwable {
        final RelativeLayout xx = inflateListBoxView(activity, R.layout.z_dialog_listbox_int_item,visible,lsn);
        final TextView tt = (TextView)xx.findViewById(R.id.z_dialog_listbox_elem);
        // Shows the stored string directly, even when the parameter is marked as having no value.
        tt.setText(value);
        tt.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return xx;
    }

    @Override
    public boolean testBinaryType(String ss){
        // Accepts any non-resource text, or string resources.
        return valueType(ss)!=typeId || typeId(ss)==ZStatic.typeIdString;
    }
    @Override
    public String valueToString(){
        return isNoValue() ? "" : value;
    }

    @Override
    public boolean valueFromString(String ss){
        // Every input is accepted, including empty text, without a testBinaryType check.
        setValue(ss);
        return true;
    }

}
