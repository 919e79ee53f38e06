/*
 * Extends the view node to a ViewGroup that owns an ordered list of child nodes. Each traversal
 * (scanning, flattening, listeners, XML, CXml output, loading and id collection) recurses into the
 * children in index order. scanViewTree(ZView) rebuilds that list from the live ViewGroup through
 * reflection. Because loadChildParams reads child blocks in list order, the input must follow the
 * same order that createCXmlList writes.
 */
package me.bribelor.guiwizard.zview;

import android.view.View;
import android.view.ViewGroup;

import java.util.Vector;

import me.bribelor.guiwizard.ZStatic;
import me.bribelor.guiwizard.cxml.CXml;
import me.bribelor.guiwizard.cxml.CXmlParser;
import me.bribelor.guiwizard.interfaces.ZParamFilter;
import me.bribelor.guiwizard.test.ZActivity;
import me.bribelor.guiwizard.zlayout.ZLP;
import me.bribelor.guiwizard.zparam.ZVector;

public class ZViewGroup extends ZView{
    /**
     * Child wrappers in the order getChildAt returns them; scanViewTree(ZView) clears and rebuilds
     * this list.
     */
    Vector<ZView> childs = new Vector<ZView>();
    public ZViewGroup(){ setHasChields(true); setCanCreate(false); }
    public ZViewGroup(ViewGroup orig){ super(orig); setHasChields(true); setCanCreate(false); }
    public void addChild(ZView cheld){ childs.add(cheld); }
    /**
     * Returns this node if it wraps pp, otherwise the first depth-first match among the children,
     * or null if nothing matches.
     */
    public ZView findByView(View pp){ 
        ZView found = this;
        if( pp != getOrig() )
          for( int i=0; i<childs.size(); i++ ){
             ZView child = childs.get(i);
             found = child.findByView(pp); 
             if( found != null )
                return found;
             }
        else
            return found;
        return null;
    }
    /**
     * Passes the listeners only to the children; the group's own view gets none because the base
     * method is not called.
     */
    public void setListeners(View.OnClickListener click, View.OnLongClickListener longClick){ 
        for( int i=0; i<childs.size(); i++ ){
            ZView child = childs.get(i);
            child.setListeners(click,longClick);
        }        
    }
    public int getViewIndex() { return ZStatic.widgetViewGroup; }
    public ZVector getWidgetParams(ZParamFilter filter) throws Throwable 
        {   ZVector xx = super.getWidgetParams(filter);
            // Adds the group-specific table after the base widget parameters.
            xx.add(getOwnWidgetParams(ZStatic.widgetViewGroup,filter));
            return xx; }
    /**
     * Layout parameters with a width and height of 0.
     */
    public ZLP createLayoutParams(){
        return new ZLP(new ViewGroup.LayoutParams(0,0));
    }    
    /**
     * The child list is cleared first so that a rescan does not duplicate children. Each child
     * wrapper is created through its no-argument constructor, bound to its view, then scanned
     * recursively with this node as its parent.
     */
    public void scanViewTree(ZView newParent) throws Throwable {  // сканировать дерево виджетов
        super.scanViewTree(newParent);
        childs.clear();
        ViewGroup vg = (ViewGroup)getOrig();     
        int n = vg.getChildCount();
        for( int i=0; i<n; i++ ){
            View vv = vg.getChildAt(i);
            Class zz = getZViewClass(vv);
            ZView ww = (ZView)zz.newInstance();
            ww.setOrig(vv);
            childs.add(ww);
            ww.scanViewTree(this);
        }
    }
    /**
     * Children get level+1: a root scanned at 0 has children at 1 and grandchildren at 2.
     */
    public void scanViewTree(Vector<ZView> list, int level) throws Throwable {
            super.scanViewTree(list,level);
            int n = childs.size();
            for( int i=0; i<n; i++ ){
                 childs.get(i).scanViewTree(list,level+1);
            }    
    }
    public String getViewName(){ return "ViewGroup"; }
    public String createXMLTree(boolean noBraces, boolean xmlHeader, ZParamFilter filter) throws Throwable {
       // Closes this node's own attribute list with "    >" and then appends each child's XML in
       // order.
       String ss = super.createXMLTree(false, xmlHeader, filter)+"    >\n";
       int n = childs.size();
       for( int i=0; i<n; i++ )
            ss += childs.get(i).createXMLTree(false, false, filter);
       return ss;
       }
    public void procCXmlComposite(CXmlParser parser, ZParamFilter filter, boolean step2) throws Throwable{
        int n = childs.size();
        for( int i=0; i<n; i++ ){
            childs.get(i).createCXmlList(parser, filter, step2);
        }        
    }    
    public void loadChildParams(CXml parser, ZParamFilter filter) throws Throwable{
        int n = childs.size();
        for( int i=0; i<n; i++ ){
            childs.get(i).loadParams(parser, filter);
        }        
    }
    public View createViewInstance(ZActivity activity) throws Throwable { 
                    // ViewGroup is abstract, so an anonymous subclass with an empty onLayout is
                    // created.
                    return new ViewGroup(activity) {
                           @Override protected void onLayout(boolean arg0, int arg1, int arg2, int arg3, int arg4) {}
                    };
                }
    /**
     * The group's own id goes first, then the children's ids in pre-order.
     */
    public void createIdList(ZVector vv) throws Throwable {
        super.createIdList(vv);
        for( int i=0; i<childs.size(); i++ ){
            childs.get(i).createIdList(vv);
        }
    }
}
