/*
 * Callbacks from parameter pickers: selection, cancellation, and the related views.
 */
package me.bribelor.guiwizard.zparam;

import me.bribelor.guiwizard.zview.ZView;

public interface ZParamListener {
    void onSelect(int id, ZParamInt param);
    void onCancel();
    ZView getView();
    ZView getLayout();
}
