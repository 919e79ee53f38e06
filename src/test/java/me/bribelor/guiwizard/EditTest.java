/*
 * Robolectric tests that drive the wizard through its dialogs as a user would, with Wizard's
 * helpers. Each test starts the activity, picks an action for the layout main, and taps views in
 * the preview to open their parameter list. It then sets, chooses or long-presses values. After
 * the parameter list is closed, each test reads the edited value back from the preview's real
 * view. Saves go to the card, which clearCard empties after every test; params gathers the common
 * opening steps and returns the parameter dialog it leaves on top.
 */
package me.bribelor.guiwizard;

import static me.bribelor.guiwizard.Wizard.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Editing main by taps: preview, parameters, each editor, recompile and show again, the view list. */
@RunWith(RobolectricTestRunner.class)
public class EditTest {
    @After
    public void clean() {
        clearCard();
    }

    /** Opens the preview of main and taps one of its views; returns the parameter list. */
    static Dialog params(int viewId) {
        start();
        action("main", "Просмотр");
        tap(preview().findViewById(viewId));
        // The tap opens the view's parameter list as the newest dialog, which latest returns.
        return latest();
    }

    @Test
    public void previewShowsTheLayoutInModes0And1() {
        start();
        action("main", "Просмотр");
        // Mode 0 shows the layout with the root's five children.
        assertEquals("Hello GUIWizard", text(preview().findViewById(R.id.main_text)));
        assertEquals(5, preview().getChildCount());
        // Mode 1 builds from the app's resource; its nested child shows Centered, and neither mode
        // logs an error.
        action("main", "Просмотр ресурса");
        assertEquals("Centered", text(preview().findViewById(R.id.main_child)));
        assertEquals("", ZStatic.getStatic().getErrorLog());
    }

    @Test
    public void tapOnAViewListsItsParameters() {
        Dialog params = params(R.id.main_text);
        // The header is the view's id; the rows list the layout parameters first, then the general
        // view parameters, then TextView's own, in that order.
        assertEquals("@+id/main_text", text(params.findViewById(R.id.z_dialog_listbox_header)));
        assertEquals("[layout_width, layout_height, layout_marginTop, layout_marginBottom, layout_marginLeft, "
                + "layout_marginRight, layout_gravity, layout_weight, id, background, padding, alpha, clickable, "
                + "text, textColor, textSize, gravity, maxLines]", names(params).toString());
        assertEquals("Hello GUIWizard", text(row("text").findViewById(R.id.z_dialog_listbox_elem)));
        assertEquals("2", text(row("maxLines").findViewById(R.id.z_dialog_listbox_elem)));
    }

    @Test
    public void valueDialogEditsEachTypeAndThePreviewShowsIt() {
        Dialog params = params(R.id.main_text);
        // Over 255 bytes of UTF-8: its lengths take two bytes each in the string pool.
        String label = "Длинная подпись ".repeat(10);
        // 160 characters and 300 bytes: each Cyrillic letter takes two bytes, so 14 letters and 2
        // spaces make 30 bytes per repeat.
        setValue("text", label);
        // One value of each form, an integer, a float, a dimension and a colour, each parsed by
        // its own param class.
        setValue("maxLines", "5");
        setValue("alpha", "0.5");
        setValue("padding", "12dip");
        setValue("textColor", "#ff00ff00");
        // Closing the list applies the edits; the checks read each value back from the view the
        // preview now shows.
        close(params);
        TextView text = preview().findViewById(R.id.main_text);
        assertEquals(label, text(text));
        assertEquals(5, text.getMaxLines());
        assertEquals(0.5f, text.getAlpha(), 0f);
        // 12dip reads back as 12 px in the test's display.
        assertEquals(12, text.getPaddingTop());
        assertEquals(0xff00ff00, text.getCurrentTextColor());

        // The EditText has its own list; inputType takes the hex form, so 0x2 sets 2.
        tap(preview().findViewById(R.id.main_edit));
        params = latest();
        setValue("hint", "Name");
        setValue("inputType", "0x2");
        close(params);
        EditText edit = preview().findViewById(R.id.main_edit);
        assertEquals("Name", edit.getHint().toString());
        assertEquals(2, edit.getInputType());
    }

