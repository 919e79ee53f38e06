/*
 * Picks a string parameter value from a fixed list of named ZParamString choices and keeps the
 * chosen position in idx. setValue searches the choices by their text and leaves the parameter
 * unset when none matches. setValueByIdx selects a choice by its position. prepareDefaults
 * replaces each choice that has a same-named constant in the static widgetConst table and logs the
 * names it cannot find. On output it writes the chosen choice's name, not its text. Clicks open a
 * list dialog of the choices.
 */
package me.bribelor.guiwizard.zparam;

import android.view.View;
import android.widget.TextView;

import me.bribelor.guiwizard.R;
import me.bribelor.guiwizard.ZStatic;
import me.bribelor.guiwizard.test.ZActivity;
import me.bribelor.guiwizard.user.ListBoxDialog;
import me.bribelor.guiwizard.user.ListBoxListener;

public class ZParamEnumString extends ZParamString implements Cloneable {
	private ZParamString list[] = new ZParamString[0];
	/**
	 * Position in list of the current choice; it is meaningful only while the parameter has a
	 * value.
	 */
	private transient int idx=0;
	public ZParamEnumString(){}
	public ZParamEnumString(String name,String val){
		super(name,val);
		setValue(val);
	}
	private int getIdxByValue(String val){
		for (int i=0;i<list.length;i++)
            if (list[i].getValue2().equals(val))
				return i;
		return -1;
	}
    @Override
	public void setValue(String val) {
        setNoValue(true);
		int id = getIdxByValue(val);
		if (id!=-1){
            idx = id;
            super.setValue(list[idx].getValue());
            setNoValue(false);
		}
	}
    @Override
    public String getValue2(){
		// Reads the chosen entry's text rather than the inherited field.
		return isNoValue() ? "" : list[idx].getValue2();
    }

    public void setValueByIdx(int id) {
		if (id < 0 || id >= list.length) {
			setNoValue(true);
            return;
        }
		idx = id;
        super.setValue(list[idx].getValue());
	}
    private ZVector createEnumVector(){
        ZVector zz = new ZVector();
		for (int i=0;i<list.length;i++)
			zz.add(list[i]);
        return zz;
    }
    public View.OnClickListener createOnClickListener(final ZActivity activity, final ZParamListener lsn) throws Throwable {
    	return new View.OnClickListener() {
			public void onClick(View arg0) {
				new ListBoxDialog(activity, getNameXml(),createEnumVector(),new ListBoxListener() {
					@Override
					public void oncancel() {

					}
					@Override
                    public void onSelect(int index, String value) {
                        setValueByIdx(index);
						final TextView tt = (TextView)getCurrentView().findViewById(R.id.z_dialog_listbox_elem);
						String xx = valueToString();
						tt.setText(xx);
                        lsn.onSelect(-1, ZParamEnumString.this);
					}
					@Override
					public void onLongSelect(int index,String value) {

					}

				});
			}};
    }

    @Override
    public void prepareDefaults() throws Throwable {
    	super.prepareDefaults();
		ZStatic gg = ZStatic.getStatic();
        for (int i=0; i<list.length; i++) {
        	ZParamInt zz = gg.widgetConst.getByName(list[i].getNameXml());
            if (zz == null) {
				gg.toLog("Параметр " + getNameXml() +  " - не найдена константа "+list[i].getNameXml());
                continue;
            }
    		// The cast assumes every constant found under these names is a ZParamString.
    		list[i] = (ZParamString)zz;
        }
    }

	@Override
	public boolean testBinaryType(String ss) {
		// Accepts only text that valueType leaves unclassified, so numbers, ids, booleans, colours
		// and dimensions are refused.
		return valueType(ss) == typeString;
	}

	@Override
	public String valueToString() {
		return isNoValue() ? "" : list[idx].getNameXml();
	}

	@Override
	public boolean valueFromString(String value) {
		if (!testBinaryType(value)) return false;
		setValue(parseValue(value));
		return true;
	}
}
