/*
 * Float parameter kept in the inherited int slot as its IEEE 754 bit pattern, so the int-based
 * storage of ZParamInt holds it unchanged and the methods here turn the bits back into a float
 * with Float.intBitsToFloat. Parsing and display use float text, and the list row shows the
 * decimal float form.
 */
package me.bribelor.guiwizard.zparam;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import me.bribelor.guiwizard.R;
import me.bribelor.guiwizard.test.ZActivity;

public class ZParamFloat extends ZParamInt implements Cloneable{
    private float defValue = 0.f;

    public ZParamFloat(){
        setType(typeFloat);
    }

    public ZParamFloat(String name, float val){
        // The bits are stored, but the parameter stays marked as having no value until a setValue
        // call.
        super(name, Float.floatToIntBits(val));
        setType(typeFloat);
    }
    @Override
    public boolean isDefValue(){
        // Compares against this class's own default of 0.0; bits 0 decode to 0.0, and -0.0 also
        // compares equal to it.
        return isNoValue() || Float.intBitsToFloat(getValue()) == defValue;
    }

    public float getValue2(){
        return Float.intBitsToFloat(getValue());
    }
    public void setValue(float value){
        setValue(Float.floatToIntBits(value));
        setNoValue(false);
    }

    @Override
    public boolean isNullValue(){
        return Float.intBitsToFloat(getValue())==0.f;
    }

    @Override
    public RelativeLayout inflateListBoxView(final ZActivity activity, boolean visible, final ZParamListener lsn) throws Throwable {
        final RelativeLayout xx = inflateListBoxView(activity, R.layout.z_dialog_listbox_int_item,visible,lsn);
        final TextView tt = (TextView)xx.findViewById(R.id.z_dialog_listbox_elem);
        tt.setText(""+Float.intBitsToFloat(getValue()));
        tt.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return xx;
    }

    @Override
    public boolean testBinaryType(String ss){
        final int vv = valueType(ss);
        return vv==typeInt || vv==typeFloat;
    }

    @Override
    public String valueToString(){
        return isNoValue() ? "" : ""+Float.intBitsToFloat(getValue());
    }

    @Override
    public boolean valueFromString(String ss){
        // Integer text is accepted too, since Float.parseFloat reads "3" as 3.0.
        if(!testBinaryType(ss))
            return false;
        setValue(Float.parseFloat(ss));
        return true;
    }

}
