package me.bribelor.guiwizard.zparam;

import me.bribelor.guiwizard.ZStatic;

public abstract class ZParam implements Cloneable {

	// Binary BINARY TYPES
	public final static int typeNull   = 0x0000;
	public final static int typeId     = 0x0100;
	public final static int typeString = 0x0300;	// если не распознан другим типом
	public final static int typeFloat  = 0x0400;
	public final static int typeDP     = 0x0500;	// тип по суффиксу параметра
	public final static int typeInt    = 0x1000;	// anyInteger
	public final static int typeBoolean= 0x1200;	// bool - true,false
    public final static int typeInt16  = 0x1100;    // 0xFFFEEE
    public final static int typeColor  = 0x1D00;    // ресурсное значение цвета

	public final static int wrap_content = -2;
	public final static int fill_parent = -1;
	public final static int match_parent = -1;
	
	public final static String[]  dpTypes = {"px","dip","sp","pt","in","mm" };
	/**
	 * Returns the index into dpTypes of the first suffix that matches, or -1. The order matters
	 * because the first match wins.
	 */
	public static final int getDPType(String ss){
		for (int i=0;i<dpTypes.length;i++)
			if (ss.endsWith(dpTypes[i]))
				return i;
		return -1;
	}
	/**
	 * Prefix and keyword checks run before any numeric parse, so "#..." and "@..." never reach the
	 * number parsers.
	 */
	public static final int valueType(String ss){
		if (ss.startsWith("#"))		// ресурс в виде строки ddx
			return typeColor;
		else
		if (ss.startsWith("@"))		// строка с идентификатором в виде 0x7f0b0001
			return typeId;
		else
		if (ss.equals("false") || ss.equals("true"))
			return typeBoolean;
		else
		if (ss.equals("match_parent")
           || ss.equals("wrap_content")
           || ss.equals("fill_parent"))
			return typeDP;
        else {
            // A value with a unit suffix such as "12dip" counts as typeDP even when its number
            // part cannot be parsed.
            if (getDPType(ss) != -1)   // признак скалирования
                return typeDP;
            else
            try {                   // явное целое значение
                Integer.parseInt(ss);
                return typeInt;
            } catch (Throwable ee){
                // Hex is tried only after decimal fails. Up to 8 hex digits are typeInt16, read
                // unsigned as parseValue does.
                if (ss.startsWith("0x")){ // Значение типа FF00CCDD
                    try {
                        Integer.parseUnsignedInt(ss.substring(2), 16);
                        return typeInt16;
                    } catch (Throwable ee2) {
                    }
                }
                // float, если не Int
                try {
                    Float.parseFloat(ss);
                    return typeFloat;
                } catch (Throwable ee2) {
                }
                // Anything that no other parser accepts ends up as typeString.
                return typeString;
            }
        }
	}
	
	/**
	 * Returns the byte at bits 16-23 only when the top byte is 0x7f, and 0 otherwise. "@" followed
	 * by a non-integer throws NumberFormatException.
	 */
	public int typeId(String ss){
		if (ss.startsWith("@")){
			int vv = Integer.parseInt(ss.substring(1));
			if (((vv>>24)&0xff) == 0x7f) // int type
				return (vv>>16)&0xff;
		}
		return 0;
	}
	/**
	 * Packs a string into one int. Parsing failures fall through to 0, so 0 can mean false, zero
	 * or unparseable.
	 */
	public static int parseValue(String ss){
        ZStatic G = ZStatic.getStatic();
		if (ss.startsWith("@")) {
			try {
				return Integer.parseInt(ss.substring(1));
			} catch (Throwable ee) {
	        }
		} else
		if (ss.equals("wrap_content"))
			return wrap_content;
		else
		if (ss.equals("fill_parent"))
			return match_parent;
		else
		if (ss.equals("false"))
			return 0;
		else
		if (ss.equals("match_parent"))
			return match_parent;
		else
		if (ss.equals("true"))
			return -1;
		else
		{
			int idx = getDPType(ss);
			// Packing puts the truncated number in the upper bits and the unit index in the low
			// byte. For example, "12dip" becomes 12<<8|1 = 3073.
			if (idx != -1) {    // ZD целое, поэтому в старшую часть
				try {
					int vv = (int) Float.parseFloat(ss.substring(0, ss.length() - dpTypes[idx].length()));
					return vv << 8 | idx;
				} catch (Throwable ee) {
				}
			}
			else {
				// Проверить Int
				try {
					// int, если не hex
					return Integer.parseInt(ss);
				} catch (Throwable e) {
					if (ss.startsWith("0x")){ // Значение типа FF00CCDD
						try {
							// Long parse then cast lets 8-digit hex such as FF00CCDD wrap to a
							// negative int instead of failing.
							return (int)Long.parseLong(ss.substring(2).toUpperCase(),16);
						} catch (Throwable ee2) {
						}
					}
					if (ss.startsWith("#")){ // Значение типа #00FF00
						try {
							return (int)Long.parseLong(ss.substring(1).toUpperCase(),16);
						} catch (Throwable ee) {
                            G.toLog(ee);
						}
					}
					// The float case returns the raw IEEE bits, not a rounded value.
					try {
						// float, если не Int
						return Float.floatToIntBits(Float.parseFloat(ss));
					} catch (Throwable ee2) {
					}
				}
			}
		}
		return 0;
	}
	/**
	 * Starts at MAX_VALUE so that unnumbered parameters come last. It is transient, so it is not
	 * serialized.
	 */
	private transient int ordNum = Integer.MAX_VALUE;
    public int getOrdNum(){
        return ordNum;
    }
    public void setOrdNum(int ordNum){
        this.ordNum= ordNum;
    }

    /**
     * Subclasses decide whether a string fits their type, usually through valueType and typeId.
     */
    public abstract boolean testBinaryType(String ss);
	public abstract boolean valueFromString(String value);
    public abstract String valueToString();
}
