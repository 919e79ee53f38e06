/*
 * Editable layout parameters for children of a LinearLayout: the inherited size and margin entries
 * plus gravity and layout_weight. createLPParams reads these from the original params and must run
 * before changeLP. changeLP builds fresh LinearLayout.LayoutParams from the entries, which may
 * have been edited, and sets them on the view.
 */
package me.bribelor.guiwizard.zlayout;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import me.bribelor.guiwizard.ZStatic;
import me.bribelor.guiwizard.zparam.ZParamEnumInt;
import me.bribelor.guiwizard.zparam.ZParamFloat;
import me.bribelor.guiwizard.zparam.ZVector;

public class ZLinearLayoutLP extends ZMarginLP {
    private ZParamEnumInt gravity=null;
    private ZParamFloat weight=null;

    public ZLinearLayoutLP() {

    }
    /**
     * The int argument is not used. It only selects a constructor that starts with match_parent in
     * both directions.
     */
    public ZLinearLayoutLP(int fix) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        super.setOrig(lp);
    }

    public ZLinearLayoutLP(ViewGroup.LayoutParams orig) {
        super(orig);
    }

    @Override
    public ZVector createLPParams() throws Throwable{
        ZVector lp = super.createLPParams();
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getOrig();
        ZStatic stat = ZStatic.getStatic();
        // Cloned so that each instance edits its own copy of the shared gravity template in
        // ZStatic.
        gravity = (ZParamEnumInt) stat.gravity.clone();
        gravity.setValue(params.gravity);
        gravity.setLayoutParam(true);
        gravity.setGeneral(true);
        weight = new ZParamFloat("layout_weight",params.weight);
        weight.setLayoutParam(true);
        weight.setGeneral(true);

        lp.add(gravity);
        lp.add(weight);
        return lp;
    }

    @Override
    public void changeLP(View view) throws Throwable {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(getWidth(),getHight());
        super.changeLP(view, lp);
        lp.gravity = gravity.getValue();
        lp.weight = weight.getValue2();
        view.setLayoutParams(lp);
    }
}
