/*
 * Editable layout parameters for RelativeLayout children: the inherited size and margins plus one
 * entry for each rule index that ZStatic's RelativeLayout table names. Id rules become ZParamId
 * entries that hold another view's id, and the remaining rules become ZParamBoolean flags. toXML
 * writes the margins and only the rules that are set. changeLP builds new
 * RelativeLayout.LayoutParams from the entries, so createLPParams must run first, since it fills
 * the vector changeLP reads.
 */
package me.bribelor.guiwizard.zlayout;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import me.bribelor.guiwizard.ZStatic;
import me.bribelor.guiwizard.zparam.ZParamBoolean;
import me.bribelor.guiwizard.zparam.ZParamId;
import me.bribelor.guiwizard.zparam.ZParamInt;
import me.bribelor.guiwizard.zparam.ZVector;

public class ZRelativeLayoutLP extends ZMarginLP {
    private ZVector layoutParams = null;

    public ZRelativeLayoutLP(){
    }

    public ZRelativeLayoutLP(ViewGroup.LayoutParams orig) {
        super(orig);
    }

    /**
     * Verbs 0 to 8 and 16 to 19 hold the id of another view; the rest are flags.
     */
    private static boolean isIdRule(int verb){
        return verb<=8 || (verb>=16 && verb<=19);
    }

    @Override
    public String toXML() throws Throwable {
        // Only the margin entries: the rules that are set are written below.
        String ss = super.createLPParams().valuesToXML();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getOrig();
        int rule[] = lp.getRules();
        ZStatic stat = ZStatic.getStatic();
        // Example: a named flag index that holds -1 is written as true, and a named id index is
        // written as the id it holds. Zero entries and indexes the table does not name are
        // skipped.
        for(int i=0;i<rule.length;i++){
            if(rule[i] != 0) {
                String name = stat.RelativeLayout.getNameByValue(""+i);
                if(name != null){
                    ZParamInt param=null;
                    // Flag rules are written as booleans, true when the stored value is -1. The
                    // others are written as view ids.
                    if(!isIdRule(i))
                        param = new ZParamBoolean(name,rule[i] == -1);
                    else
                        param = new ZParamId(name,rule[i]);
                    ss += "    android:layout_"+ZStatic.prepareConstName(name)+"=\""+param.valueToString()+"\"\n";
                }
            }
        }
        return ss;
    }

    @Override
    public ZVector createLPParams() throws Throwable{
        ZVector lp = super.createLPParams();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getOrig();
        int rule[] = params.getRules();
        ZStatic stat = ZStatic.getStatic();
        layoutParams = new ZVector();
        // Unlike toXML, this gives every named rule an entry whether it is set or not, so all of
        // them can be edited.
        for(int i=0;i<rule.length;i++){
            String name = stat.RelativeLayout.getNameByValue("" + i);
            if (name != null) {
                ZParamInt param = null;
                // Id rules hold the id of another view. The others are anchor flags, where -1
                // means set.
                if(isIdRule(i)){
                    param = new ZParamId("layout_"+ZStatic.prepareConstName(name),rule[i]);
                }
                else{
                    param = new ZParamBoolean("layout_"+ZStatic.prepareConstName(name),rule[i] == -1);
                }
                param.setGeneral(true);
                param.setLayoutParam(true);
                lp.add(param);
                layoutParams.add(param);
            }
        }
        return lp;
    }

    @Override
    public void changeLP(View view) throws Throwable {
        // Starts from fresh params, so only the rules applied below take effect; rules in the
        // original params are not copied.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(getWidth(),getHight());
        super.changeLP(view, lp);
        // Each entry is applied as the rule whose index equals its position in layoutParams. Unset
        // ids and cleared flags are skipped, so the new params carry no rule for them.
        for(int i=0;i<layoutParams.size();i++){
            if(isIdRule(i)){
                ZParamId v = (ZParamId) layoutParams.get(i);
                if(v.isNoValue() || v.isNullValue())
                    continue;
                lp.addRule(i,v.getValue());
            }
            else{
                ZParamBoolean v = (ZParamBoolean) layoutParams.get(i);
                if(v.isNoValue() || !v.isValue())
                    continue;
                lp.addRule(i);
            }
        }
        view.setLayoutParams(lp);
    }
}
