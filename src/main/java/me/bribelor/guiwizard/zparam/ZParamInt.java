/*
 * Integer editor parameter and the base of the typed variants. It holds one int value with a
 * no-value flag, together with its XML attribute name and the getter and setter names used for it,
 * and it builds the list-dialog row that shows and edits the value. inflateListBoxView creates the
 * row and remembers it as currentView. The click handler opens a ValueDialog, parses the typed
 * text with valueFromString, writes valueToString back into that row and reports the parameter to
 * the listener with index -1. Subclasses mostly swap testBinaryType, valueToString,
 * valueFromString and the row layout.
 */
package me.bribelor.guiwizard.zparam;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import me.bribelor.guiwizard.R;
import me.bribelor.guiwizard.ZStatic;
import me.bribelor.guiwizard.test.ZActivity;
import me.bribelor.guiwizard.user.Message;
import me.bribelor.guiwizard.user.SaveListener;
import me.bribelor.guiwizard.user.ValueDialog;

public class ZParamInt extends ZParam{
    /**
     * The non-transient fields, general and the four names, are the ones Java serialization keeps;
     * the value, its flags, the reflection handles and the row view are left out.
     */
    private boolean general = false;
    private String nameXML = "";
    private String nameGet = "";
    private String nameSet = "";
    private String nameField="";
    private transient Field field;
    /**
     * 0 means not yet looked up and -1 means the name was not found; see getParamId.
     */
    private transient int paramId = 0;
    private transient int type = typeInt;
    private transient int value = 0;
    private transient int defValue = 0;
    /**
     * Stays true until a setValue call, so the value-taking constructors still leave the parameter
     * counted as having no value.
     */
    private transient boolean noValue = true;
    private transient boolean changed = false;
    private transient boolean layoutParam = false;
    private transient Method methodGet = null;
    private transient Method methodSet = null;
    /**
     * The row most recently built by inflateListBoxView; click callbacks write their new text into
     * it.
     */
    private transient RelativeLayout currentView = null;

    public void setCurrentView(RelativeLayout currentView) {
        this.currentView = currentView;
    }
    public void setLayoutParam(boolean layoutParam) {
        this.layoutParam = layoutParam;
    }
    public ZParamInt(){
    }
    public ZParamInt(String xmlName){
        nameXML = xmlName;
        type = typeInt;
    }
    public ZParamInt(String xmlName, int value ){
        nameXML = xmlName;
        this.value = value;
        type = typeInt;
    }
    public ZParamInt(String xmlName, String nameGet, String nameSet, String nameField, int paramType){
        nameXML = xmlName;
        this.nameGet = nameGet;
        this.nameSet = nameSet;
        this.nameField = nameField;
        type = typeInt;
    }

    public int getValue() {
        return value;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    @SuppressWarnings("WeakerAccess")
    public void setValue(int value) {
        this.value = value;
        noValue = false;
    }

    @SuppressWarnings("unused")
    public boolean isDefValue(){
        // With the default of 0, a value of 0 counts as default, so valueToString shows it as
        // empty text.
        return noValue || value==defValue;
    }

    @SuppressWarnings("unused")
    public boolean isGeneral() {
        return general;
    }

    public boolean isNullValue(){
        return value==0;
    }

    public boolean isEqual(String ss) throws Throwable {
        // Non-numeric text throws NumberFormatException.
        return Integer.parseInt(ss)==value;
    }

    @SuppressWarnings("WeakerAccess")
    public void setGeneral(boolean general) {
        this.general = general;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @SuppressWarnings("unused")
    public Field getField() {
        return field;
    }

    @SuppressWarnings("WeakerAccess")
    public void setField(Field field) {
        this.field = field;
    }

    public void setNameField(String nameField) {
        this.nameField = nameField;
    }

    public String getNameField() {
        return nameField;
    }

    public RelativeLayout getCurrentView() {
        return currentView;
    }

    public boolean isNoValue() {
        return noValue;
    }
    @SuppressWarnings("WeakerAccess")
    public void setNoValue(boolean noValue) {
        this.noValue = noValue;
    }
    public boolean isChanged() {
        return changed;
    }

    @SuppressWarnings("WeakerAccess")
    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    @SuppressWarnings("WeakerAccess")
    public void setMethodGet(Method methodGet) {
        this.methodGet = methodGet;
    }
    @SuppressWarnings("WeakerAccess")
    public void setMethodSet(Method methodSet) {
        this.methodSet = methodSet;
    }

    @SuppressWarnings("unused")
    public Method getMethodGet() {
        return methodGet;
    }

    @SuppressWarnings("unused")
    public Method getMethodSet() {
        return methodSet;
    }
    @SuppressWarnings("WeakerAccess")
    public void setNameGet(String nameGet) {
        this.nameGet = nameGet;
    }

    @SuppressWarnings("WeakerAccess")
    public void setNameSet(String nameSet) {
            this.nameSet = nameSet;
    }

    public String getNameGet() {
        return nameGet;
    }

    public String getNameSet() {
        return nameSet;
    }

    public String getNameXml() {
        return nameXML;
    }

    @SuppressWarnings("WeakerAccess")
    public void setNameXml(String nameXml) {
        this.nameXML = nameXml;
    }
    @SuppressWarnings("WeakerAccess")
    public void prepareDefaults() throws Throwable {
        if(nameSet.length()==0)
            nameSet = "set"+nameXML.substring(0,1).toUpperCase() + nameXML.substring(1);
        if(nameGet.length()==0){
            if(getClass()== ZParamBoolean.class)
                nameGet = "is"+nameXML.substring(0,1).toUpperCase() + nameXML.substring(1);
            else
                nameGet = "get"+nameXML.substring(0,1).toUpperCase() + nameXML.substring(1);
        }
    }
    @SuppressWarnings("WeakerAccess")
    public RelativeLayout inflateListBoxView(final ZActivity activity, boolean visible,  final ZParamListener lsn) throws Throwable {
        final RelativeLayout xx = inflateListBoxView(activity, R.layout.z_dialog_listbox_int_item,visible,lsn);
        final TextView tt = (TextView)xx.findViewById(R.id.z_dialog_listbox_elem);
        tt.setText(valueToString());
        tt.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return xx;
    }
    @SuppressWarnings("WeakerAccess")
    public View.OnClickListener createOnClickListener(final ZActivity activity, final ZParamListener lsn) throws Throwable {
        return new View.OnClickListener() {
            public void onClick(View arg0) {
                String s;
                // For an unset value or a resource id, the editor starts from defaultValue, "0"
                // here, rather than from the current text.
                if(isNoValue() || isResourceId())
                    s = defaultValue();
                else
                    s = valueToString();
                new ValueDialog(activity,getType(),getNameXml(),s,new SaveListener() {
                    @Override
                    public void onSave(String value) {
                        try {
                            // A rejected format only shows a message; the row text is still
                            // rewritten and the listener still notified, with the value unchanged.
                            if(!valueFromString(value))
                                new Message(activity,"","Недопустимый формат данных");
                            final TextView tt = (TextView)getCurrentView().findViewById(R.id.z_dialog_listbox_elem);
                            tt.setText(valueToString());
                            lsn.onSelect(-1,ZParamInt.this);
                        } catch (Throwable ee) {
                            activity.fatal(ee);
                        }
                    }
                    @Override
                    public void onCancel(){
                    }
                });
            }
        };
    }

    public View.OnLongClickListener createOnLongClickListener(final ZActivity activity,final ZParamListener lsn) throws Throwable{
        return new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View arg0) {
                return false;
            }
        };
    }

