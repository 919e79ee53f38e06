package me.bribelor.guiwizard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.bribelor.guiwizard.test.ZActivity;

/** Drives the wizard as a user taps: starts ZActivity and reads and taps the dialogs it shows. */
public class Wizard {
    public static final File card = new File(ZStatic.SDCardDir);

    public static ZActivity start() {
        ZActivity activity = Robolectric.buildActivity(ZActivity.class).setup().get();
        idle();
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Dialog latest() {
        return ShadowDialog.getLatestDialog();
    }

    /** The rows of a list dialog, the panel's children in order. */
    public static List<View> rows(Dialog dialog) {
        ViewGroup panel = dialog.findViewById(R.id.z_dialog_listbox_panel);
        List<View> out = new ArrayList<View>();
        for (int i = 0; i < panel.getChildCount(); i++)
            out.add(panel.getChildAt(i));
        return out;
    }

    public static String name(View row) {
        return ((TextView) row.findViewById(R.id.z_dialog_listbox_name)).getText().toString();
    }

    public static List<String> names(Dialog dialog) {
        List<String> out = new ArrayList<String>();
        for (View row : rows(dialog))
            out.add(name(row));
        return out;
    }

    /** The row of the latest dialog whose name, without the indent, is the given text. */
    public static View row(String name) {
        for (View row : rows(latest()))
            if (name(row).trim().equals(name))
                return row;
        throw new AssertionError("no row " + name + " in " + names(latest()));
    }

    public static void tap(View view) {
        view.performClick();
        idle();
    }

    public static void longTap(View view) {
        view.performLongClick();
        idle();
    }

    /** Taps the name of a row in the latest list dialog. */
    public static void choose(String name) {
        tap(row(name).findViewById(R.id.z_dialog_listbox_name));
    }

    /** From the layout list, the action with the given label for the given layout. */
    public static void action(String layout, String label) {
        ZStatic.getStatic();
        choose(layout);
        choose(label);
    }

    public static void clearCard() {
        delete(card);
    }

    private static void delete(File file) {
        File[] list = file.listFiles();
        if (list != null)
            for (File f : list)
                delete(f);
        file.delete();
    }
}
