/*
 * Enum parameter whose choices are the ImageView.ScaleType constants, stored by ordinal.
 */
package me.bribelor.guiwizard.zparam;

import android.widget.ImageView;

public class ZParamEnumClassScaleType extends ZParamEnumClass implements Cloneable {
	public ZParamEnumClassScaleType(){
		list = ImageView.ScaleType.values();
	}
}
