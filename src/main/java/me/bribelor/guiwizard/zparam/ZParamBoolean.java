/*
 * Holds a boolean parameter on top of the integer parameter. True is stored as -1 and false as 0,
 * the same codes parseValue gives for "true" and "false", and any nonzero stored value reads back
 * as true. In a list box it appears as a checkbox. Checkbox changes are written back into the
 * value and reported to the listener. On output it gives a resource id when one applies, otherwise
 * "true" or "false".
 */
package me.bribelor.guiwizard.zparam;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import me.bribelor.guiwizard.R;
import me.bribelor.guiwizard.ZStatic;
import me.bribelor.guiwizard.test.ZActivity;

public class ZParamBoolean extends ZParamInt implements Cloneable {

	public boolean getValue2() { return getValue()!=0; }
	public boolean isValue(){ return getValue2(); }
	public void setValue(boolean value) {
		// -1 for true matches parseValue. setNoValue(false) marks the parameter as explicitly set
		// even when the value is false.
		setValue(value ? -1 : 0);
		setNoValue(false);
	}
	public ZParamBoolean(){
		setType(typeBoolean);
	}
	public ZParamBoolean(String name,boolean val){
		super(name);
		setValue(val);
		setType(typeBoolean);
	}
	public boolean  isNullValue(){
		return !getValue2();		// Это не null
	}
	public void refreshView() throws Throwable {
		super.refreshView();
		// Precondition: the current view was inflated from the checkbox layout used in
		// inflateListBoxView below.
		final CheckBox cc = (CheckBox) getCurrentView().findViewById(R.id.z_dialog_listbox_elem);
		cc.setChecked(getValue2());
	}

    @Override
    public RelativeLayout inflateListBoxView(final ZActivity activity, boolean visible, final ZParamListener lsn) throws Throwable {
        RelativeLayout xx = inflateListBoxView(activity,R.layout.z_dialog_listbox_checkbox_item,visible,lsn);
        CheckBox tt = (CheckBox)xx.findViewById(R.id.z_dialog_listbox_elem);
    	tt.setChecked(getValue2());
    	tt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						try {
                            // Without a listener, a click changes only the checkbox and leaves the
                            // stored value as it was.
                            if (lsn !=null){
                                setValue(isChecked);
                                lsn.onSelect(-1, ZParamBoolean.this);
                            }
						}
						catch (Throwable ee){
							activity.fatal(ee);
						}
						
					}
    		
    	});
    	// INVISIBLE rather than GONE keeps the checkbox's space in the row.
    	tt.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    	return xx;
    }

	@Override
	public boolean testBinaryType(String ss) {
		int vv = valueType(ss);
		// Also accepts an "@" bool resource id.
		return vv == typeBoolean
				|| vv == typeId && typeId(ss) == ZStatic.typeIdBool;
	}
	@Override
	public String defaultValue() {
		return "false";
	}

	@Override
	public String valueToString() {
		if (isNoValue()) return "";

		String ss = valueToResourceId();
		if (ss!=null)
			return ss;

        return getValue2() ? "true" : "false"; // Это не null
	}
}
