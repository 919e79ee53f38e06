/*
 * Id parameter for drawable resources whose list row shows the image itself instead of text.
 * Tapping the row opens a picker over the drawable table, titled with the parameter's XML name.
 * The choice is stored and passed to the outer listener with index -1. refreshView redraws the
 * image from the current value and colors the name yellow when changed, white otherwise.
 */
package me.bribelor.guiwizard.zparam;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import me.bribelor.guiwizard.R;
import me.bribelor.guiwizard.ZStatic;
import me.bribelor.guiwizard.test.ZActivity;
import me.bribelor.guiwizard.user.ListBoxParamsDialog;
import me.bribelor.guiwizard.zview.ZView;

public class ZParamImage extends ZParamId implements Cloneable{
    @SuppressWarnings("unused")
    public ZParamImage(){
    }

    @SuppressWarnings("unused")
    public ZParamImage(String name, int value) {
        super(name, value);
        setValue(value);
    }


    @Override
    public RelativeLayout inflateListBoxView(final ZActivity activity, boolean visible, final ZParamListener lsn) throws Throwable {
        // The drawable layout holds an ImageView under the same element id that text rows use for
        // a TextView.
        final RelativeLayout xx = inflateListBoxView(activity, R.layout.z_dialog_listbox_drawable_item,visible,lsn);
        final ImageView tt = (ImageView)xx.findViewById(R.id.z_dialog_listbox_elem);
        // The stored int is passed straight to setImageResource as a drawable id.
        tt.setImageResource(getValue());
        tt.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return xx;
    }

    @Override
    public boolean isEqual(String ss) throws Throwable {
        // Compares the decimal text with the stored id; non-numeric text, such as a name form,
        // throws NumberFormatException.
        return Integer.parseInt(ss)==getValue();
    }

    @Override
    public void refreshView() throws Throwable {
        // Both lookups need a row inflated by inflateListBoxView; the base version is not called,
        // so no value text is set here.
        final ImageView xx = (ImageView)getCurrentView().findViewById(R.id.z_dialog_listbox_elem);
        xx.setImageResource(getValue());
        final TextView tt = (TextView)getCurrentView().findViewById(R.id.z_dialog_listbox_name);
        if(isChanged())
            tt.setTextColor(ZStatic.colorYellow);
        else
            tt.setTextColor(ZStatic.colorWhite);
    }

    @Override
    public View.OnClickListener createOnClickListener(final ZActivity activity, final ZParamListener lsn) throws Throwable {
        return new View.OnClickListener() {
            public void onClick(View arg0) {
                // Picks from the drawables; unlike ZParamId, the row image is not redrawn here and
                // refreshView is needed.
                new ListBoxParamsDialog(activity,getNameXml(), ZStatic.getStatic().Res[ZStatic.typeIdDrawable],true,false,new ZParamListener() {
                    @Override
                    public void onSelect(int index, ZParamInt param) {
                        setValue(param.getValue());
                        lsn.onSelect(-1,ZParamImage.this);
                    }
                    @Override
                    public void onCancel() {
                    }
                    @Override
                    public ZView getView() {
                        return null;
                    }
                    @Override
                    public ZView getLayout() {
                        return null;
                    }
                });
            }
        };
    }
    @Override
    public boolean testBinaryType(String ss){
        // Only drawable resource ids count as images.
        return valueType(ss)==typeId && typeId(ss)==ZStatic.typeIdDrawable;
    }
}