    @Test
    public void aValueOfTheWrongFormIsRefused() {
        Dialog params = params(R.id.main_text);
        // maxLines accepts only an integer form, so the format error is shown and the old value 2
        // survives closing.
        setValue("maxLines", "two");
        assertEquals("Недопустимый формат данных", message());
        close(params);
        assertEquals(2, ((TextView) preview().findViewById(R.id.main_text)).getMaxLines());
    }

    @Test
    public void enumListsAndCheckboxChangeTheValue() {
        Dialog params = params(R.id.main_text);
        choose("gravity");
        // Choosing an enum param lists its values by name; BOTTOM is then read back through the
        // vertical gravity mask, which drops the horizontal bits.
        assertEquals("[Gravity.LEFT, Gravity.RIGHT, Gravity.TOP, Gravity.BOTTOM, Gravity.CENTER]", names(latest()).toString());
        choose("Gravity.BOTTOM");
        // Tapping the checkbox in the clickable row toggles it; reopening the list afterwards
        // shows it kept.
        tap(row("clickable").findViewById(R.id.z_dialog_listbox_elem));
        close(params);
        TextView text = preview().findViewById(R.id.main_text);
        assertEquals(Gravity.BOTTOM, text.getGravity() & Gravity.VERTICAL_GRAVITY_MASK);
        tap(text);
        assertTrue(((CheckBox) row("clickable").findViewById(R.id.z_dialog_listbox_elem)).isChecked());

        close(latest());
        tap(preview().findViewById(R.id.main_image));
        params = latest();
        choose("scaleType");
        choose("FIT_XY");
        close(params);
        assertEquals(ImageView.ScaleType.FIT_XY, ((ImageView) preview().findViewById(R.id.main_image)).getScaleType());
    }

