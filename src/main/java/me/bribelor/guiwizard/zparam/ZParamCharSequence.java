/*
 * Holds a text parameter as a CharSequence on top of the integer parameter. Setting a value marks
 * it as set, and valueFromString takes any string and always succeeds. On output it gives a
 * resource id when one applies, otherwise the text itself. In a list box it is shown as a plain
 * text row.
 */
package me.bribelor.guiwizard.zparam;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import me.bribelor.guiwizard.R;
import me.bribelor.guiwizard.ZStatic;
import me.bribelor.guiwizard.test.ZActivity;

public class ZParamCharSequence extends ZParamInt implements Cloneable {
	private CharSequence value = "";
	private CharSequence defValue = "";

	public boolean isDefValue(){
		// A parameter with no value counts as default. Otherwise the text must equal defValue,
		// which starts as the empty string.
		return isNoValue() || value.equals(defValue);
	}
	public String getValue2(){ return value.toString();}
	public void setValue(String value) {
		this.value = value;
		setNoValue(false);
	}
	public ZParamCharSequence(){ setType(typeString); }
	public ZParamCharSequence(String name,String value){
		super(name);
		// This constructor assigns the field directly, so unlike setValue it does not call
		// setNoValue(false).
		this.value = value;
		setType(typeString);
	}
	public boolean  isNullValue(){
		return value.length()==0;
	}
    public RelativeLayout inflateListBoxView(ZActivity activity, boolean visible, ZParamListener lsn) throws Throwable {
        RelativeLayout xx = inflateListBoxView(activity,R.layout.z_dialog_listbox_int_item,visible,lsn);
        TextView tt = (TextView)xx.findViewById(R.id.z_dialog_listbox_elem);
    	tt.setText(value);
    	tt.setVisibility(visible? View.VISIBLE : View.INVISIBLE);
    	return xx;
    }
	@Override
	public boolean testBinaryType(String ss) {
		// Accepts any non-id string, and accepts an id only when it is a string resource.
		return (valueType(ss) != typeId) || (typeId(ss) == ZStatic.typeIdString);
	}
	@Override
	public String valueToString() {
		String ss;
		if (isNoValue()) return "";

		ss = valueToResourceId();
		if (ss!=null)
			return ss;

		return value.toString();
	}
	@Override
	public boolean valueFromString(String value) {
		setValue(value);
		return true;
	}
}
