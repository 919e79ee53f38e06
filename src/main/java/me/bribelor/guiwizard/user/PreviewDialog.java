/*
 * Lets the user inspect and edit a loaded layout in one of two forms. With mode other than -1 the
 * layout itself is shown in a dialog; with mode -1 an indented list of its views is shown instead.
 * Tapping a view, or a row of the list, stores it in zview and opens its parameters. Closing that
 * parameter list rebuilds the layout tree, rewires its listeners and, in preview form, replaces
 * the preview dialog. Edits set isChanged, and closing the preview or the list then asks whether
 * to write the layout XML to the SD card.
 */
package me.bribelor.guiwizard.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import java.util.Vector;

import me.bribelor.guiwizard.ZStatic;
import me.bribelor.guiwizard.test.ZActivity;
import me.bribelor.guiwizard.zparam.ZParamInt;
import me.bribelor.guiwizard.zparam.ZParamListener;
import me.bribelor.guiwizard.zparam.ZParamResourceId;
import me.bribelor.guiwizard.zview.ZView;

public class PreviewDialog {
private AlertDialog myDlg = null;
private ZView       zrr = null;
private ZView       zview = null;
private ZActivity   activity = null;
private String      layoutName = "";
/**
 * Set by any parameter edit or added child; saveChanges asks only while it is true.
 */
private boolean     isChanged = false;
private int         layoutIdx = 0;
/**
 * Marks a cancel issued only to rebuild the preview, so the cancel listener skips the save prompt
 * once.
 */
private boolean     refresh = false;
/**
 * Views of the current tree in scan order; row i of the view list stands for list.get(i).
 */
private Vector<ZView> list = new Vector<ZView>();
private ZStatic     G = ZStatic.getStatic();
/**
 * -1 selects the list form; any other value is passed to loadLayout for the preview form.
 */
private int         mode = 0;
private ListBoxDialog viewListDialog = null;

View.OnClickListener click = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        try {
            // Maps the tapped Android view back to its ZView; a tap on anything not found in the
            // tree does nothing.
            zview = zrr.findByView(v);
            if(zview != null)
                procParamDialog();
        }catch (Throwable ex){
            activity.fatal(ex);
        }
    }
};
View.OnLongClickListener longClick = new View.OnLongClickListener() {
    @Override
    public boolean onLongClick(View v) {
        try {
            ZView found = zrr.findByView(v);
            if (found != null) {
                String ss = found.createXMLTree(false,true,G.changeFilter);
                // A long press on the root also writes its XML and layout to the SD card before
                // showing the XML.
                if(found == zrr) {
                    G.saveSDCard(zrr.getName() + ZStatic.XmlExt, ss);
                    G.saveSDCardLayout(zrr,true);
                }
                new BigMessage(activity, found.getName(), ss);
            }
        }catch (Throwable ex){
            activity.fatal(ex);
        }
        return true;
    }
};
public PreviewDialog(ZActivity zactivity, String layoutName, int layoutIndex, int mode) {
    try {
        this.mode = mode;
        this.activity = zactivity;
        this.layoutName = layoutName;
        layoutIdx = layoutIndex;
        // In preview form the listeners are set on the loaded tree before its root view goes into
        // the dialog.
        if(mode != -1) {
            zrr = G.loadLayout(activity, layoutIdx, mode);
            zrr.setListeners(click, longClick);
            refreshDialog();
        }
        else {
            zrr = G.loadLayout(activity, layoutIndex, 0);
            // Passing cancelable false keeps the list open after a row is chosen, so several views
            // can be edited in turn.
            viewListDialog = new ListBoxDialog(activity, zrr.getName(), createViewList(), false, viewListListener);
        }
    }catch(Throwable ex){
        G.toLog(ex);
        Toast.makeText(zactivity, ex.toString(), Toast.LENGTH_LONG).show();
    }
}
private void refreshLayout() throws Throwable{
    if(isChanged) {
        // The layout's resource entry is found by the root's name and flagged, so the edit shows
        // there too.
        ZParamResourceId par = (ZParamResourceId) G.Res[ZStatic.typeIdLayout].getByName(zrr.getName());
        par.setChanged(true);
        par.refreshView();
    }
    // Rebuilding yields new views, so the tap and long-press handlers are attached again.
    zrr = G.refreshLayout(activity,zrr);
    zrr.setListeners(click,longClick);
    // The rows of the view list now stand for the views of the rebuilt tree.
    createViewList();
}
public void procParamDialog(){
    try {
        // Acts on whichever view a tap or list selection last stored in zview.
        new ListBoxParamsDialog(activity, zview.getViewId(), zview.createWidgetParams(G.mainFilter), true, true, new ZParamListener() {
            @Override
            public void onCancel() {
                try {
                    refreshLayout();
                    // In preview form the old dialog is closed with refresh set, and a new one is
                    // built from the rebuilt tree; in list form the list stays open.
                    if (mode != -1) {
                        refresh = true;
                        myDlg.cancel();
                        refreshDialog();
                    }
                }catch (Throwable ex){
                    activity.fatal(ex);
                }
            }
            @Override
            public void onSelect(int index, ZParamInt param) {
                try {
                    isChanged = true;
                    // The edited parameter is flagged as changed and no longer empty, and
                    // isChanged enables the later save prompt.
                    param.setChanged(true);
                    param.setNoValue(false);
                    param.refreshView();
                }catch (Throwable ex){
                    activity.fatal(ex);
                }
            }
            @Override
            public ZView getView(){
                return zview;
            }
            @Override
            public ZView getLayout(){
                return zrr;
            }
        });
    }catch (Throwable ex){
        activity.fatal(ex);
    }
}
/**
 * Does nothing unless something was edited. Yes writes the XML and the layout file just as a long
 * press on the root does; No and cancel do nothing.
 */
