/*
 * Holds an ordered list of widget parameter descriptors tied to a prototype class, and links each
 * one to that class's getters, setters and fields by reflection. A list comes either from XML,
 * read from assets or the SD card through ZXStream into a ZArray and then resolved, or from
 * scanParamList, which builds descriptors from attribute names and the class's declared members.
 * The prototype must be set before any method that builds a file path or reflects over the class.
 * The other methods look entries up by XML name or value, filter and sort them, and render
 * non-default values as android: attribute lines.
 */
package me.bribelor.guiwizard.zparam;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

import me.bribelor.guiwizard.ZStatic;
import me.bribelor.guiwizard.interfaces.ZException;
import me.bribelor.guiwizard.interfaces.ZParamFilter;
import me.bribelor.guiwizard.interfaces.ZXStream;
import me.bribelor.guiwizard.test.ZActivity;

public class ZVector extends Vector<ZParamInt> {
    /**
     * Being transient, this is skipped by Java serialization. The reflection methods and file-path
     * builders read it directly, so it must be set before they are called.
     */
    private transient Class proto = null;

    public ZVector() {
        super();
    }

    public ZVector(Class proto) {
        super();
        this.proto = proto;
    }

    /**
     * Linear scan that returns the first entry whose XML name equals name, or null when none
     * matches.
     */
    public ZParamInt getByName(String name) {
        for(int i=0; i<size(); i++){
            if(get(i).getNameXml().equals(name))
                return get(i);
        }
        return null;
    }

    public Class getProto() {
        return proto;
    }

    /**
     * Shorthand that appends every entry of two with no filter, adding the result of each entry's
     * clone() rather than the entry itself.
     */
    public void add(ZVector two) throws Throwable {
        add(two,null,true);
    }

    /**
     * A null filter passes every entry. With cloned false, the same objects end up shared by both
     * vectors.
     */
    public void add(ZVector two, ZParamFilter filter, boolean cloned) throws Throwable {
        for(int i=0; i<two.size(); i++) {
            ZParamInt vv = two.get(i);
            if(filter==null || filter.isPassed(vv))
                if(cloned)
                    add((ZParamInt)vv.clone());
                else
                    add(vv);
        }
    }

    public void setProto(Class proto) {
        this.proto = proto;
    }
    /**
     * Replaces the whole contents with the array's elements, in array order; loadParams calls it
     * before any reflection links are rebuilt.
     */
    private void load(ZArray array) {
        this.clear();
        for(int i=0; i<array.list.length; i++)
            add(array.list[i]);
    }
    public void prepareDefaults() throws Throwable {
        for(int i=0; i<this.size(); i++)
            get(i).prepareDefaults();
    }
    @Override
    public String toString(){
        // Puts each entry on its own line with a trailing newline, so an empty vector gives "".
        String ss = "";
        for(int i=0; i<size(); i++)
            ss+=get(i).toString()+"\n";
        return ss;
    }
    /**
     * Inserts at index 0, shifting every existing entry one place to the right.
     */
    public void toFirst(ZParamInt par) {
        insertElementAt(par, 0);
    }

    /**
     * Resolves only getter names, against proto.getMethods(), which means public methods including
     * inherited ones; entries with an empty getter name are skipped. Returns one not-found line
     * per unresolved getter, or "" if all of them resolve.
     */
    public String createMethods() throws Throwable {
        Method mtd[] = proto.getMethods();
        String mes = "";
        for(int i=0; i<size(); i++){
            int k = -1;
            String method = get(i).getNameGet();
            if(method.length()==0)
                continue;
            // The first method with a matching name wins, whatever its parameters.
            for(int j=0; j<mtd.length; j++)
                if(method.equals(mtd[j].getName()))
                    {k = j;break;}
            if(k==-1)
                mes += "Не найден метод "+proto.getSimpleName()+"."+method+"\n";
            else
                get(i).setMethodGet(mtd[k]);
        }
        return mes;
    }
    public void saveSDCard() throws Throwable {
        saveSDCard("");
    }
    /**
     * The path is SDCardDir + "/" + prefix + proto's fully qualified name + XmlExt, so the prefix
     * is joined to the class name with no separator.
     */
    public void saveSDCard(String prefix) throws Throwable {
        OutputStreamWriter si = null;
        try {
            String zz = ZStatic.SDCardDir+"/"+prefix + proto.getName()+ZStatic.XmlExt;
            si = new OutputStreamWriter(new FileOutputStream(zz),"UTF-8");
            ZXStream xstream = new ZXStream();
            xstream.toXML(new ZArray(this), si);
            si.flush();
            si.close();
            }
        catch(Exception e){
            try {
                si.close();
            } catch (Throwable e1) {
            }
            throw new ZException(ZException.io,e.toString());
        }
    }

