/*
 * Shows the app's screen and opens the wizard's layout list on start and on each tap of the
 * screen. Choosing a layout opens a menu built from actions, and the chosen row's index goes to
 * runAction. runAction either opens a preview or big-message dialog, or runs one of ZStatic's
 * operations on that layout and reports it done. ZStatic.initStatic must run before the first list
 * is built, because the list reads ZStatic's Res table. Any throwable from an action is logged and
 * shown by fatal instead of leaving the activity.
 */
package me.bribelor.guiwizard.test;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import me.bribelor.guiwizard.R;
import me.bribelor.guiwizard.ZStatic;
import me.bribelor.guiwizard.user.BigMessage;
import me.bribelor.guiwizard.user.ListBoxDialog;
import me.bribelor.guiwizard.user.ListBoxListener;
import me.bribelor.guiwizard.user.ListBoxParamsDialog;
import me.bribelor.guiwizard.user.Message;
import me.bribelor.guiwizard.user.PreviewDialog;
import me.bribelor.guiwizard.zparam.ZParamInt;
import me.bribelor.guiwizard.zparam.ZParamListener;
import me.bribelor.guiwizard.zview.ZView;

/**
 * Launcher: shows the app's screen and opens the wizard over it; a tap on the screen opens the
 * wizard again after its dialogs have closed.
 */
public class ZActivity extends Activity {
    /** The actions for a chosen layout, in the order of the menu rows. */
    private static final String actions[] = {
            "Просмотр",                        // 0: PreviewDialog mode 0
            "Просмотр ресурса",                // 1: mode 1
            "Просмотр исходного xml",          // 2: mode 2
            "Просмотр измененного cxml",       // 3: mode 3
            "Список View",                     // 4: mode -1
            "Дамп в лог",
            "Сравнение с исходным в лог",
            "Удалить изменения",
            "Лог",
            "Лог ошибок",
            "Очистить лог",
            "Сохранить списки атрибутов",
            "Сохранить автоматические списки атрибутов"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        // Must come before openWizard below, which reads ZStatic.getStatic().Res for the layout
        // list.
        ZStatic.initStatic(this);
        // The content root takes the tap, so tapping the screen once the dialogs are gone opens
        // the list again; each tap builds a new dialog.
        findViewById(android.R.id.content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWizard();
            }
        });
        openWizard();
    }

    /** The list of the app's layouts; edited ones are highlighted. */
    private void openWizard() {
        // Lists the layout entries of the Res table; the chosen row's index is the layout's index
        // into that table and is passed on with its XML name.
        new ListBoxParamsDialog(this, "Layouts", ZStatic.getStatic().Res[ZStatic.typeIdLayout], true, false, new ZParamListener() {
            @Override
            public void onSelect(int index, ZParamInt param) {
                openLayoutMenu(index, param.getNameXml());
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

    private void openLayoutMenu(final int layoutIndex, final String layoutName) {
        // The menu rows are the actions array, so a row's index is the action number runAction
        // switches on.
        new ListBoxDialog(this, layoutName, actions, new ListBoxListener() {
            @Override
            public void oncancel() {
            }
            @Override
            public void onSelect(int index, String name) {
                runAction(index, layoutIndex, layoutName);
            }
            @Override
            public void onLongSelect(int index, String name) {
            }
        });
    }

    /**
     * Preview and log cases return at once; only the actions that break out of the switch reach
     * the done message below.
     */
    private void runAction(int action, int layoutIndex, String layoutName) {
        ZStatic G = ZStatic.getStatic();
        try {
            switch (action) {
                // The first four rows' indexes are the preview modes themselves: 0 preview, 1
                // resource, 2 original xml, 3 edited cxml.
                case 0: case 1: case 2: case 3:
                    new PreviewDialog(this, layoutName, layoutIndex, action);
                    return;
                case 4:
                    // Row 4, the view list, does not pass its row number; PreviewDialog gets mode
                    // -1.
                    new PreviewDialog(this, layoutName, layoutIndex, -1);
                    return;
                // true dumps the layout to the log; false compares it with the original, as the
                // rows Дамп в лог and Сравнение с исходным в лог say.
                case 5: G.parseLayoutToLog(this, layoutIndex, true); break;
                case 6: G.parseLayoutToLog(this, layoutIndex, false); break;
                case 7: G.deleteLayoutFiles(layoutIndex); break;
                case 8: new BigMessage(this, "Лог", G.getLog()); return;
                case 9: new BigMessage(this, "Лог ошибок", G.getErrorLog()); return;
                case 10: G.clearLog(); break;
                case 11: G.saveSDCard(); break;
                case 12: G.saveAutoParamList(this); break;
            }
            // Shows the row's label followed by ": готово"; for example row 10 clears the log and
            // then reports "Очистить лог: готово".
            new Message(this, layoutName, actions[action] + ": готово");
        } catch (Throwable ex) {
            fatal(ex);
        }
    }

    /** Logs an error and shows it. */
    public void fatal(Throwable ex) {
        // Writes to the wizard's log before showing the dialog, so the error can still be read
        // from the log rows after the message is closed.
        ZStatic.getStatic().toLog(ex);
        new Message(this, "Ошибка", ex.toString());
    }
}
