/*
 * Models an ImageView as a plain view plus the parameters registered under widgetImageView,
 * appended after the base view's parameters. Its XML is the base view's output, wrapped in a
 * self-closing element with this view's header unless the caller sets noBraces.
 */
package me.bribelor.guiwizard.zview;

import android.widget.ImageView;

import me.bribelor.guiwizard.ZStatic;
import me.bribelor.guiwizard.interfaces.ZParamFilter;
import me.bribelor.guiwizard.zparam.ZVector;

public class ZImageView extends ZView {
    public ZImageView(ImageView orig) {
        super(orig);
        setCanCreate(true);
    }

    public ZImageView() {
        super();
        setCanCreate(true);
    }

    @Override
    public String getViewName() {
        return "ImageView";
    }

    @Override
    public int getViewIndex(){
        return ZStatic.widgetImageView;
    }
    @Override
    public ZVector getWidgetParams(ZParamFilter filter) throws Throwable {
        ZVector xx = super.getWidgetParams(filter);
        xx.add(getOwnWidgetParams(ZStatic.widgetImageView,filter));
        return xx;
    }

    @Override
    public String createXMLTree(boolean noBraces, boolean xmlHeader,ZParamFilter filter) throws Throwable {
        // Always passes false to ZView, as ZTextView does. The noBraces argument of this method
        // controls only the wrapping added here.
        String ss = super.createXMLTree(false,xmlHeader,filter);
        if(!noBraces)
            ss = "<"+getViewHeader(xmlHeader)+ss+"    />\n";
        return ss;
    }
}