private void saveChanges(){
    if(isChanged)
        new YesNoMessage(activity,layoutName, "Сохранить изменения в xml", new YesNoListener() {
            @Override
            public void onYes() {
                try {
                    String ss = zrr.createXMLTree(false,true,G.changeFilter);
                    G.saveSDCard(zrr.getName() + ZStatic.XmlExt, ss);
                    G.saveSDCardLayout(zrr,true);
                }catch (Throwable ex){
                    activity.fatal(ex);
                }
            }
            @Override
            public void onNo() {
            }
            @Override
            public void onCancel() {
            }
        });
}
DialogInterface.OnCancelListener onCancel = new DialogInterface.OnCancelListener() {
    @Override
    public void onCancel(DialogInterface dialog) {
        // Example: after a parameter edit in preview form refresh is true, so the old dialog's
        // cancel resets it and skips saving; a later close by the user finds it false and prompts.
        if(refresh)
            refresh = false;
        else
            saveChanges();
    }
};
private void refreshDialog() throws Throwable{
    // The root's Android view becomes the dialog content, and a tap on that view itself cancels
    // the dialog.
    View lrr = zrr.getOrig();
    lrr.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            myDlg.cancel();
        }
    });
    // A new dialog is built on each call and myDlg then points to it, so later cancels act on the
    // current preview.
    myDlg = new AlertDialog.Builder(activity).create();
    myDlg.setCancelable(true);
    myDlg.setTitle(layoutName);
    myDlg.setOnCancelListener(onCancel);
    myDlg.setView(lrr);
    myDlg.show();
}
/// Версия  со списком
ListBoxListener viewListListener = new ListBoxListener() {
    @Override
    public void oncancel() {
        // Closing the view list, including the cancel after a child is added, leads to the save
        // prompt.
        saveChanges();
    }

    @Override
    public void onSelect(int index, String name) {
        try {
            // The index matches the row because createViewList filled list and the row labels in
            // the same order.
            zview = list.get(index);
            procParamDialog();
        }catch (Throwable ex){
            activity.fatal(ex);
        }
    }

    @Override
    public void onLongSelect(int index1, final String name) {
        try{
            zview = list.get(index1);
            // A long press offers two actions on the pressed view: show its XML, or add a child
            // view.
            final String names[] = {"Просмотр xml","Добавление View"};
            new ListBoxDialog(activity, name, names, new ListBoxListener() {
                @Override
                public void oncancel() {
                }

                @Override
                public void onSelect(int index2, final String name2) {
                    switch (index2) {
                        case 0:
                            try {
                                String ss = zview.createXMLTree(false, true, G.changeFilter);
                                new BigMessage(activity, zview.getName(), ss);
                            } catch (Throwable ex) {
                                activity.fatal(ex);
                            }
                            break;

                        case 1:
                            try {
                                // Views that cannot hold children get a message, and nothing is
                                // added.
                                if (!zview.hasChields())
                                    new Message(activity,"","View не может иметь потомков");
                                else {
                                    // This local list of candidate views shadows the field list,
                                    // so index2 below picks a new view, not one from the tree.
                                    final Vector<ZView> list = G.createZViewList(activity);
                                    String zz[] = new String[list.size()];
                                    for (int i = 0; i < zz.length; i++)
                                        zz[i] = list.get(i).getViewName();
                                    new ListBoxDialog(activity,"Добавить",zz,new ListBoxListener(){
                                        @Override
                                        public void oncancel(){
                                        }

                                        @Override
                                        public void onSelect(int index2, String name2){
                                            try {
                                                ZView nnV = list.get(index2);
                                                nnV.createStartParams();
                                                zview.addChild(nnV);
                                                isChanged = true;
                                                refreshLayout();
                                                // Closing the view list fires its oncancel and with
                                                // it the save prompt; the list is not reopened.
                                                viewListDialog.cancel();
                                            }catch (Throwable ex){
                                                activity.fatal(ex);
                                            }
                                        }

                                        @Override
                                        public void onLongSelect(int index, String name){
                                        }
                                    });
                                }
                            } catch (Throwable ex) {
                                activity.fatal(ex);
                            }
                            break;
                    }
                }

                @Override
                public void onLongSelect(int index, String name) {
                }
            });
        }catch (Throwable ex){
            activity.fatal(ex);
        }
    }
};
/**
 * Clears and refills list by scanning the tree, then builds one label per entry: four spaces per
 * level, then the view name, " : " and the id. Example: an entry at level 2 named Button with id
 * ok becomes eight spaces followed by "Button : ok".
 */
String [] createViewList() throws Throwable{
    list.clear();
    zrr.scanViewTree(list,0);
    String ss[] = new String[list.size()];
    for(int i=0; i<ss.length; i++){
        ZView el = list.get(i);
        String zz = "";
        for(int j=0;j<el.getLevel();j++)
            zz += "    ";
        zz += el.getViewName() + " : " +el.getViewId();
        ss[i] = zz;
    }
    return ss;
}
}
