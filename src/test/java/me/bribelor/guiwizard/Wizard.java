package me.bribelor.guiwizard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import me.bribelor.guiwizard.test.ZActivity;

/** Drives the wizard as a user taps: starts ZActivity and reads and taps the dialogs it shows. */
public class Wizard {
    public static final File card = new File(ZStatic.SDCardDir);
    public static final File data = new File(card, "me.bribelor.guiwizard/data");
    /** Where a save writes the XML text of main. */
    public static final File savedText = new File(data.getParentFile(), "main.xml");
    private static ZActivity activity;

    public static ZActivity start() {
        // setup() runs create, start and resume; the idle after it runs the work they posted, so
        // startup dialogs are open on return.
        activity = Robolectric.buildActivity(ZActivity.class).setup().get();
        idle();
        return activity;
    }

    public static void idle() {
        // Runs every main-looper task due now; each tap ends here so a click's posted work is done
        // before the next read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The dialog shown last that is still open. */
    public static Dialog latest() {
        // Shown dialogs include ones since closed, so this searches from the newest back and skips
        // any that are not showing. Null when none is open.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--)
            if (shown.get(i).isShowing())
                return shown.get(i);
        return null;
    }

    /** The layout shown in the latest preview. */
    public static ViewGroup preview() {
        return (ViewGroup) latest().findViewById(R.id.main_root);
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
        // The failure lists the names that were shown.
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

    /** A long press by touch: down, held past the long-press timeout, then up. */
    public static void press(View view) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Advancing the clock two seconds, past the long-press timeout, lets the pending
        // long-press fire before the up event.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Same down time as the press, so both events form one gesture.
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
        idle();
    }

    /** Taps the name of a row in the latest list dialog. */
    public static void choose(String name) {
        tap(row(name).findViewById(R.id.z_dialog_listbox_name));
    }

    /** Long press on the name of a row in the latest list dialog. */
    public static void hold(String name) {
        longTap(row(name).findViewById(R.id.z_dialog_listbox_name));
    }

    /** A tap on the screen opens the layout list; then the layout and its action. */
    public static void action(String layout, String label) {
        tap(activity.findViewById(android.R.id.content));
        choose(layout);
        choose(label);
    }

    /** Types a value into the value dialog of a parameter and saves it. */
    public static void setValue(String param, String value) {
        choose(param);
        // Held before the tap, because after saving, latest() may return a different dialog.
        Dialog dialog = latest();
        ((EditText) dialog.findViewById(R.id.z_numvalue)).setText(value);
        tap(dialog.findViewById(R.id.z_numvalue_Button));
    }

    /** A tap on a list dialog's header closes it. */
    public static void close(Dialog dialog) {
        tap(dialog.findViewById(R.id.z_dialog_listbox_header));
    }

    public static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** A tap on the latest message closes it. */
    public static void closeMessage() {
        // The tap goes to the message text's parent.
        tap((View) messageView().getParent());
    }

    /** The text of the latest message, big message or question. */
    public static String message() {
        return text(messageView());
    }

    private static View messageView() {
        // Tried in this order; the first id found in the latest dialog wins.
        for (int id : new int[]{R.id.z_message_text_message, R.id.z_bigMessage_text_message, R.id.z_yesnoMessage_text_message}) {
            View view = latest().findViewById(id);
            if (view != null)
                return view;
        }
        throw new AssertionError("no message");
    }

    public static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    public static void clearCard() {
        delete(card);
    }

    private static void delete(File file) {
        // listFiles is null for plain or missing files, which ends the recursion. Children go
        // first because a non-empty folder cannot be deleted. Failures are ignored.
        File[] list = file.listFiles();
        if (list != null)
            for (File f : list)
                delete(f);
        file.delete();
    }
}
