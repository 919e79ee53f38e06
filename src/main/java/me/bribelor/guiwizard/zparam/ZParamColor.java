/*
 * Holds a colour parameter as a packed integer, reusing the resource-id parameter with the colour
 * resource kind. valueFromString parses text beginning with # as hex and refuses any other text.
 * On output it gives the resource id when one applies, otherwise # plus lowercase hex with leading
 * zeros dropped: 0x00FF00 becomes "#ff00". The list box row shows that same text.
 */
package me.bribelor.guiwizard.zparam;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import me.bribelor.guiwizard.R;
import me.bribelor.guiwizard.ZStatic;
import me.bribelor.guiwizard.test.ZActivity;

/**
 * Takes colour values and colour resource ids.
 */
public class ZParamColor extends ZParamResourceId implements Cloneable{
	public ZParamColor(){
		super(ZStatic.typeIdColor);
		setType(typeColor);
	}
	public ZParamColor(String name,int value){
		super(name,value,ZStatic.typeIdColor);
		setType(typeColor);
	}
    public RelativeLayout inflateListBoxView(ZActivity activity, boolean visible, ZParamListener lsn) throws Throwable {
        RelativeLayout xx = inflateListBoxView(activity,R.layout.z_dialog_listbox_int_item,visible,lsn);
        TextView tt = (TextView)xx.findViewById(R.id.z_dialog_listbox_elem);
        tt.setText(valueToString());
    	tt.setVisibility(visible? View.VISIBLE : View.INVISIBLE);
    	return xx;
    }
	@Override
	public boolean testBinaryType(String ss) {
		int vv = valueType(ss);
		return vv ==  typeColor || vv == typeId && typeId(ss)==ZStatic.typeIdColor;
	}
	@Override
	public int getBinaryType() {
        // Unset or default values are reported as typeInt, resource references as typeId, and
        // anything else as typeColor.
        if (isNoValue() || isDefValue())
            return typeInt;
		if (isResourceId()) return typeId;
		return typeColor;
	}
	@Override
	public String defaultValue() {
		return "#";
	}
	@Override
	public String valueToString() {
		String ss;
		if (isNoValue()) return "";

		ss = valueToResourceId();
		if (ss!=null)
			return ss;

		return "#"+Integer.toHexString(getValue());
	}
	@Override
	public boolean valueFromString(String value) {
		if (!value.startsWith("#"))
			return false;
		// Parsing through long lets eight hex digits exceed the int range before narrowing.
		// "#FF00FF00" gives 0xFF00FF00, a negative int.
		setValue((int)Long.parseLong(value.substring(1).toUpperCase(),16));
		return true;
	}
}
