/*
 * Holds a dimension parameter whose text is either a number with a unit suffix or one of the
 * layout size keywords. valueFromString accepts only text that valueType classes as typeDP and
 * stores parseValue's packed form. valueToString reverses that packing and maps the -1 and -2
 * keywords back to their names. A zero value counts as default and is written as an empty string.
 */
package me.bribelor.guiwizard.zparam;

import me.bribelor.guiwizard.ZStatic;

/**
 * The value is packed the same way as parseValue: number<<8 | unit index. It also takes
 * dimension resource ids.
 */
public class ZParamDP extends ZParamResourceId implements Cloneable {
	public ZParamDP(){
		super(ZStatic.typeIdDimen);
		setType(typeDP);
	}
	public ZParamDP(String name,int value){
		super(name,value,ZStatic.typeIdDimen);
		setValue(value);
		setType(typeDP);
	}
	public boolean isDefValue(){
		return isNoValue() || getValue()==0;
	}
	@Override
	public boolean testBinaryType(String ss) {
		int vv = valueType(ss);
		return vv == typeDP || vv == typeId && typeId(ss) == ZStatic.typeIdDimen;
	}

	@Override
	public String valueToString() {
		String ss;
        if (isNoValue() || isDefValue())
            return "";
		ss = valueToResourceId();
		if (ss!=null)
			return ss;

		int vv = getValue();
        if (vv == match_parent) {
            return "match_parent"; // Не оформленное значение
        }
		else
		if (vv == wrap_content)
			return "wrap_content";
        else
        	return (vv>>8)+dpTypes[vv&0xff];
	}

	@Override
	public boolean valueFromString(String value) {
		if (valueType(value) != typeDP)
			return false;
		setValue(parseValue(value));
		return true;
	}
	@Override
	public String defaultValue() {
		return "0dip";
	}

    @Override
    public int getBinaryType() {
        if (isNoValue() || isDefValue())
            return typeInt;
        if (isResourceId()) return typeId;
        int v = getValue();
        if (v == match_parent || v == wrap_content)
            return typeInt;
        else
            return typeDP;
    }
}
