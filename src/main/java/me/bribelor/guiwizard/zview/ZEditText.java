package me.bribelor.guiwizard.zview;

import android.widget.EditText;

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
        return 7;
    }
    @Override
    public ZVector getWidgetParams(ZParamFilter filter) throws Throwable {
        ZVector xx = super.getWidgetParams(filter);
        xx.add(getOwnWidgetParams(7,filter));
        return xx;
    }
}
