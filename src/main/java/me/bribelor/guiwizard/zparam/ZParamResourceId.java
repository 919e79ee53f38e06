/*
 * Resource-id parameter tied to one id table, G.Res[idType]. It can allocate a fresh id above the
 * table's current maximum and register a new name for it, and a long press opens a picker over
 * that table. The picker copies the chosen value in, redraws the row text and tells the outer
 * listener with index -1.
 */
package me.bribelor.guiwizard.zparam;

import android.view.View;
import android.widget.TextView;

import me.bribelor.guiwizard.R;
import me.bribelor.guiwizard.ZStatic;
import me.bribelor.guiwizard.interfaces.ZException;
import me.bribelor.guiwizard.test.ZActivity;
import me.bribelor.guiwizard.user.ListBoxParamsDialog;
import me.bribelor.guiwizard.zview.ZView;

public class ZParamResourceId extends ZParamInt{
    transient ZView layout = null;
    transient int idType;

    public ZParamResourceId(){
    }

    @SuppressWarnings("unused")
    public ZParamResourceId(int idType){
        this.idType = idType;
    }
    @SuppressWarnings("unused")
    public ZParamResourceId(String name, int idType) {
        super(name,0);
        this.idType = idType;
        // idType must be set before this line, since getMaxId indexes G.Res by it.
        setValue(getMaxId());
    }

    public ZParamResourceId(String name, int val, int idType) {
        super(name,val);
        this.idType = idType;
    }

    @SuppressWarnings("unused")
    public int getMaxId(){
        final ZStatic G = ZStatic.getStatic();
        int val = 0;
        for(int i=0; i< G.Res[idType].size(); i++){
            final int vv = G.Res[idType].get(i).getValue();
            // 0 stands for no id; ids made from the negative base are counted too.
            if(vv != 0 && (val == 0 || vv > val))
                val = vv;
        }
        // With no ids in the table, ids start from a fixed base value; otherwise one past the maximum.
        return  val == 0 ? ZStatic.R_id0 : val+1;
    }

    @SuppressWarnings("unused")
    public void setNewIdAndName(String ss) throws Throwable{
        final ZStatic G = ZStatic.getStatic();
        ZParamInt zz = G.Res[idType].getByName(ss);
        if(zz!=null)
            throw new ZException(ZException.warn,"Имя "+ss+" уже существует");
        // getMaxId already adds one, so the new id is two past the current maximum: a maximum of 9
        // gives 11, and an empty table gives R_id0+1.
        final int vv = getMaxId()+1;
        setValue(vv);
        setNoValue(false);
        final ZParamInt forRid = new ZParamId(ss,vv);
        // Adding the entry makes the next getMaxId call see this id.
        G.Res[idType].add(forRid);
    }

    @Override
    public View.OnLongClickListener createOnLongClickListener(final ZActivity activity,final ZParamListener lsn) throws Throwable{
        return new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View arg0) {
                ZVector list = ZStatic.getStatic().Res[idType];
                new ListBoxParamsDialog(activity,"Выбрать id",list,true,false,new ZParamListener() {
                    @Override
                    public void onSelect(int index, ZParamInt param){
                        try {
                            setValue(param.getValue());
                            // Needs the row view from an earlier inflateListBoxView call.
                            final TextView tt = (TextView) getCurrentView().findViewById(R.id.z_dialog_listbox_elem);
                            tt.setText("" + valueToString());
                            lsn.onSelect(-1, ZParamResourceId.this);
                        }catch(Throwable ee){
                            activity.fatal(ee);
                        }
                    }
                    @Override
                    public void onCancel(){
                    }
                    @Override
                    public ZView getView(){
                        return null;
                    }
                    @Override
                    public ZView getLayout(){
                        return null;
                    }
                });
                // The long press is consumed, so its release does not also open the value dialog.
                return true;
            }
        };
    }
}
