/*
 * Builds one application-wide registry that uses reflection on platform and application R classes
 * and widget classes to make named constant lists, per-view attribute lists and resource-id
 * tables, and loads and saves layouts on top of them. initStatic builds the instance from assets
 * and scans the SD-card data directory. getStatic returns the instance, creating one on demand
 * that loads its attribute lists from the SD card instead. Layouts are inflated either from
 * packaged resources or from compiled XML bytes through the platform XmlBlock parser, then wrapped
 * in ZView objects whose parameters a second parser reads from the same source. Edited ZView trees
 * are compiled back to bytes by CXmlParser and either re-inflated in memory or written as .cxml
 * files, and a layout that has such a file is marked changed. Two log buffers collect diagnostics
 * from all of these steps.
 */
package me.bribelor.guiwizard;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Vector;

import me.bribelor.guiwizard.cxml.CXmlBlock;
import me.bribelor.guiwizard.cxml.CXmlNamesTable;
import me.bribelor.guiwizard.cxml.CXmlParser;
import me.bribelor.guiwizard.cxml.CXmlResourceParser;
import me.bribelor.guiwizard.interfaces.ZException;
import me.bribelor.guiwizard.interfaces.ZParamFilter;
import me.bribelor.guiwizard.test.ZActivity;
import me.bribelor.guiwizard.zparam.ZParamBoolean;
import me.bribelor.guiwizard.zparam.ZParamCharSequence;
import me.bribelor.guiwizard.zparam.ZParamEnumInt;
import me.bribelor.guiwizard.zparam.ZParamFloat;
import me.bribelor.guiwizard.zparam.ZParamId;
import me.bribelor.guiwizard.zparam.ZParamImage;
import me.bribelor.guiwizard.zparam.ZParamInt;
import me.bribelor.guiwizard.zparam.ZParamIntHex;
import me.bribelor.guiwizard.zparam.ZParamResourceId;
import me.bribelor.guiwizard.zparam.ZParamString;
import me.bribelor.guiwizard.zparam.ZVector;
import me.bribelor.guiwizard.zview.ZView;

import org.xmlpull.v1.XmlPullParser;