    public RelativeLayout inflateListBoxView(final ZActivity activity, int rId, boolean visible, final ZParamListener lsn) throws Throwable {
        // Each call replaces currentView, so later click callbacks write into the newest row only.
        currentView = (RelativeLayout) activity.getLayoutInflater().inflate(rId,null);
        currentView.setPadding(5,5,5,5);
        final TextView tt = (TextView) currentView.findViewById(R.id.z_dialog_listbox_name);
        tt.setText(nameXML);
        // With no listener the row is display-only. Otherwise the same handlers go on both the row
        // and its name text, so a tap on either opens the editor.
        if(lsn!=null) {
            currentView.setOnClickListener(createOnClickListener(activity,lsn));
            currentView.setOnLongClickListener(createOnLongClickListener(activity,lsn));
            tt.setOnClickListener(createOnClickListener(activity,lsn));
            tt.setOnLongClickListener(createOnLongClickListener(activity,lsn));
        }
        return currentView;
    }
    public void refreshView() throws Throwable{
        // Must follow inflateListBoxView, since currentView is null before it.
        final TextView tt = (TextView)currentView.findViewById(R.id.z_dialog_listbox_name);
        if(isChanged())
            tt.setTextColor(ZStatic.colorYellow);
        else
            tt.setTextColor(ZStatic.colorWhite);
        TextView t2 = (TextView)currentView.findViewById(R.id.z_dialog_listbox_elem);
        if(t2!=null)
            t2.setText(valueToString());
    }

    @SuppressWarnings("WeakerAccess")
    public int getParamId() {
        // Caches the lookup of nameXML in G.RConst: 0 triggers the lookup, while a miss stores -1
        // and is reported as 0 on every later call without a new lookup.
        if(paramId==-1)
            return 0;
        if(paramId==0) {
            final ZStatic G = ZStatic.getStatic();
            ZParamInt val = G.RConst.getByName(nameXML);
            if(val==null)
                paramId = -1;
            else
                paramId = val.getValue();
        }
        return paramId;
    }
    public boolean isResourceId(){
        // Checks the top byte: 0x7F0B0003 >> 24 is 0x7F, which is 127, while 42 gives 0.
        return ((getValue() >> 24) & 0xFF)==127;
    }
    /**
     * Null when the value is not a resource id or has no name in G.RR. Otherwise bits 16 to 23
     * pick the type prefix, so 0x7F0B0003 uses idTypes[11] and yields "@" + that + "/" + name.
     */
    public String valueToResourceId(){
        String ss = null;
        if(isResourceId()){
            final int value = getValue();
            final ZStatic G = ZStatic.getStatic();
            ss = G.RR.getNameByValue(value);
            if(ss!=null) {
                final int type = (value >> 16) & 0xFF;
                ss = "@"+ZStatic.idTypes[type]+"/"+ss;
            }
        }
        return ss;
    }
    public String defaultValue(){
        return "0";
    }

    @SuppressWarnings("WeakerAccess")
    public boolean valueFromString(String ss){
        // On rejection the stored value and flags stay as they were.
        if(!testBinaryType(ss))
            return false;
        setValue(parseValue(ss));
        return true;
    }

    public int getBinaryType(){
        // A set resource id is stored as typeId whatever the declared type.
        return (isNoValue() || isDefValue()) ? type : (isResourceId() ?  typeId : type);
    }
    public boolean testBinaryType(String ss){
        final int vv = valueType(ss);
        // Accepts decimal and hex forms.
        return  vv == typeInt || vv==typeInt16;
    }

    public String valueToString(){
        // 0 or an unset value gives "", 42 gives "42", and a named resource id gives its
        // @type/name text.
        if(isNoValue() || isDefValue())
            return "";
        String ss = valueToResourceId();
        return ss == null ? ""+value : ss;
    }

}
