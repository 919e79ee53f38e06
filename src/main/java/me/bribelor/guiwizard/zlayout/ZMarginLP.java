/*
 * Holds a view's width, height and four margins as six editable ZParamDP entries, built by
 * createLPParams from the original MarginLayoutParams. Subclasses add their own entries and call
 * changeLP(view, lp) to copy the margins onto new params, which they then set on the view. The
 * getters and changeLP read the vector by position, so they work only after createLPParams has
 * run.
 */
package me.bribelor.guiwizard.zlayout;

import android.view.View;
import android.view.ViewGroup;

import me.bribelor.guiwizard.zparam.ZParamDP;
import me.bribelor.guiwizard.zparam.ZVector;

public class ZMarginLP extends ZLP {
    private ZVector marginParams = null;

    public ZMarginLP() {
    }

    /**
     * The int argument only selects this constructor, which starts with match_parent width and
     * height and zero margins.
     */
    public ZMarginLP(int fix) {
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        super.setOrig(lp);
    }

    public ZMarginLP(ViewGroup.LayoutParams orig) {
        super(orig);
    }

    @Override
    public ZVector createLPParams() throws Throwable{
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getOrig();
        marginParams = new ZVector();
        marginParams.add(new ZParamDP("layout_width",params.width));
        marginParams.add(new ZParamDP("layout_height",params.height));
        marginParams.add(new ZParamDP("layout_marginTop",params.topMargin));
        marginParams.add(new ZParamDP("layout_marginBottom",params.bottomMargin));
        marginParams.add(new ZParamDP("layout_marginLeft",params.leftMargin));
        marginParams.add(new ZParamDP("layout_marginRight",params.rightMargin));
        // Each entry is flagged as a layout parameter and as general, as the subclasses do for
        // their own entries.
        for(int i=0;i<marginParams.size();i++){
            marginParams.get(i).setLayoutParam(true);
            marginParams.get(i).setGeneral(true);
        }
        ZVector lp = new ZVector();
        lp.add(marginParams,null,false);
        return lp;
    }

    @Override
    public String toXML() throws Throwable {
        return createLPParams().valuesToXML();
    }

    /**
     * Index 1 is layout_height and index 0 is layout_width, following the order in which
     * createLPParams adds them.
     */
    public int getHight(){
        return marginParams.get(1).getValue();
    }

    public int getWidth(){
        return marginParams.get(0).getValue();
    }

    public void changeLP(View view, ViewGroup.MarginLayoutParams lp) throws Throwable{
        // setMargins takes left, top, right, bottom
        lp.setMargins(
                marginParams.get(4).getValue(),
                marginParams.get(2).getValue(),
                marginParams.get(5).getValue(),
                marginParams.get(3).getValue());
    }
}
