/*
 * Base wrapper around a view's ViewGroup.LayoutParams, with one subclass for each parent layout
 * type. create finds the subclass by reflection and stores the original params in it. The base
 * versions expose no editable entries, write empty XML and leave the view unchanged.
 */
package me.bribelor.guiwizard.zlayout;

import android.view.View;
import android.view.ViewGroup;

import me.bribelor.guiwizard.ZStatic;
import me.bribelor.guiwizard.interfaces.ZException;
import me.bribelor.guiwizard.zparam.ZVector;

public class ZLP {
    private ViewGroup.LayoutParams orig = null;

    public ZLP(){

    }

    public ZLP(ViewGroup.LayoutParams orig) {
        this.orig = orig;
    }

    public ViewGroup.LayoutParams getOrig() {
        return orig;
    }

    public void setOrig(ViewGroup.LayoutParams orig) {
        this.orig = orig;
    }

    public ZVector createLPParams() throws Throwable{
        return new ZVector();
    }

    /**
     * Example: android.widget.LinearLayout$LayoutParams is cut down to LinearLayout and loads
     * ZLinearLayoutLP. A class outside android.widget, a class not ending in $LayoutParams, or a
     * name with no matching Z class raises ZException.bug.
     */
    public static ZLP create(ViewGroup.LayoutParams orig) throws Throwable {
        String layoutName = orig.getClass().getName();
        String prefix = "android.widget.";
        String suffix = "$LayoutParams";
        if(!layoutName.startsWith(prefix) || !layoutName.endsWith(suffix))
            throw new ZException(ZException.bug,"Недопустимый класс для Layout -"+layoutName);
        layoutName = layoutName.substring(prefix.length());
        layoutName = layoutName.substring(0,layoutName.length()-suffix.length());
        String newlp = "Z"+layoutName+"LP";
        Class c = null;
        try {
            c = Class.forName(ZStatic.LPPackage+"."+newlp);
        } catch (ClassNotFoundException e1) {
            throw new ZException(ZException.bug,"Недопустимый класс для Layout -"+newlp);
        }
        // Uses the no-argument constructor, so every Z...LP class needs one; orig is set after
        // construction.
        ZLP out = (ZLP) c.newInstance();
        out.setOrig(orig);
        return out;
    }

    public String toXML() throws Throwable{
        return "";
    }

    public void changeLP(View view) throws Throwable {
    }
}