    @Test
    public void idAndImagePickersSetAResource() {
        Dialog params = params(R.id.main_text);
        // The id picker starts with None, then the resource ids; picking main_child gives the
        // first child that id.
        choose("id");
        assertEquals("None", names(latest()).get(0));
        choose("main_child");
        close(params);
        assertEquals(R.id.main_child, preview().getChildAt(0).getId());

        tap(preview().findViewById(R.id.main_image));
        params = latest();
        choose("src");
        // src lists only the app's drawables, and the chosen one is set by its resource.
        assertEquals("[ic_launcher, ic_picture]", names(latest()).toString());
        choose("ic_picture");
        close(params);
        ImageView image = preview().findViewById(R.id.main_image);
        // Robolectric records which resource the drawable was created from.
        assertEquals(R.drawable.ic_picture, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void longPressPicksAColourOrADimensionResource() {
        Dialog params = params(R.id.main_text);
        // A long press on a colour or dimension row lists resources of that type; the row then
        // prints the reference, and the view gets the resource's value.
        hold("textColor");
        assertEquals("[blue, red]", names(latest()).toString());
        choose("red");
        hold("textSize");
        choose("gap_large");
        assertEquals("@dimen/gap_large", text(row("textSize").findViewById(R.id.z_dialog_listbox_elem)));
        close(params);
        TextView text = preview().findViewById(R.id.main_text);
        assertEquals(0xffcc0000, text.getCurrentTextColor());
        assertEquals(16f, text.getTextSize(), 0f);
    }

    @Test
    public void aLongPressIsNotAlsoATap() {
        start();
        action("main", "Список View");
        // A press on a view-list row's name opens only its row menu; the same press in the preview
        // shows the XML, and in a parameter list the resource picker, with no tap handled as well.
        press(row("Button : @+id/main_button").findViewById(R.id.z_dialog_listbox_name));
        assertEquals("[Просмотр xml, Добавление View]", names(latest()).toString());
        action("main", "Просмотр");
        press(preview().findViewById(R.id.main_button));
        assertTrue(message(), message().startsWith("<Button"));
        // Dismisses the XML message so the tap below reaches the preview.
        closeMessage();
        tap(preview().findViewById(R.id.main_text));
        press(row("textColor").findViewById(R.id.z_dialog_listbox_name));
        assertEquals("[blue, red]", names(latest()).toString());
    }

    @Test
    public void longPressInThePreviewShowsTheXml() {
        start();
        action("main", "Просмотр");
        longTap(preview().findViewById(R.id.main_button));
        // The message is the view alone as XML with its namespace, each attribute on its own line
        // indented four spaces.
        assertTrue(message(), message().startsWith("<Button xmlns:android="));
        assertTrue(message(), message().contains("    android:text=\"Press\"\n"));
    }

    @Test
    public void viewListShowsTheTreeAndItsViewsParameters() {
        start();
        action("main", "Список View");
        // Each row is the class name and id, indented four more spaces per level of the tree.
        assertEquals("[LinearLayout : @+id/main_root,     TextView : @+id/main_text,     Button : @+id/main_button, "
                + "    ImageView : @+id/main_image,     EditText : @+id/main_edit,     RelativeLayout : @+id/main_relative, "
                + "        TextView : @+id/main_child]", names(latest()).toString());
        // Choosing a row opens that view's parameter list, which includes the RelativeLayout rules
        // from its parent.
        choose("TextView : @+id/main_child");
        assertEquals("@+id/main_child", text(latest().findViewById(R.id.z_dialog_listbox_header)));
        assertTrue(names(latest()).contains("layout_centerInParent"));
        close(latest());
        // Holding a row opens its menu instead; Просмотр xml shows the view's XML with the rule.
        hold("TextView : @+id/main_child");
        choose("Просмотр xml");
        assertTrue(message(), message().contains("android:layout_centerInParent=\"true\""));
    }

    @Test
    public void viewListKeepsEveryEdit() throws Exception {
        start();
        action("main", "Список View");
        // The list is kept so it can be cancelled after both parameter dialogs are closed.
        Dialog list = latest();
        choose("TextView : @+id/main_text");
        setValue("text", "First");
        close(latest());
        choose("TextView : @+id/main_child");
        setValue("text", "Second");
        close(latest());
        // Cancelling the view list asks whether to save; idle runs the queued work so the question
        // is showing before yes is tapped, and both edits must be in the saved text.
        list.cancel();
        idle();
        tap(latest().findViewById(R.id.z_dialog_button_yes));
        String xml = read(savedText);
        assertTrue(xml, xml.contains("android:text=\"First\""));
        assertTrue(xml, xml.contains("android:text=\"Second\""));
    }

    @Test
    public void viewListAddsAChildOnlyToAGroup() throws Exception {
        start();
        action("main", "Список View");
        hold("Button : @+id/main_button");
        choose("Добавление View");
        // A Button refuses children with a message.
        assertEquals("View не может иметь потомков", message());
        closeMessage();

        hold("RelativeLayout : @+id/main_relative");
        choose("Добавление View");
        // A group offers six view classes; choosing one adds it and asks to save, and the new
        // child is written with match_parent sizes as the last child of the RelativeLayout.
        assertEquals("[TextView, Button, ImageView, LinearLayout, RelativeLayout, EditText]", names(latest()).toString());
        choose("EditText");
        assertEquals("Сохранить изменения в xml", message());
        tap(latest().findViewById(R.id.z_dialog_button_yes));
        String xml = read(savedText);
        assertTrue(xml, xml.contains("<EditText\n    android:layout_width=\"match_parent\"\n    android:layout_height=\"match_parent\"\n    />\n</RelativeLayout>"));
    }
}
