/*
 * Models a LinearLayout container in the editor. It forwards click and long-click listeners to the
 * wrapped Android view and supplies LinearLayout layout parameters for its children. Its
 * parameters are ZViewGroup's followed by those registered under widgetLinearLayout. Its XML is
 * always an opening tag with its header, then the group's output, then a matching closing tag.
 */
package me.bribelor.guiwizard.zview;

import android.view.View;
import android.widget.LinearLayout;

import me.bribelor.guiwizard.ZStatic;
import me.bribelor.guiwizard.interfaces.ZParamFilter;
import me.bribelor.guiwizard.zlayout.ZLP;
import me.bribelor.guiwizard.zparam.ZVector;

public class ZLinearLayout extends ZViewGroup {
    public ZLinearLayout(){
        super(null);
        setCanCreate(true);
    }
    public ZLinearLayout(LinearLayout orig) {
        super(orig);
        setCanCreate(true);
    }
    @Override
    public void setListeners(View.OnClickListener click, View.OnLongClickListener longClick){
        // Listeners are set on the wrapped view first and only then handed on to ZViewGroup.
        getOrig().setOnClickListener(click);
        getOrig().setOnLongClickListener(longClick);
        super.setListeners(click, longClick);
    }

    @Override
    public ZLP createLayoutParams(){
        // Placeholder parameters with zero width and height, wrapped in a ZLP.
        return new ZLP(new LinearLayout.LayoutParams(0,0));
    }
    @Override
    public String getViewName() {
        return "LinearLayout";
    }

    @Override
    public int getViewIndex(){
        return ZStatic.widgetLinearLayout;
    }
    @Override
    public ZVector getWidgetParams(ZParamFilter filter) throws Throwable {
        ZVector xx = super.getWidgetParams(filter);
        xx.add(getOwnWidgetParams(ZStatic.widgetLinearLayout,filter));
        return xx;
    }

    @Override
    public String createXMLTree(boolean noBraces, boolean xmlHeader,ZParamFilter filter) throws Throwable {
        String ss = "<"+getViewHeader(xmlHeader);
        ss += super.createXMLTree(false,false,filter);
        return ss + "</"+getViewName()+">\n";
    }
}
