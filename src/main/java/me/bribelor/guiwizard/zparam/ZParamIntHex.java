/*
 * Int parameter edited and shown as hexadecimal text with a 0x prefix, using the typeInt16 type.
 */
package me.bribelor.guiwizard.zparam;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import me.bribelor.guiwizard.R;
import me.bribelor.guiwizard.test.ZActivity;

public class ZParamIntHex extends ZParamInt implements Cloneable{
    public ZParamIntHex(){
        setType(typeInt16);
    }
    public ZParamIntHex(String name, int value) {
        super(name, value);
        setType(typeInt16);
    }

    @Override
    public RelativeLayout inflateListBoxView(final ZActivity activity, boolean visible, final ZParamListener lsn) throws Throwable {
        final RelativeLayout xx = inflateListBoxView(activity, R.layout.z_dialog_listbox_int_item,visible,lsn);
        final TextView tt = (TextView)xx.findViewById(R.id.z_dialog_listbox_elem);
        tt.setText(valueToString());
        tt.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return xx;
    }

    @Override
    public String valueToString(){
        // Shows every set value, including 0 as "0x0". Negatives appear in two's complement, so -1
        // gives "0xffffffff", which valueFromString reads back to -1.
        return isNoValue() ? "" : "0x"+Integer.toHexString(getValue());
    }
    @Override
    public boolean valueFromString(String value){
        // Without the prefix the input is rejected; up to 8 hex digits are read unsigned, so
        // 0xffffffff gives -1, and more throw NumberFormatException.
        if(!value.startsWith("0x"))
            return false;
        setValue(Integer.parseUnsignedInt(value.substring(2),16));
        return true;
    }

    @Override
    public String defaultValue(){
        // Seed text for the editor; it passes valueFromString and yields 0.
        return "0x0";
    }
}
