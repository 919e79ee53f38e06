/*
 * Wraps one Android View as a node of an editable widget tree, pairing it with a layout-parameter
 * wrapper (lparams) and a cached parameter vector (createdParams). scanViewTree(ZView) links the
 * node to its parent and wraps the view's LayoutParams, and createWidgetParams then builds and
 * caches the merged parameter vector from lparams and the shared G.W tables. createCXmlList and
 * createXMLTree read createdParams directly, so createWidgetParams or setCreatedParams must run
 * before them. loadParams reads values back from a CXml parser into that same vector. Subclasses
 * override the empty hooks (loadChildParams, procCXmlComposite, addChild) to handle children.
 */
package me.bribelor.guiwizard.zview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Constructor;
import java.util.Vector;

import me.bribelor.guiwizard.ZStatic;
import me.bribelor.guiwizard.cxml.CXml;
import me.bribelor.guiwizard.cxml.CXmlParser;
import me.bribelor.guiwizard.interfaces.ZException;
import me.bribelor.guiwizard.interfaces.ZParamFilter;
import me.bribelor.guiwizard.test.ZActivity;
import me.bribelor.guiwizard.zlayout.ZLP;
import me.bribelor.guiwizard.zlayout.ZLinearLayoutLP;
import me.bribelor.guiwizard.zparam.ZParamDP;
import me.bribelor.guiwizard.zparam.ZParamId;
import me.bribelor.guiwizard.zparam.ZParamInt;
import me.bribelor.guiwizard.zparam.ZVector;

