/*
 * Models a TextView as a plain view plus the widgetTextView parameters, appended after the base
 * view's. Its XML writer asks ZView for the body and wraps it in a self-closing element unless
 * noBraces is set. ZButton calls it with noBraces true so that it can do the wrapping itself, and
 * ZEditText uses it unchanged.
 */
package me.bribelor.guiwizard.zview;

import android.widget.TextView;

import me.bribelor.guiwizard.ZStatic;
import me.bribelor.guiwizard.interfaces.ZParamFilter;
import me.bribelor.guiwizard.zparam.ZVector;

public class ZTextView extends ZView {
    public ZTextView(TextView orig) {
        super(orig);
        setCanCreate(true);
    }

    public ZTextView() {
        super();
        setCanCreate(true);
    }

    @Override
    public String getViewName() {
        return "TextView";
    }
    @Override
    public int getViewIndex(){
        return ZStatic.widgetTextView;
    }
    @Override
    public ZVector getWidgetParams(ZParamFilter filter) throws Throwable {
        ZVector xx = super.getWidgetParams(filter);
        xx.add(getOwnWidgetParams(ZStatic.widgetTextView,filter));
        return xx;
    }

    @Override
    public String createXMLTree(boolean noBraces, boolean xmlHeader,ZParamFilter filter) throws Throwable {
        // Always passes false to ZView, whatever this method's noBraces is. The flag controls only
        // the wrapping added below.
        String ss = super.createXMLTree(false,xmlHeader,filter);
        if(!noBraces)
            ss = "<"+getViewHeader(xmlHeader)+ss+"    />\n";
        return ss;
    }
}