    /**
     * Opens the asset named after proto's fully qualified name plus XmlExt.
     */
    public void loadAssetsFile(ZActivity activity) throws Throwable {
        String ss = proto.getName()+ZStatic.XmlExt;
        loadParams(new InputStreamReader(activity.getAssets().open(ss),"UTF-8"));
    }
    public void loadSDCard() throws Throwable {
        loadParams(new InputStreamReader(
                new FileInputStream(ZStatic.SDCardDir+"/"+proto.getName()+ZStatic.XmlExt),"UTF-8"));
    }
    /**
     * The order of steps matters: the parsed ZArray replaces the contents, defaults are prepared,
     * and only then are getters, setters and fields resolved against proto. The reader is closed
     * on both paths, and any Exception becomes a ZException of type io.
     */
    public void loadParams(InputStreamReader si) throws Throwable {
        try {
            ZXStream xstream = new ZXStream();
            ZArray xx = (ZArray) xstream.fromXML(si);
            si.close();
            load(xx);
            prepareDefaults();
            findGetSetMethods();
        }
        catch(Exception ee){
            try {
                si.close();
            } catch (Throwable e) {
            }
            throw new ZException(ZException.io,ee.toString());
        }
    }
    /**
     * Returns the XML name of the first entry whose isEqual accepts val, or null.
     */
    public String getNameByValue(String val) throws Throwable {
        for(int i=0; i<size(); i++)
            if(get(i).isEqual(val))
                return get(i).getNameXml();
        return null;
    }
    /**
     * Compares each entry's getValue() with val and returns the index of the first match, or -1.
     */
    public int getIdxByValue(int val){
        for(int i=0; i<size(); i++)
            if(get(i).getValue()==val)
                return i;
        return -1;
    }
    public String getNameByValue(int val){
        int ii = getIdxByValue(val);
        return ii==-1 ? null : get(ii).getNameXml();
    }
    /**
     * Returns the first method with exactly this name, whatever its parameter types, or null if
     * there is none.
     */
    private static Method getByName(Method mtds[], String name) {
        for(int i=0; i<mtds.length; i++){
            if(name.equals(mtds[i].getName()))
                return mtds[i];
        }
        return null;
    }
    /**
     * Uses the declared methods and fields only, so members inherited by proto are not found;
     * setAccessible lets private ones be called. A name that matches nothing leaves that link
     * unset, with no message.
     */
    public void findGetSetMethods() throws Throwable {
        Method mtds[] = proto.getDeclaredMethods();
        Field fld[] = proto.getDeclaredFields();
        for(int i=0; i<size(); i++){
            ZParamInt xx = get(i);
            String ss = xx.getNameGet();
            if(ss.length()!=0){
                Method mm = getByName(mtds,ss);
                if(mm!=null) {
                    mm.setAccessible(true);
                    xx.setMethodGet(mm);
                }
            }
            ss = xx.getNameSet();
            if(ss.length()!=0){
                Method mm = getByName(mtds,ss);
                if(mm!=null) {
                    mm.setAccessible(true);
                    xx.setMethodSet(mm);
                }
            }
            String field = xx.getNameField();
            if(field.length()!=0) {
                for(int j=0; j<fld.length; j++) {
                    String zz = fld[j].getName();
                    if(field.equals(zz)){
                        fld[j].setAccessible(true);
                        xx.setField(fld[j]);
                        break;
                    }
                }
            }
        }
    }
    /**
     * Rebuilds the vector from scratch with one entry per name, in the order of names, and returns
     * a log of the setters that were rejected.
     */
    public String scanParamList(Vector <String> names) throws Throwable {
        ZStatic zs = ZStatic.getStatic();
        String log = "";
        clear();
        Method mtds[] = proto.getDeclaredMethods();
        Field fld[] = proto.getDeclaredFields();
        for(int kk=0; kk<names.size(); kk++) {
            String name = names.get(kk);
            boolean setPresent = false;
            String ss = "";
            Method mtdset=null;
            int parTypeId=-1;
            // A setter matches when its name starts with "set" and the rest, passed through
            // ZStatic.firstToLower, equals name.
            for(int i=0; i<mtds.length; i++){
                mtdset = mtds[i];
                ss = mtdset.getName();
                if(ss.startsWith("set")) {
                    if(!ZStatic.firstToLower(ss.substring(3)).equals(name))
                        continue;
                    Class pars[] = mtdset.getParameterTypes();
                    if(pars.length!=1)
                        log+=proto.getSimpleName()+"."+ss+" "+pars.length+" параметров\n";
                    else{
                        String zz = pars[0].getName();
                        parTypeId=0;
                        // Linear lookup of the parameter's class name in zs.parTypes. The same
                        // index then selects the class in zs.parClasses, so the two arrays must be
                        // in the same order.
                        while (parTypeId<zs.parTypes.length)
                            if(zz.equals(zs.parTypes[parTypeId]))
                                break;
                            else
                                parTypeId++;
                        if(parTypeId==zs.parTypes.length)
                            log+=proto.getSimpleName()+"."+ss+" недопустимый тип параметра "+zz+"\n";
                        else
                            setPresent = true;
                    }
                    // Only the first setter whose name matches is examined. A wrong parameter
                    // count or an unsupported type is logged, and the search still stops here.
                    break;
                }
            }
            ZParamInt vv;
            // ss and mtdset are meaningful only when setPresent is true, because the loop
            // otherwise leaves them at the last method it examined. Without a usable setter, a
            // plain ZParamInt carries only the XML name.
            if(setPresent){
                vv = (ZParamInt) zs.parClasses[parTypeId].newInstance();
                vv.setNameSet(ss);
                vv.setNameXml(name);
                mtdset.setAccessible(true);
                vv.setMethodSet(mtdset);
            }
            else {
                vv = new ZParamInt();
                vv.setNameXml(name);
            }
            // Records the first zero-argument method whose name, after "get" or "is" and through
            // firstToLower, equals name.
            for(int j=0; j<mtds.length; j++){
                Method mtdget = mtds[j];
                int sz = mtdget.getParameterTypes().length;
                if(sz!=0)
                    continue;
                String ss1 = mtdget.getName();
                if(ss1.startsWith("get")){
                    String ss3 = ZStatic.firstToLower(ss1.substring(3));
                    if(!ss3.equals(name))
                        continue;
                }
                else if(ss1.startsWith("is")){
                    String ss3 = ZStatic.firstToLower(ss1.substring(2));
                    if(!ss3.equals(names.get(kk)))
                        continue;
                }
                else
                    continue;
                vv.setNameGet(mtdget.getName());
                mtdget.setAccessible(true);
                vv.setMethodGet(mtdget);
                break;
            }
            // Ищем поле
            for(int i=0; i<fld.length; i++) {
                String fname = fld[i].getName();
                if(fname.startsWith("m"))
                    if(ZStatic.firstToLower(fname.substring(1)).equals(name)) {
                        vv.setField(fld[i]);
                        fld[i].setAccessible(true);
                        vv.setNameField(fname);
                    }
            }
            add(vv);
        }
        return  log;
    }
    /**
     * Keeps entries that have a value different from the default. The objects are shared with this
     * vector rather than cloned, and the result has a null proto.
     */
    public ZVector selectNoDefaultParams(){
        ZVector out = new ZVector();
        for(int i=0; i<size(); i++){
            ZParamInt par = get(i);
            if(par.isNoValue() || par.isDefValue())
                continue;
            out.add(par);
        }
        return out;
    }
    /**
     * Unlike add, this requires a non-null filter. Matching entries are shared, not cloned.
     */
    public ZVector selectParams(ZParamFilter filter){
        ZVector out = new ZVector();
        for(int i=0; i<size(); i++){
            ZParamInt par = get(i);
            if(filter.isPassed(par))
                out.add(par);
        }
        return out;
    }
    /**
     * Writes one indented line per non-default entry as android:name="value". The & is replaced
     * first so that the entities added afterwards are not escaped again; for example a"b<c becomes
     * a&quot;b&lt;c.
     */
    public String valuesToXML(){
        StringBuffer ss = new StringBuffer();
        for(int i=0; i<size(); i++){
            ZParamInt par = get(i);
            if(par.isNoValue() || par.isDefValue())
                continue;
            ss.append("    android:"+par.getNameXml()+"=\""+par.valueToString().replace("&","&amp;").replace("\"","&quot;").replace("<","&lt;")+"\"\n");
        }
        return ss.toString();
    }
    /**
     * Renames only the first entry named src and does nothing if none matches.
     */
    public void changeName(String src, String dst) {
        for(int i=0; i<size(); i++) {
            ZParamInt par = get(i);
            if(par.getNameXml().equals(src)) {
                par.setNameXml(dst);
                break;
            }
        }
    }
    public int getChangesCount(){
        int cnt = 0;
        for(int i=0; i<size(); i++) {
            ZParamInt vv = get(i);
            if(vv.isChanged())
                cnt++;
        }
        return cnt;
    }
    /**
     * Insertion sort on getOrdNum(). The strict < keeps entries with equal numbers in their
     * original order, so order numbers 3,1,3,2 become 1,2,3,3 with the two 3s in their old
     * relative order. The sorted array then replaces the contents.
     */
    public void sortByOrderNumber() {
        ZParamInt vv[] = new ZParamInt[size()];
        this.toArray(vv);
        for(int i=1; i<vv.length; i++){
            for(int j=i; j>0 && vv[j].getOrdNum()<vv[j-1].getOrdNum(); j--){
                ZParamInt c = vv[j]; vv[j] = vv[j-1]; vv[j-1] = c;
            }
        }
        clear();
        for(int i=0; i<vv.length; i++)
            add(vv[i]);
    }
}
