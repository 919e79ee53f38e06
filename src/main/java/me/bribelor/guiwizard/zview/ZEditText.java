/*
 * Models an EditText as a text view plus the parameters registered under widgetEditText, listed
 * after the inherited ones. It has no XML writer of its own, so ZTextView's method produces its
 * self-closing element.
 */
package me.bribelor.guiwizard.zview;

import android.widget.EditText;

import me.bribelor.guiwizard.ZStatic;
import me.bribelor.guiwizard.interfaces.ZParamFilter;
import me.bribelor.guiwizard.zparam.ZVector;

public class ZEditText extends ZTextView {
    public ZEditText(EditText orig) {
        super(orig);
        setCanCreate(true);
    }

    public ZEditText() {
        super();
        setCanCreate(true);
    }

    @Override
    public String getViewName() {
        return "EditText";
    }
    @Override
    public int getViewIndex(){
        return ZStatic.widgetEditText;
    }
    @Override
    public ZVector getWidgetParams(ZParamFilter filter) throws Throwable {
        ZVector xx = super.getWidgetParams(filter);
        xx.add(getOwnWidgetParams(ZStatic.widgetEditText,filter));
        return xx;
    }
}