public class ZView {
    /**
     * The wrapped view; it stays null after the no-argument constructor until setOrig is called,
     * and getViewId, setListeners, findByView and getConstants all depend on it.
     */
    private View orig = null;
    /**
     * Depth in the tree, written only by scanViewTree(list, level), with 0 for the node the
     * flattening starts from.
     */
    private int level = 0;
    private ZView parent = null;
    private String name = "...";
    private ZLP lparams = null;
    private boolean hasChields = false;
    private boolean canCreate = false;
    /**
     * Cache filled by createWidgetParams or set by setCreatedParams; resetParams clears it so the
     * next createWidgetParams call rebuilds it.
     */
    private ZVector createdParams = null;
    public ZView(){}
    public ZView(View orig){ this.orig = orig; }
    public void resetParams(){ createdParams = null; }
    public ZLP  createLayoutParams(){
        return null;
    }
    public String getViewName(){ return "???"; }
    public int  getViewIndex(){ return ZStatic.widgetView; }
    public void addChild(ZView cheld){}
    public boolean canCreate(){ return canCreate; }
    public void setCanCreate(boolean canCreate){ this.canCreate = canCreate; }
    public boolean hasChields(){ return hasChields; }
    public void setHasChields(boolean hasChields){ this.hasChields = hasChields; }
    /**
     * Returns the wrapped view's numeric id rendered in the text form of the shared "id" parameter
     * type.
     */
    public String getViewId() throws Throwable { 
                ZStatic G = ZStatic.getStatic();
                // The id parameter is cloned from the shared table so that setting the value does
                // not change the template in G.W.
                ZParamId parId = (ZParamId)G.W[ZStatic.widgetView].getByName("id").clone();
                if( parId == null )
                    throw new ZException(ZException.bug,"не найдено поле id");
                parId.setValue(orig.getId());
                return parId.valueToString();
    }
    public ZVector getWidgetParams(ZParamFilter filter) throws Throwable { return getOwnWidgetParams(ZStatic.widgetView,filter); }
    /**
     * idx selects the parameter table in G.W; the base view uses widgetView and ZViewGroup adds
     * widgetViewGroup.
     */
    public ZVector getOwnWidgetParams(int idx, ZParamFilter filter) throws Throwable { 
                ZStatic G = ZStatic.getStatic();
                ZVector xx = new ZVector(ZParamInt.class);
                xx.add(G.W[idx],filter,true);
                return xx;
    }
    public int getLevel(){ return level; }
    public void setCreatedParams(ZVector createdParams){ this.createdParams = createdParams; }
    public void setLparams(ZLP lparams){ this.lparams = lparams; }
    public ZLP getLparams() throws Throwable { return this.lparams; }
    public View getOrig(){ return orig; }
    public void setOrig(View orig){ this.orig = orig; }
    public String getName(){ return name; }
    public void setName(String name){ this.name = name; }
    public ZView getParent(){ return parent; }
    public void setParent(ZView parent){ this.parent = parent; }
    /**
     * Compares by identity, so only the exact wrapped View instance matches.
     */
    public ZView findByView(View pp){ return pp != this.orig? null : this; }
    public void setListeners(View.OnClickListener click, View.OnLongClickListener longClick){
        orig.setOnClickListener(click);
        orig.setOnLongClickListener(longClick);
    }
    /**
     * Looks up the constants by the runtime class of the wrapped view, so subclasses of a widget
     * get their own entry.
     */
    public ZVector getConstants() throws Throwable  {   
        return ZStatic.getStatic().getConstants(orig.getClass(),ZParamInt.class);
    }
    /**
     * A plain view has no children, so there are no child blocks to read; ZViewGroup overrides
     * this.
     */
    public void loadChildParams(CXml parser, ZParamFilter filter) throws Throwable{}
    /**
     * Reads one view block: an opening tag with this view's parameters, then the children's
     * blocks, then a closing tag. Any other order throws.
     */
    public void loadParams(CXml parser, ZParamFilter filter) throws Throwable {
        ZVector params = createWidgetParams(filter);
        parser.getDataBlock();
        if( parser.getBlockType() != CXmlParser.cxmlOpenTag )         // ожидается открывающий тег
            throw new ZException(ZException.bug,"Не на месте открывающийся тег");
        // Passes this view's parameter vector to the parser for the opening-tag block just read,
        // before any child blocks are consumed.
        parser.markCurrentBlockParams(params);
        loadChildParams(parser,filter);
        parser.getDataBlock();
        if( parser.getBlockType() != CXmlParser.cxmlCloseTag )         // ожидается закрывающий тег
            throw new ZException(ZException.bug,"Не на месте закрывающийся тег");
    }
    /**
     * Binds the node to its parent and wraps the view's layout parameters; a child whose view has
     * no LayoutParams keeps whatever lparams it already had, which is null on a fresh instance.
     */
    public void scanViewTree(ZView newParent) throws Throwable {                               // сканировать дерево виджетов
        parent = newParent;
        if( parent == null )                        // для корневого узла виртуальные LayoutParams
            lparams = new ZLinearLayoutLP(0);       // создаем структуру данных, даже если View.LayoutParams == null
        else{                                       
          ViewGroup.LayoutParams lp = orig.getLayoutParams(); // если есть LayoutParams
          if( lp != null )                          // то в данных ZView сохранить обертку
             lparams = ZLP.create(lp);              // над информацией 
       } 
    }
    /**
     * Pre-order flattening: the node is added before its descendants.
     */
    public void scanViewTree(Vector<ZView> list, int level) throws Throwable { // сканировать дерево виджетов
        this.level = level;
        list.add(this);
    }
    /**
     * The filter is applied to the layout parameters here, while getWidgetParams applies it to the
     * widget parameters itself, so they are added with a null filter. The first result is cached
     * whatever the filter, so a later call with a different filter returns the same vector until
     * resetParams.
     */
    public ZVector createWidgetParams(ZParamFilter filter) throws Throwable { 
        if( createdParams != null )
            return createdParams;
        ZVector zz = new ZVector();
        if( lparams != null ){                             // собираем параметры layoutParams
          ZVector wPars = lparams.createLPParams();
          zz.add(wPars,filter,false);                  // собираем в один вектор
        }
        ZVector params = getWidgetParams(filter);         // создаем вектор параметров виджета
        zz.add(params,null,false);                           // добавляем к базовым
        createdParams = zz;
        return zz;
    }    
    public void procCXmlComposite(CXmlParser parser, ZParamFilter filter, boolean step2) throws Throwable{}
    /**
     * Runs in two passes: with step2 false it only records table data for this node and its
     * children, and with step2 true it writes an open tag, the children, then a close tag, so
     * nesting follows the tree.
     */
    public void createCXmlList(CXmlParser parser, ZParamFilter filter, boolean step2) throws Throwable{
        ZVector params = createdParams.selectParams(filter);
        if( !step2 ){
            parser.createTablesData(this,params);
            procCXmlComposite(parser, filter, step2);
            return;
        }
        parser.createOpenTag(this,params);
        procCXmlComposite(parser, filter, step2);
        parser.createCloseTag(this);
    }    
    /**
     * Emits only this node's filtered parameter values as XML text; ZViewGroup appends its
     * children after this.
     */
    public String createXMLTree(boolean noBraces, boolean xmlHeader, ZParamFilter filter) throws Throwable {
        StringBuffer ss = new StringBuffer();
        ss.append(createdParams.selectParams(filter).valuesToXML());
        return ss.toString(); 
    }
    /**
     * Maps a view to its wrapper class by prefixing "Z" to the simple name: an
     * android.widget.Button resolves to ZButton in ZStatic.ViewPackage, and Class.forName throws
     * if no such class exists.
     */
    public static Class getZViewClass(View view) throws Throwable {
        String ss = "Z"+view.getClass().getSimpleName();
        return Class.forName(ZStatic.ViewPackage+"."+ss);
    }
    public String getViewHeader(boolean xmlHeader){
                String ss = getViewName();
                if( xmlHeader )
                    ss += " "+ZStatic.xmlHead;
                return ss+"\n";        
    }
    /**
     * Collects the id only when it has a value that differs from the default, building the
     * unfiltered parameter vector if none is cached yet.
     */
    public void createIdList(ZVector vv) throws Throwable {
        ZParamId parId = (ZParamId)createWidgetParams(null).getByName("id");
        if( !parId.isNoValue() && !parId.isDefValue() )
           vv.add(parId);
    }
    /**
     * Reverses the naming rule of getZViewClass by dropping the leading "Z" (ZButton becomes
     * Button) and searching ZStatic.viewClasses by simple name.
     */
    public View createViewInstance(ZActivity activity) throws Throwable { 
                String viewName = getClass().getSimpleName().substring(1);
                Class zz = null;
                Class[] list = ZStatic.viewClasses;
                for( int i=0; i<list.length; i++ )
                   if( list[i].getSimpleName().equals(viewName)){
                     zz = list[i];
                     break;
                   }        
                if( zz == null )
                       throw new ZException(ZException.bug,"Не найден класс "+viewName);
                // The view is built by its public constructor that takes exactly one Context.
                Constructor cc;
                try { cc = zz.getConstructor(Context.class); }
                catch( NoSuchMethodException ex ){
                       throw new ZException(ZException.bug,"Не найден конструктор "+viewName+"(Context)");
                }
                return (View)cc.newInstance(activity);
                }
    /**
     * Replaces any cached parameters with just layout_width and layout_height at value -1, both
     * flagged as changed and general, so a newly created view starts with these two entries.
     */
    public void createStartParams(){ 
                ZVector zz = new ZVector();
                ZParamDP par = new ZParamDP("layout_width",-1);
                par.setChanged(true); par.setGeneral(true);
                zz.add(par);
                par = new ZParamDP("layout_height",-1);
                par.setChanged(true); par.setGeneral(true);
                zz.add(par);
                setCreatedParams(zz);
                }
}
