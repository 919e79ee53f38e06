/*
 * Stores a Java enum constant as its ordinal, with subclasses supplying the constants through the
 * list field. For text output it finds the constant whose ordinal equals the stored value and
 * passes that constant's name through ZStatic.prepareConstName. A stored value that matches no
 * ordinal gives an empty string. Clicking opens a list dialog of the constant names. Picking one
 * stores its ordinal, refreshes the row text and notifies the listener.
 */
package me.bribelor.guiwizard.zparam;

import android.view.View;
import android.widget.TextView;

import me.bribelor.guiwizard.R;
import me.bribelor.guiwizard.ZStatic;
import me.bribelor.guiwizard.test.ZActivity;
import me.bribelor.guiwizard.user.ListBoxDialog;
import me.bribelor.guiwizard.user.ListBoxListener;

public class ZParamEnumClass extends ZParamInt implements Cloneable {
	/**
	 * Left null here. A subclass constructor must fill it, because getIdx, valueToString and the
	 * dialog all read it.
	 */
	transient Enum[] list = null;
	private int getIdx(){
		int vv = getValue();
		for (int i = 0; i < list.length; i++) {
            if (vv == list[i].ordinal())
               return i;
		}
		return -1;		// Это не null - значение не из диапазона
	}
	private int getIdxByValue(String val){
		for (int i = 0; i < list.length; i++)
            if (list[i].toString().equals(val))
				return list[i].ordinal();
		return -1;
	}
	@Override
	public String valueToString() {
		int idx;
		if (isNoValue()) return "";

		idx = getIdx();
		if (idx == -1)
			return ""; // Исправить
        return ZStatic.prepareConstName(list[idx].toString());
	}
    private ZVector createEnumVector(){
        ZVector zz = new ZVector();
		for (int i=0;i<list.length;i++)
			zz.add(new ZParamInt(list[i].toString()));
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
						// For an array from values(), the dialog index equals the ordinal, since
						// createEnumVector adds the constants in array order.
						setValue(list[index].ordinal());
						final TextView tt = (TextView)getCurrentView().findViewById(R.id.z_dialog_listbox_elem);
						String xx = valueToString();
						tt.setText(xx);
                        lsn.onSelect(-1, ZParamEnumClass.this);
					}
					@Override
					public void onLongSelect(int index,String value) {

					}

				});
			}};
    }

    @Override
    public void prepareDefaults() throws Throwable {

    }
}
