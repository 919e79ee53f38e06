package me.bribelor.guiwizard.zlayout;

import android.view.ViewGroup;

/**
 * Frame children carry only width, height and margins, so the margin handling is inherited
 * unchanged.
 */
public class ZFrameLayoutLP extends ZMarginLP {
    public ZFrameLayoutLP(){
    }

    public ZFrameLayoutLP(ViewGroup.LayoutParams orig) {
        super(orig);
    }
}
