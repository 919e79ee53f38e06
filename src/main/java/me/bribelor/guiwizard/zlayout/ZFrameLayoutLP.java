package me.bribelor.guiwizard.zlayout;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Frame children carry only width, height and margins, so the margin handling is inherited
 * unchanged; changeLP applies them and keeps the child's gravity.
 */
public class ZFrameLayoutLP extends ZMarginLP {
    public ZFrameLayoutLP(){
    }

    public ZFrameLayoutLP(ViewGroup.LayoutParams orig) {
        super(orig);
    }

    @Override
    public void changeLP(View view) throws Throwable {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(getWidth(),getHight(),((FrameLayout.LayoutParams) getOrig()).gravity);
        super.changeLP(view, lp);
        view.setLayoutParams(lp);
    }
}
