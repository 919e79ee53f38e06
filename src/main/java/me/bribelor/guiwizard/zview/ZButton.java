/*
 * Models a Button as a text view with extra button parameters, which are appended after the
 * inherited text-view parameters. It takes over writing its own XML element: it asks the parent
 * for the bare attributes only, then wraps them in a single self-closing tag unless the caller
 * asks for the attributes alone.
 */
package me.bribelor.guiwizard.zview;

import android.widget.TextView;

import me.bribelor.guiwizard.ZStatic;
import me.bribelor.guiwizard.interfaces.ZParamFilter;
import me.bribelor.guiwizard.zparam.ZVector;

public class ZButton extends ZTextView {
    public ZButton(TextView orig) {
        super(orig);
        setCanCreate(true);
    }

    public ZButton() {
        super();
        setCanCreate(true);
    }

    @Override
    public String getViewName() {
        return "Button";
    }

    @Override
    public int getViewIndex(){
        return ZStatic.widgetButton;
    }

    @Override
    public ZVector getWidgetParams(ZParamFilter filter) throws Throwable {
        ZVector xx = super.getWidgetParams(filter);
        xx.add(getOwnWidgetParams(ZStatic.widgetButton,filter));
        return xx;
    }
    @Override
    public String createXMLTree(boolean noBraces, boolean xmlHeader,ZParamFilter filter) throws Throwable {
        // Passes true so that ZTextView adds no tag of its own. The wrapping below happens only
        // when this caller's noBraces is false.
        String ss = super.createXMLTree(true,xmlHeader,filter);
        if(!noBraces)
            ss = "<"+getViewHeader(xmlHeader)+ss+"    />\n";
        return ss;
    }
}
