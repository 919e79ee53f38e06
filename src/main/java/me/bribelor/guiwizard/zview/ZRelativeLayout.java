/*
 * Models a RelativeLayout container in the same way as ZLinearLayout. It forwards listeners to the
 * wrapped view, supplies RelativeLayout layout parameters, appends the widgetRelativeLayout
 * parameters, and always writes paired opening and closing tags. An extra constructor builds a
 * named layout and can also prepare it as a new one.
 */
package me.bribelor.guiwizard.zview;

import android.view.View;
import android.widget.RelativeLayout;

import me.bribelor.guiwizard.ZStatic;
import me.bribelor.guiwizard.interfaces.ZParamFilter;
import me.bribelor.guiwizard.zlayout.ZLP;
import me.bribelor.guiwizard.zparam.ZVector;

public class ZRelativeLayout extends ZViewGroup {
    public ZRelativeLayout(){
        super(null);
        setCanCreate(true);
    }
    /**
     * With newLayout true, the starting parameters are created and the layout is marked creatable.
     * With false, only the name is set, and this constructor does not mark it creatable.
     */
    public ZRelativeLayout(String name, boolean newLayout) {
        super(null);
        setName(name);
        if(newLayout) {
            createStartParams();
            setCanCreate(true);
            }
        }
    public ZRelativeLayout(RelativeLayout orig) {
        super(orig);
        setCanCreate(true);
        }
    @Override
    public void setListeners(View.OnClickListener click, View.OnLongClickListener longClick){
        // Sets the listeners on the wrapped view before passing them on to ZViewGroup.
        getOrig().setOnClickListener(click);
        getOrig().setOnLongClickListener(longClick);
        super.setListeners(click, longClick);
    }
    @Override
    public int getViewIndex(){
        return ZStatic.widgetRelativeLayout;
    }
    @Override
    public ZVector getWidgetParams(ZParamFilter filter) throws Throwable {
        ZVector xx = super.getWidgetParams(filter);
        xx.add(getOwnWidgetParams(ZStatic.widgetRelativeLayout,filter));
        return xx;
    }
    @Override
    public ZLP createLayoutParams(){
        // Placeholder zero-size RelativeLayout parameters, wrapped in a ZLP.
        return new ZLP(new RelativeLayout.LayoutParams(0,0));
    }
    @Override
    public String createXMLTree(boolean noBraces, boolean xmlHeader,ZParamFilter filter) throws Throwable {
        // Ignores noBraces and passes false down for both flags, so the closing tag always appears
        // and only this element's own header depends on xmlHeader.
        String ss = "<"+getViewHeader(xmlHeader);
        ss += super.createXMLTree(false,false,filter);
        return ss + "</"+getViewName()+">\n";
    }

    @Override
    public String getViewName() {
        return "RelativeLayout";
    }
}
