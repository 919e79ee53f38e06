/*
 * Enum parameter whose choices are the TextUtils.TruncateAt constants, stored by ordinal.
 */
package me.bribelor.guiwizard.zparam;

import android.text.TextUtils;

public class ZParamEnumClassTruncateAt extends ZParamEnumClass implements Cloneable {
	public ZParamEnumClassTruncateAt(){
		list = TextUtils.TruncateAt.values();
	}
}