public class ZStatic 
  {
	 /**
	  * Also the prefix for the application R classes the constructor loads by name, so it must
	  * match the package that R is generated in.
	  */
	 public static final  String Package = "me.bribelor.guiwizard";            // Пакет приложения
	 /**
	  * createZView appends "Z" plus a view's simple class name to this package, so each supported
	  * widget needs a matching Z class here.
	  */
	 public static final  String ViewPackage = Package+".zview";              // Пакет для виртуальных View
	 public static final String LPPackage = Package+".zlayout";             // Пакет для layout_***Params
	 /**
	  * Layout files live in SDCardDir/<package name>/data, for example
	  * GUIWizard/<pkg>/data/main.cxml.
	  */
	 public static final String dataDir = "data";                              // Для файлов с xml в sdcard
	 public static final String xmlHead = "xmlns:android=\"http://schemas.android.com/apk/res/android\""+"\n"+"    xmlns:tools=\"http://schemas.android.com/tools\"";
	 
	 
	 /**
	  * One layout can have two files with the same base name in the data directory: the .xml one
	  * is read as the original and the .cxml one as the edited version, and both are read as
	  * compiled binary XML.
	  */
	 public static final String XmlExt  = ".xml";			// расширения
	 public static final String CXmlExt = ".cxml";
	 
	 public static final int R_id0 = 0xf7080000;
	 public static final int colorYellow = 0xffffDC52;    // Цвета
	 public static final int colorBlue   = 0xff8080FF;
	 public static final int colorWhite   = 0xffffFFFF;

	 // Типы системных ресурсных id
	 
	 public static final int typeIdNull     = 0;
	 /**
	  * These codes index idTypes and Res, so their values must stay 0..11 and in the same order as
	  * idTypes.
	  */
	 public static final int typeIdAttr     = 1;
	 public static final int typeIdDrawable = 2;
	 public static final int typeIdLayout   = 3;
	 public static final int typeIdColor    = 4;
	 public static final int typeIdDimen    = 5;
	 public static final int typeIdArray    = 6;
	 public static final int typeIdInteger  = 7;
	 public static final int typeIdBool     = 8;
	 public static final int typeIdString   = 9;
	 public static final int typeIdStyle    = 10;
	 public static final int typeIdId       = 11;  // 0x00xx0000 
	 
	 // Типы виртуальных View 
	 
	 public static final int widgetView            = 0;
	 /**
	  * Each code equals the index of its class in viewClasses and of its attribute list in W.
	  */
	 public static final int widgetTextView        = 1;
	 public static final int widgetButton          = 2;
	 public static final int widgetImageView       = 3;
	 public static final int widgetViewGroup       = 4;
     public static final int widgetLinearLayout    = 5;
 	 public static final int widgetRelativeLayout  = 6;
  	 public static final int widgetEditText        = 7;

  	/**
  	 * A fixed absolute path; testDir creates it, and any subdirectory that is needed, before files
  	 * are written.
  	 */
  	public static final  String SDCardDir = "/mnt/sdcard/GUIWizard";            // Каталог на SD-карте

  	 
    /**
     * The order matters: the widget* codes and the W indices follow it, and createZViewList,
     * createAutoParamList and the load/save loops walk it in this order.
     */
    public static final Class[] viewClasses = {
    	                             View.class,			   // Типы подааемых на вход классов и виртуальных View
    	                             TextView.class,
    	                             Button.class,
    	                             ImageView.class,
    	                             ViewGroup.class,
    	                             LinearLayout.class,
    	                             RelativeLayout.class,
    	                             EditText.class
    	                            };

    /**
     * The constructor fills this with empty per-class vectors; loadAssets, loadSDCard or
     * createAutoParamList then fill or replace them, depending on how the instance was started.
     */
    public ZVector W[] = new ZVector[viewClasses.length];  // Вектора для specific атрибутов  

    /**
     * Parallel to parClasses: the entry at the same index pairs a parameter type name with a
     * ZParam class, for example "float" with ZParamFloat, so both arrays must keep the same length
     * and order.
     */
    public static String parTypes[]       = { 
    	                             "int",                     // Типы specific атрибутов
    	                             "String",
    	                             "float",
    	                             "boolean",
    	                             "java.lang.String",
    	                             "java.lang.CharSequence"
						           };
    public static Class  parClasses[]  = {                      // Прооб классов for parTypes
    	                             ZParamId.class,
    	                             ZParamString.class,
    	                             ZParamFloat.class,
    	                             ZParamBoolean.class,
    	                             ZParamString.class,
    	                             ZParamCharSequence.class
						           };
    public static final String idTypes[]    = {              // Типы ресурсных idкак представлены в java.compile в .xml
    	                             "",
    	                             "attr",
    	                             "drawable",
    	                             "layout",
    	                             "color",
    	                             "dimen",
    	                             "array",
    	                             "integer",
    	                             "bool",
    	                             "string",
    	                             "style",
    	                             "+id"   };
    
//=============================================================================================================================
/*
 *    widgetConst - атрибуты в базовых View, могут быть установлены для любых объектов
 *                  Различия в их использовании для layout_***Params отслеживаются
 *    This are global variables (1 per application):
 *
 *    W                     - specific атрибуты для весх классов в viewClasses      
 *	  LinearLayout          - layout_***Params атрибуты для LinearLayoutParams 
 *	  gravity               - layout_gravity (enum)
 *    RelativeLayout        - Typelayout_***Params атрибуты для RelativeLayoutParams 
 *    RConst                - Константы R.attr.***
 *    Res[]                 - Ресурсные Id
 *    R_styleable           - xml аттибуты для создания styleable
 * 	  
 */	
    public ZVector RelativeLayout = null;
    /**
     * Named like the widget class it reflects; class literals such as LinearLayout.class still
     * refer to the widget type, not this field.
     */
    public ZVector LinearLayout = null;
    /**
     * Platform android.R.attr constants, built with the ZParamIntHex prototype.
     */
    public ZVector RConst = null;
    /**
     * Collects the application Res lists that come from R classes, so nameForId can look up an id
     * by value across all types at once.
     */
    public ZVector RR = null;
    /**
     * One vector per typeId code; the array, integer and bool entries stay empty and are not added
     * to RR.
     */
    public ZVector Res[] = new ZVector[idTypes.length];
    /**
     * Platform styleable constants; scanParamList finds a widget's attributes by the
     * "<SimpleName>_" prefix of their names. getConstants skips array fields, so only the int
     * index fields are present.
     */
    public ZVector R_styleable = null;
    /**
     * Constants from several widget and helper classes, each named "<SimpleName>.<FIELD>" so that
     * equal field names from different classes stay apart.
     */
    public ZVector widgetConst = null;
    /**
     * The layout_gravity choices come from Gravity's constants with their plain, unprefixed field
     * names.
     */
    public ZParamEnumInt gravity = null;
//================================================
    
    public final ZParamFilter mainFilter = new ZParamFilter() {	              // Фильтр для загрузки общих атрибутов
	                                               // Used when parameters are loaded for a freshly
	                                               // inflated layout, so only general parameters are
	                                               // read.
	                                               public boolean isPassed(ZParamInt vv) {
	                                        	                   return vv.isGeneral(); 
	                                        	                   } 
	                                               };

    public final ZParamFilter changeFilter = new ZParamFilter() {              // Фильтр для "измненных" атрибутов
                                                    // Stricter than mainFilter: a parameter must also be
                                                    // marked changed.
                                                    public boolean isPassed(ZParamInt vv) {
                                           	                        return vv.isGeneral() && vv.isChanged(); 
                                           	                       } 
                                                   };
    
    /**
     * The constructor assigns this itself, so the field is non-null as soon as the logs exist,
     * even if construction later fails.
     */
    private static ZStatic  oneOnstance = null;                  // Глобальный экземпляр (1 на приложение)
    
    /**
     * Stays empty until initStatic sets it from the activity; every SD-card layout path includes
     * it, so while it is empty they resolve to SDCardDir//data/... .
     */
    private String packageName = ""; 
    
    /**
     * log receives short messages and exception summaries, errorLog the full stack traces;
     * StringBuffer makes each append synchronized.
     */
    private StringBuffer log = null;              // Диагностика
    private StringBuffer errorLog = null;         // Ошибки
    //===========================================================================================
    public static void initStatic(ZActivity activity) 
      {
       try { 
             // The constructor assigns the instance as soon as its logs exist, so the catch below
             // can log into it even when the constructor itself throws.
             oneOnstance =  new ZStatic();
             activity.getApplicationInfo();
             // Attribute lists come from asset files here; packageName must be set before
             // testSDCardLayouts builds its path from it.
             oneOnstance.loadAssets(activity);    // получить все данные
             oneOnstance.packageName = activity.getPackageName();
             // Marks each layout that has a .cxml file in the data directory as changed, and adds
             // entries for files that match no resource.
             oneOnstance.testSDCardLayouts();
           }
       catch (Throwable ee) 
           { 
        	// The fallback rebuilds every W entry from platform styleable names instead of asset
        	// files; if construction failed before R_styleable was set, this second attempt throws
        	// and the error is swallowed.
        	oneOnstance.toLog(ee);
        	try { oneOnstance.createAutoParamList(); } catch (Throwable e) {}    // Попробуем хотя бы это...
           }     
      }
    //===========================================================================================
    
    public static ZStatic getStatic() 
      {
       try { 
             // Runs only when initStatic has not: attribute lists come from SD-card files rather
             // than assets, packageName stays empty and the layout directory is not scanned.
             if( oneOnstance == null )
               {
                 oneOnstance =  new ZStatic();
                 oneOnstance.loadSDCard();
               }
           }
       catch (Throwable ee) 
           { 
    	    // A failed constructor still leaves oneOnstance set, so the partly built instance is
    	    // logged to and then returned.
    	    oneOnstance.toLog(ee);
    	    try { oneOnstance.createAutoParamList(); } catch (Throwable e) {}    // Попробуем хотя бы это...
           }     
        return oneOnstance;
      }
    
    private ZStatic() throws Throwable 
      {
       // Both logs must exist before oneOnstance is published, because the callers' catch blocks
       // log into it.
       log = new StringBuffer();
       errorLog = new StringBuffer();
       oneOnstance = this;
       // Each W entry starts as an empty list bound to its view class.
       for( int i=0; i<viewClasses.length; i++ ) W[i] = new ZVector(viewClasses[i]); 
    
// ============System Package Lists ===============================================================================        
 
       LinearLayout = getConstants(LinearLayout.class,ZParamId.class);
       RelativeLayout = getConstants(RelativeLayout.class,ZParamId.class);
       // Loads the platform's nested R classes by name; if a class is missing,
       // ClassNotFoundException aborts construction.
       RConst = getConstants(Class.forName("android.R$attr"),ZParamIntHex.class);
       R_styleable = getConstants(Class.forName("android.R$styleable"),ZParamInt.class);

// =============This Package Lists ================================================================================  
      
       RR = new ZVector();
       
       Res[typeIdNull] = new ZVector();
       
       // Each application resource list is built from the matching nested R class and added to RR
       // for reverse lookups.
       Res[typeIdAttr] = getConstants(Class.forName(Package+".R$attr"),ZParamId.class);
       RR.add( Res[typeIdAttr] );
       
       Res[typeIdDrawable] = getConstants(Class.forName(Package+".R$drawable"),ZParamImage.class);
       RR.add( Res[typeIdDrawable] );
       
       // Layout entries must be ZParamResourceId, because every layout method below casts the
       // entries of this list to that type.
       Res[typeIdLayout] = getConstants(Class.forName(Package+".R$layout"),ZParamResourceId.class);
       RR.add( Res[typeIdLayout] );
       
       Res[typeIdColor] = getConstants(Class.forName(Package+".R$color"),ZParamId.class);
       RR.add( Res[typeIdColor] );
       
       Res[typeIdDimen] = getConstants(Class.forName(Package+".R$dimen"),ZParamId.class);
       RR.add( Res[typeIdDimen] );
       
       // No R class is reflected for arrays, integers and booleans.
       Res[typeIdArray] = new ZVector();

       Res[typeIdInteger] = new ZVector();
       
       Res[typeIdBool] = new ZVector();
       
       Res[typeIdString] = getConstants(Class.forName(Package+".R$string"),ZParamId.class);
       RR.add( Res[typeIdString] );
       
       Res[typeIdStyle] = getConstants(Class.forName(Package+".R$style"),ZParamId.class);
       RR.add( Res[typeIdStyle] );
       
       Res[typeIdId] = getConstants(Class.forName(Package+".R$id"),ZParamId.class);
       RR.add( Res[typeIdId] );
       
       // Adds a "None" entry with value 0 to the id list through toFirst.
       Res[typeIdId].toFirst(new ZParamId("None",0));
       
//=============This Package Lists ================================================================================  
      
       widgetConst = new ZVector(ZParamInt.class);
       
       // getConstants builds each constant with widgetConst's ZParamInt prototype. Only int and
       // String fields are taken, so enum constants such as the ScaleType values are not added.
       addConstants(widgetConst,View.class);
       addConstants(widgetConst,ViewGroup.class);
       addConstants(widgetConst,Button.class);
       addConstants(widgetConst,TextView.class);
       addConstants(widgetConst,ImageView.class);
       addConstants(widgetConst,ImageView.ScaleType.class);
       addConstants(widgetConst,RelativeLayout.class);
       addConstants(widgetConst,LinearLayout.class);
       addConstants(widgetConst,Gravity.class);
       
       
       // Исправить константы, используемые совместно с LayoutParams but with different names
       
       widgetConst.changeName("RelativeLayout.LEFT_OF","RelativeLayout.TO_LEFT_OF");
       widgetConst.changeName("RelativeLayout.RIGHT_OF","RelativeLayout.TO_RIGHT_OF");
       
// Исправить имена констант для RelativeLayout.LayoutParams       
       RelativeLayout.changeName("LEFT_OF","TO_LEFT_OF");
       RelativeLayout.changeName("RIGHT_OF","TO_RIGHT_OF");
       
       gravity = new ZParamEnumInt("layout_gravity",getConstants(Gravity.class,ZParamInt.class));
      }
    //===========================================================================================
    
    public static String firstToLower(String ss) 
      {
       // Needs a non-empty string, since "" throws StringIndexOutOfBoundsException; "TextView"
       // gives "textView".
       return ss.substring(0,1).toLowerCase()+ss.substring(1);
      }   
    //===========================================================================================
    
    public static String firstToUpper(String ss) 
      {
       // Needs a non-empty string; "text" gives "Text".
       return ss.substring(0,1).toUpperCase()+ss.substring(1);
      }  
    //===========================================================================================
    
    public static String prepareConstName(String in) 
      {
       // Turns a constant name into camel case: "LAYOUT_WIDTH" becomes "layout_width", and the
       // loop then gives "layoutWidth".
       String s = in.toLowerCase();
       for(;;)
         {
          // Each pass removes the first remaining underscore and uppercases the character after
          // it; "A__B" takes two passes, "a_b" and then "aB".
          int k = s.indexOf("_");
          if( k==-1 ) break;
          // A trailing underscore makes substring(k+1,k+2) run past the end and throw
          // StringIndexOutOfBoundsException.
          s = s.substring(0,k)+s.substring(k+1,k+2).toUpperCase()+s.substring(k+2);
         }
       return s;
      }
    //===========================================================================================
    
    public void toLog(Throwable ee) 
      { 
       // The stack trace is printed into a byte buffer and decoded with the platform default
       // charset.
       ByteArrayOutputStream bb = new ByteArrayOutputStream();
       PrintStream out = new PrintStream(bb);
       ee.printStackTrace( out );
       String zz = new String(bb.toByteArray());
       // A dashed line separates one trace from the next in the error log.
       errorLog.append("-----------------------------------\n"+zz);
       log.append( ee.toString()+"\n"); 
      }    
    //===========================================================================================
    
    public void toLog(String ss) 
      {
       log.append(ss+"\n"); 
      }    
    //===========================================================================================
    
    public String getLog() 
      {
       return log.toString();
      }    
    //===========================================================================================
    
    public String getErrorLog() 
      {
       return errorLog.toString();
      }    
    //===========================================================================================
    
    public void clearLog() 
      {
    	// Replaces both buffers instead of emptying them; strings already returned by getLog or
    	// getErrorLog do not change.
    	log = new StringBuffer();
    	errorLog = new StringBuffer();
      }    
    //===========================================================================================
    
    private ZVector loadParamList(Class clazz) throws Throwable
      {
       // The list is filled from its SD-card file, and the text returned by createMethods goes
       // into the diagnostic log.
       ZVector view = new ZVector(clazz);
       view.loadSDCard();                                              // загрузка из SDCard
       String ss = view.createMethods();                               // Перечень методов
       log.append(ss);
       return view;
      }
    //===========================================================================================
    
    private ZVector scanParamList(Class clazz) throws Throwable
      {
       ZVector zview = new ZVector(clazz);
       Vector<String> names = new Vector<String>();
       // Only styleable names with this prefix belong to the class: for TextView,
       // "TextView_textSize" is kept as "textSize".
       String name = clazz.getSimpleName()+"_";
       for( int i=0; i<R_styleable.size(); i++ )
         {
          ZParamInt vv = R_styleable.get(i);
          if( vv.getNameXml().startsWith(name))
            {
             names.add(vv.getNameXml().substring(name.length()));
            }
         }
       // The ZVector turns the collected attribute names into its parameter list and returns text
       // for the log.
       String ss = zview.scanParamList(names);                          // Перечень методов
       log.append(ss);
       return zview;
      }
    //===========================================================================================
    
    public ZView createZView(Class clazz,ZActivity activity) throws Throwable            // создать Z-объект для соответстующего View
      {
        // Maps the class name to its Z counterpart: android.widget.TextView becomes "ZTextView",
        // looked up in ViewPackage.
        String ss = clazz.getName();
        int k = ss.lastIndexOf(".");
        ss = "Z"+ss.substring(k+1);
        Class c = null;
        try { c  = Class.forName(ViewPackage+"."+ss); }
        catch( ClassNotFoundException ex )
         {
          // Classes that have no Z wrapper are rejected with ZException instead of
          // ClassNotFoundException.
          throw new ZException(ZException.bug,"Недопустимый класс для View -"+ss);
         }
        // The Z class needs a public no-argument constructor and must extend ZView, or the call or
        // the cast throws.
        ZView out = (ZView)c.newInstance();
        // The Z object builds a real widget for the activity and binds itself to it.
        out.setOrig(out.createViewInstance(activity));                 // Создать instance  данного класса и показать его в out
        return out;
     }
    //===========================================================================================
    
    public Vector<ZView> createZViewList(ZActivity activity) throws Throwable
      {
       Vector<ZView> list = new Vector<ZView>();
       for( int i=0; i<viewClasses.length; i++ )
         {
          ZView zview = createZView(viewClasses[i],activity);
          // A view class is kept only if its Z wrapper reports canCreate.
          if( zview.canCreate() )
              list.add(zview);
          }
       return list;
      }
    //===========================================================================================
    
    public ZView createZView(View view) throws Throwable            // создать Z-объект для соответстующего View
      {
        // Uses the runtime class, so a subclass of a supported widget with a different simple name
        // has no Z class and is rejected.
        String ss = view.getClass().getName();
        int k = ss.lastIndexOf(".");
        ss = "Z"+ss.substring(k+1);
        Class c = null;
        try { c  = Class.forName(ViewPackage+"."+ss); }
        catch( ClassNotFoundException ex )
         {
          throw new ZException(ZException.bug,"Недопустимый класс для View -"+ss);
         }
        ZView out = (ZView)c.newInstance();
        // Wraps the existing widget instead of creating a new one.
        out.setOrig(view);                 // Привязать существующий View к out
        return out;
     }
    //===========================================================================================
    
    private void createAutoParamList() throws Throwable
      {
       // Replaces every attribute list with one scanned from platform styleable names.
       for( int i=0; i<viewClasses.length; i++ ) W[i] = scanParamList(viewClasses[i]);
      }
    //===========================================================================================
    
    public void saveAutoParamList(ZActivity activity) throws Throwable
      {
       testDir(SDCardDir);
       String prefix = "auto.";
       for( int i=0; i<viewClasses.length; i++ ) 
         {
          ZVector zz = scanParamList(viewClasses[i]);
          // Creating the ZView here makes a view class without a Z wrapper raise ZException before
          // its scanned list is saved.
          createZView(viewClasses[i],activity);
          // The "auto." prefix keeps these scanned lists apart from the "current." lists that
          // saveSDCard() writes.
          zz.saveSDCard(prefix);
         }
      }
    //===========================================================================================
    
    private void addConstants(ZVector zz,Class clazz) throws Throwable
      {
       // Builds the constants with the target list's prototype so their type matches the entries
       // already there.
       ZVector xx = getConstants(clazz,zz.getProto());
       String name = clazz.getSimpleName();
       for( int i=0; i<xx.size(); i++ ) 
        {
         ZParamInt vv = xx.get(i);
         // Prefixes each name with the simple class name, so Gravity's "CENTER" becomes
         // "Gravity.CENTER".
         vv.setNameXml(name+"."+vv.getNameXml());
        }
       zz.add(xx);
      }
    //===========================================================================================
    
    public void loadAssets(ZActivity activity) throws Throwable 
      {		 
       // Each per-class list loads its own asset file using the activity.
       for( int i=0; i<viewClasses.length; i++ ) 
          W[i].loadAssetsFile(activity);

      }
    //===========================================================================================
   
    public void testDir(String dirName) throws Throwable
      {
 	   // mkdirs also creates the missing parent directories.
 	   File dir = new File(dirName+"/");
	   if( !dir.exists() )		   
		   dir.mkdirs(); 
      }
    //===========================================================================================
    
    public void loadSDCard() throws Throwable 
      {
       // Each per-class list reloads from its own SD-card file.
       for( int i=0; i<viewClasses.length; i++ ) 
           W[i].loadSDCard();  
      } 
    //===========================================================================================
    
    public void saveSDCard() throws Throwable
      {
       // Makes sure SDCardDir exists before the per-class lists are written with the "current."
       // prefix.
       testDir(SDCardDir);
       String prefix = "current.";
       for( int i=0; i<viewClasses.length; i++ ) 
          W[i].saveSDCard(prefix);
      }
    //===========================================================================================
    
    public void saveSDCard(String fname,String text) throws Throwable
      {
       // Text files go directly into the package directory, not into its data subdirectory.
       String ss = SDCardDir+"/"+packageName; 
       testDir(ss);
       // Writes UTF-8 and replaces any existing file of the same name.
       OutputStreamWriter  out = new OutputStreamWriter(new FileOutputStream(ss+"/"+fname),"UTF-8");
       out.append(text);
       out.flush();
       out.close();
      }
    //===========================================================================================

    public String nameForId(int id) throws Throwable  // id для ресурсного идентификатора
      {
       // Only ids whose top byte is 0x7f are looked up; every other id, 0 included, gives "".
       if( (id & 0xff000000) != 0x7f000000 ) return "";
       int i = id & 0xffff;
       // The type is the second byte: 0x7f030002 gives type 3, so a match is returned as
       // "@layout/<name>".
       int type = (id>>16) & 0xff;
       
       String zz = RR.getNameByValue(id);
       // If RR finds no name the result is ""; a found id whose type byte is 12 or more would
       // index past idTypes and throw.
       return (zz==null) ? "" : "@"+idTypes[type]+"/"+zz;
      }
    
    //===========================================================================================
    public ZVector getConstants(Class clazz,Class protoInt) throws Throwable
      {
       // The result has no prototype of its own; every entry is built here.
       ZVector vv = new ZVector();
       
       // A null class gives an empty list rather than an exception.
       if( clazz==null ) return vv;
       
       // getDeclaredFields returns only fields declared by this class, so inherited constants must
       // be gathered by calling again for the superclass, as the constructor does for View and
       // ViewGroup.
       Field[] fld = clazz.getDeclaredFields();                 // Public и private
       for( int i=0; i<fld.length; ++i )
        {
	     Field ff = fld[i];
         String nn = ff.getName();
         // Fields whose names start with "z_" are left out of every list.
         if( nn.startsWith("z_")) continue;
         int mod = ff.getModifiers();
         // Only public static fields are read, so no instance is needed.
         if( Modifier.isStatic(mod) && Modifier.isPublic(mod) )
           {
	        // Makes the reflective reads below succeed even when the declaring class itself is not
	        // accessible.
	        fld[i].setAccessible(true);						  			         // Иначе exception
            String type = ff.getType().getName();
            // Array type names start with "[", for example "[I" for int[]; such fields are
            // skipped.
            if( type.startsWith("[") )
              {
	           // Массивы пропускаются
              }
            else if( type.equals("int") ) 
              {
               // protoInt must be a ZParamInt type with a public no-argument constructor, or
               // creation or the cast throws.
               ZParamInt zz = (ZParamInt)protoInt.newInstance();
               zz.setNameXml(ff.getName());
               // A static field is read with a null target.
               zz.setValue(ff.getInt(null));                         // Object==null, так как статический
               vv.add(zz);  
              }
            else if( type.equals("java.lang.String") ) 
              {
               // String constants always become ZParamString, whatever prototype was passed.
               ZParamString zz = new ZParamString();
               zz.setNameXml(ff.getName());
               zz.setValue((String)ff.get(null));
               vv.add(zz);  
              }
           }
         }  
       return vv;
      }
    //===========================================================================================
    
    private void testSDCardLayouts() throws Throwable  
      {
       // Creates the data directory if it is missing, so a first run lists an empty directory.
       String ss = SDCardDir+"/"+packageName+"/"+dataDir; 
       testDir(ss);
       File ff = new File(ss);
       File[] list = ff.listFiles();
       for( int i=0; i<list.length; i++ )
         {
          String name = list[i].getName();
          // Only .cxml files mark a layout as edited; .xml originals are ignored here.
          if( !name.endsWith(CXmlExt) ) continue;
          name = name.substring(0,name.length()-CXmlExt.length());
          // Matches the file's base name, such as "main" for main.cxml, against the layout
          // resource names.
          ZParamResourceId par = (ZParamResourceId)Res[typeIdLayout].getByName(name);
          if( par == null)                                  // Новая layout, которой нет в ресурсах
            {
             par = new ZParamResourceId(name,ZStatic.typeIdLayout);
             Res[ZStatic.typeIdLayout].add(par);
             // The new entry has no packaged resource, so mode 0 of loadLayout always reads it
             // from its file.
             par.setChanged(true);
            }
          else
               par.setChanged(true);
         }
     } 
    //===========================================================================================
    
    private byte[] loadLayoutBinaryFile(ZParamResourceId par,boolean orig) throws Throwable
      {
       // orig selects the file: true reads <name>.xml, false reads <name>.cxml, both from the data
       // directory.
       String fname = SDCardDir+"/"+packageName+"/"+dataDir+"/"+par.getNameXml()+( orig ? XmlExt  : CXmlExt);
       return loadLayoutBinaryFile(fname);
      }
    //===========================================================================================
    
    private byte[] loadLayoutBinaryFile(String fname) throws Throwable
      {
       File ff = new File(fname);
       DataInputStream is = new DataInputStream(new FileInputStream(fname));
       // The buffer is sized from the file length, and the whole file is read in one call.
       byte cxml[] = new byte[(int)ff.length()];
       is.read(cxml);
       is.close();
       return cxml;
      }
    //===========================================================================================
    
    public ZView loadLayout( ZActivity activity, int index,int mode) throws Throwable
      {
       // index counts positions in the layout list, including entries that testSDCardLayouts
       // added.
       ZParamResourceId par = (ZParamResourceId)Res[ZStatic.typeIdLayout].get(index);
       ZView view;
       switch( mode )
         {
    	  // Mode 0 shows the edited .cxml for a changed layout and the packaged resource
    	  // otherwise.
    	  case 0: view   = !par.isChanged() ? loadLayoutFromResource(activity,index) : loadLayoutFromFile(activity,index,false); break; 
    	  case 1: view   = loadLayoutFromResource(activity,index);     break;     // оригинал
          case 2: view   = loadLayoutFromFile(activity,index,true);    break;     // Оригинальный XML
          case 3: view   = loadLayoutFromFile(activity,index,false);   break;     // измесенный XML
          default: view = null;
         }
    	return view;   
      }
    //===========================================================================================
    
    public void parseLayoutToLog(ZActivity activity, int index,boolean orig) throws Throwable 
    { 
     ZParamResourceId par = (ZParamResourceId)Res[ZStatic.typeIdLayout].get(index);
     // false dumps the comparison of the .xml and .cxml files; true parses the packaged resource,
     // or the .xml file when the layout is changed.
     if( !orig )       
       { toLog(diffToLog(index)); }
     else if( !par.isChanged() ) toLog(parseLayoutFromResource(activity,index)); else toLog(parseLayoutFromFile(activity,index,orig));
    }   
    //========================================================
    
    public ZView loadLayoutFromResource(ZActivity activity,int index) throws Throwable  
      {
       LayoutInflater inf = activity.getLayoutInflater();
       ZParamResourceId par = (ZParamResourceId)Res[ZStatic.typeIdLayout].get(index);
       // Inflated with no parent, so the attributes of the root's layout params are not applied to
       // the returned view.
       View lrr = inf.inflate(par.getValue(),null);
       
       // Reads the same layout a second time from its path inside the packaged application so that
       // the parameter values can be extracted.
       CXmlResourceParser parser = new CXmlResourceParser(activity,"res/layout/"+par.getNameXml()+XmlExt);
       ZView zrr = createZView(lrr);
       // scanViewTree runs over the inflated hierarchy first, then loadParams reads the general
       // parameters from the parser.
       zrr.scanViewTree(null);
       zrr.loadParams( parser,mainFilter);
       zrr.setName(par.getNameXml());
       return zrr; 
      }
    //========================================================
    
    public ZView loadLayoutFromFile(ZActivity activity,int index,boolean orig) throws Throwable 
      {
       ZParamResourceId par = (ZParamResourceId)Res[ZStatic.typeIdLayout].get(index);
       byte[] cxml = loadLayoutBinaryFile(par,orig);
       ZView zrr = loadLayoutFromByteArray(activity,cxml);
       zrr.setName(par.getNameXml());
       return zrr;
      }
    //========================================================
    
    public ZView loadLayoutFromByteArray(ZActivity activity,byte[] cxml) throws Throwable 
      {
       LayoutInflater inf = activity.getLayoutInflater();
       // LayoutInflater needs a parser over compiled XML, which the platform XmlBlock provides for
       // raw bytes.
       XmlPullParser blockParser = createBlockParser(cxml);                  // create XmlBlock1
       
       // Inflated with no parent, as for packaged resources.
       View lrr = inf.inflate(blockParser,null);
       
       // A second, independent parser over the same bytes supplies the parameter values, since the
       // inflater has already used up the first one.
       CXmlParser parser = new CXmlParser(cxml);                             // create XmlBlock2
       ZView zrr = createZView(lrr);
       zrr.scanViewTree(null);
       zrr.loadParams(parser,mainFilter);
       return zrr;
      }
    //========================================================
    
    public String parseLayoutFromFile(ZActivity activity,int index,boolean orig) throws Throwable 
      {
 	   ZParamResourceId par = (ZParamResourceId)Res[ZStatic.typeIdLayout].get(index);
 	   byte cxml[] = loadLayoutBinaryFile(par,orig);
 	   CXmlParser bb = new CXmlParser(cxml);
       StringBuffer sb = new StringBuffer();
 	   bb.showBlocks(sb);
 	   bb.parseBlocksTest(sb);
       return sb.toString();
      }
    //========================================================
    
    public String parseLayoutFromResource(ZActivity activity,int index) throws Throwable 
      {
 	   ZParamResourceId par = (ZParamResourceId)Res[ZStatic.typeIdLayout].get(index);
 	   CXmlResourceParser bb = new CXmlResourceParser(activity,"res/layout/"+par.getNameXml()+XmlExt);
       StringBuffer sb = new StringBuffer();
 	   bb.parseBlocksTest(sb);
       return sb.toString();
      }
    //========================================================
    
    private XmlPullParser createBlockParser(byte[] cxml) throws Throwable
      {
       // XmlBlock is not part of the public SDK, so its class, constructor and newParser are
       // reached by reflection.
       Class<?> xmlBlockClass = Class.forName("android.content.res.XmlBlock");  
       // The platform XmlBlock is built by its constructor that takes a single byte array of
       // compiled XML. The cast to Object keeps the array from being spread as varargs.
       Constructor cc = xmlBlockClass.getConstructor(byte[].class);
       Object xmlBlockObject = cc.newInstance((Object) cxml);  
       Method newParser = xmlBlockClass.getMethod("newParser");  
       // The returned parser walks the compiled XML given to the constructor.
       XmlPullParser blockParser = (XmlPullParser)newParser.invoke(xmlBlockObject); 
       return blockParser;
      }
    //========================================================
    
    public ZView refreshLayout(ZActivity activity,ZView zrr) throws Throwable 
      { 
       // The layout is recompiled in memory and re-inflated without writing a file.
       CXmlParser bb = new CXmlParser();
       // null means no names table from an original file is given, unlike the sorted save in
       // saveSDCardLayout.
       bb.createBinaryLayout(zrr,null);
       ByteArrayOutputStream bos = new ByteArrayOutputStream();
       DataOutputStream os = new DataOutputStream(bos);
       bb.writeBinaryLayout(os);
       os.flush();
       os.close();
       // The compiled bytes go straight to the same inflating path that file layouts use.
       ZView zzz = loadLayoutFromByteArray( activity,bos.toByteArray());
       // loadLayoutFromByteArray sets no name, so the old name is copied over.
       zzz.setName(zrr.getName());
       return zzz;
      }
    //========================================================
    
    public void saveSDCardLayout( ZView zrr,boolean sorted) throws Throwable 
      { 
       // The edited layout is written to the data directory as <name>.cxml, replacing any earlier
       // file.
       String fname = SDCardDir+"/"+packageName+"/"+dataDir+"/"+zrr.getName()+CXmlExt;
       CXmlParser bb = new CXmlParser();
       CXmlNamesTable orig = null;
       String fname2 = SDCardDir+"/"+packageName+"/"+dataDir+"/"+zrr.getName()+XmlExt;
       
       // When sorted is set, the names table of the original <name>.xml is passed to
       // createBinaryLayout; any failure while reading or parsing it leaves orig null.
       if( sorted ) 
       try
         {
          byte cxml[] = loadLayoutBinaryFile(fname2);
          CXmlParser bb2= new CXmlParser(cxml);
          orig = bb2.getOnlyNamesTable();
         }
       catch( Throwable ee) {}
       
       bb.createBinaryLayout(zrr,orig);
       // Writing the .cxml here does not mark the layout changed; testSDCardLayouts does that when
       // it next runs.
       DataOutputStream os = new DataOutputStream(new FileOutputStream(fname));
       bb.writeBinaryLayout(os);
       os.close();
      } 
   //===========================================================================================
    
    public String diffToLog(int index) throws Throwable 
      {
   		   ZParamResourceId par = (ZParamResourceId)Res[ZStatic.typeIdLayout].get(index);
   		   // Needs both the .xml and the .cxml file; if either is missing, the read throws.
   		   byte[] cxml1 = loadLayoutBinaryFile(par,true);
   		   byte[] cxml2 = loadLayoutBinaryFile(par,false);
   		   StringBuffer sb = new StringBuffer();
   		   CXmlParser p1 = new CXmlParser(cxml1);
   		   p1.showBlocks(sb);
   		   p1.parseBlocksTest(sb);
   		   CXmlParser p2 = new CXmlParser(cxml2);
   		   p2.showBlocks(sb);
   		   p2.parseBlocksTest(sb);
    	   // When the sizes differ, the block dumps gathered above are dropped and only the two
    	   // sizes are returned.
    	   if( cxml1.length != cxml2.length ) return "Разные размеры файлов: "+cxml1.length+" "+cxml2.length;
    	   else
    		   {
    		   CXmlBlock b1 = new CXmlBlock( cxml1); 
    		   CXmlBlock b2 = new CXmlBlock( cxml2); 
   			   int sz = b1.getDsize();
   			   // Offsets are printed from the start of the file: the data begins after the header
   			   // size plus 8 bytes, so with a header size of 16 a difference at i=8 is reported as
   			   // "20".
   			   int base = b1.getHsize()+8;
    		   // Compares the data four bytes at a time, adding one line per differing word with
    		   // the hex offset, the .xml value and the .cxml value.
    		   for( int i=0; i<sz; i+=4 )
    			  {
    			   int v1 = b1.readDataInt();
    			   int v2 = b2.readDataInt();
    	           if( v1 != v2 )
    	        	   sb.append(Integer.toHexString(i+base)+ " "+Integer.toHexString(v1)+" "+Integer.toHexString(v2)+"\n");
    			  }
    		   return sb.toString();
    	   }
      }
   //==========================================================================
    
    public void deleteLayoutFiles(int index) throws Throwable 
      {
 	   ZParamResourceId par = (ZParamResourceId)Res[ZStatic.typeIdLayout].get(index);
	   // Deletes the edited .cxml from the data directory; delete's result is not checked, so a
	   // missing file is not an error.
	   String fname = SDCardDir+"/"+packageName+"/"+dataDir+"/"+par.getNameXml()+ZStatic.CXmlExt;
	   File ff = new File(fname);
	   ff.delete();
	   // This .xml path lies directly in the package directory, not in its data subdirectory.
	   fname = SDCardDir+"/"+packageName+"/"+par.getNameXml()+ZStatic.XmlExt;
	   File ff1 = new File(fname);
	   ff1.delete();
	   // Clearing the flag makes loadLayout mode 0 use the packaged resource again; an entry that
	   // exists only because of its file stays in the list.
	   par.setChanged(false);
      }
   //=========================================================================
}
