/*
 * Picks an integer parameter value from a fixed list of named ZParamInt choices. The inherited
 * integer holds an index into list. getValue and setValue work with the chosen entry's own value
 * and translate it with a linear search. prepareDefaults replaces each choice whose name contains
 * a dot with the same-named constant from the static widgetConst table, and logs the names it
 * cannot find. On output it writes the lowercased last dotted segment of the chosen name. On input
 * it accepts decimal or hex integers and selects the choice holding that value.
 */
package me.bribelor.guiwizard.zparam;

import android.view.View;
import android.widget.TextView;

import me.bribelor.guiwizard.R;
import me.bribelor.guiwizard.ZStatic;
import me.bribelor.guiwizard.test.ZActivity;
import me.bribelor.guiwizard.user.ListBoxDialog;
import me.bribelor.guiwizard.user.ListBoxListener;

public class ZParamEnumInt extends ZParamInt implements Cloneable {
	private ZParamInt list[] = new ZParamInt[0];
	private String defValue = "";
	public ZParamEnumInt(){}
	public ZParamEnumInt(String name,int val){
		super(name,val);
		setValue(val);
	}
    public ZParamEnumInt(String name, ZVector values){
		super(name,0);
		list = new ZParamInt[values.size()];
        for (int i=0;i<list.length;i++)
            list[i] = values.get(i);
	}

    public boolean isDefValue(){
		// Indexes list with the raw stored index from super, bypassing the overridden getValue.
		return isNoValue() || defValue.equals(list[super.getValue()].getNameXml());
	}
	private int getIdxByValue(int val){
		for (int i = 0; i < list.length; i++)
            if (list[i].getValue() == val)
				return i;
		return -1;
	}
    @Override
	public void setValue(int val) {
        // Starts by marking the parameter unset, so a value that matches no choice leaves it unset
        // instead of keeping the old choice.
        setNoValue(true);
		int idx = getIdxByValue(val);
		if (idx!=-1){
            super.setValue(idx);
            setNoValue(false);
            setChanged(true);
		}
	}
    @Override
    public int getValue(){
        // Example: with choices holding 4 and 8, a stored index of 1 returns 8. An unset parameter
        // returns -1.
        return isNoValue() ? -1 : list[super.getValue()].getValue();
    }

    public void setValueByIdx(int idx) {
		if (idx < 0 || idx >= list.length) {
            setNoValue(true);
            return;
        }
		// Unlike setValue, this does not call setNoValue(false) or setChanged(true).
		super.setValue(idx);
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
                        lsn.onSelect(-1, ZParamEnumInt.this);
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
    	for (int i=0;i<list.length;i++) {
			String xx = list[i].getNameXml();
			// Only dotted names are looked up; the other choices keep their own values.
			if (xx.indexOf(".")!=-1){
        	ZParamInt zz = gg.widgetConst.getByName(xx);
            if (zz == null) {
				gg.toLog("Параметр " + getNameXml() +  " - не найдена константа "+list[i].getNameXml());
                continue;
            }
    		list[i] = zz;
			}
    	}
    }

	@Override
	public boolean testBinaryType(String ss) {
		int vv = valueType(ss);
		return vv == typeInt
			|| vv == typeInt16; // Color
	}

	@Override
	public String valueToString() {
		int idx;
		if (isNoValue()) return "";

        idx = super.getValue();
        String ss = list[idx].getNameXml();
		int k = ss.lastIndexOf(".");
        // Example: a name ending in ".CENTER" is written as "center".
        if (k!=-1)
            ss = ss.substring(k+1);
        return ss.toLowerCase();
 	}

	@Override
	public boolean valueFromString(String value) {
		if (!testBinaryType(value)) return false;
		setValue(parseValue(value));
		return true;
	}
}
