/*
 * Robolectric tests of what the wizard writes to the card. A closing preview asks to save, a long
 * tap on the root saves and shows the XML, and the next start opens the edited file. The edited
 * binary goes to main.cxml in the data folder. The original compiled layout goes to main.xml
 * there, when a test puts it there with copyOriginal. The dump, diff, delete and log actions read
 * those files, and clean empties the card after every test.
 */
package me.bribelor.guiwizard;

import static me.bribelor.guiwizard.Wizard.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipFile;

import me.bribelor.guiwizard.cxml.CXmlBlock;
import me.bribelor.guiwizard.cxml.CXmlNamesTable;
import me.bribelor.guiwizard.cxml.CXmlParser;
import me.bribelor.guiwizard.zparam.ZVector;

/** Edits on the SD card: save, reopen, the original and edited files, delete, dump and diff, the logs, the attribute lists. */
@RunWith(RobolectricTestRunner.class)
public class SaveTest {
    /**
     * The binary the wizard saves for main; mode 3 reads it.
     */
    static final File edited = new File(data, "main.cxml");
    /**
     * The original compiled layout, present only after copyOriginal or a copy in the test; mode 2
     * and the diff read it.
     */
    static final File original = new File(data, "main.xml");

    @After
    public void clean() {
        clearCard();
    }

    /** In the open preview, sets a parameter of one view and closes its parameter list. */
    static void edit(int viewId, String param, String value) {
        // Each tap opens a fresh parameter list, which latest returns.
        tap(preview().findViewById(viewId));
        Dialog params = latest();
        setValue(param, value);
        close(params);
    }

    /** The layout as aapt compiled it, put on the card by the user. */
    static void copyOriginal() throws Exception {
        // The data folder may not exist on an empty card, and Files.copy needs it.
        data.mkdirs();
        // Takes main's compiled binary from the APK the build leaves under target.
        try (ZipFile apk = new ZipFile("target/resources.apk")) {
            Files.copy(apk.getInputStream(apk.getEntry("res/layout/main.xml")), original.toPath());
        }
    }

    @Test
    public void closingAChangedPreviewAsksAndYesSaves() throws Exception {
        start();
        action("main", "Просмотр");
        edit(R.id.main_text, "text", "Saved");
        tap(preview());
        // Tapping the changed preview asks to save; No writes neither the text nor the binary.
        assertEquals("Сохранить изменения в xml", message());
        tap(latest().findViewById(R.id.z_dialog_button_no));
        assertFalse(savedText.exists());
        assertFalse(edited.exists());

        start();
        action("main", "Просмотр");
        edit(R.id.main_text, "text", "Saved");
        tap(preview());
        tap(latest().findViewById(R.id.z_dialog_button_yes));
        // Yes writes the text form, starting with the root and its namespace and holding the edit,
        // and a nonempty binary.
        assertTrue(read(savedText), read(savedText).startsWith("<LinearLayout xmlns:android="));
        assertTrue(read(savedText), read(savedText).contains("<TextView\n    android:layout_width=\"match_parent\""));
        assertTrue(read(savedText), read(savedText).contains("    android:text=\"Saved\"\n"));
        assertTrue(edited.length() > 0);
    }

    @Test
    public void longPressOnTheRootSavesAndTheNextStartOpensTheEdit() throws Exception {
        start();
        action("main", "Просмотр");
        edit(R.id.main_button, "text", "Go");
        longTap(preview());
        // A long tap on the root saves without asking and shows the XML it wrote.
        assertTrue(message(), message().contains("android:text=\"Go\""));
        assertTrue(read(savedText).contains("android:text=\"Go\""));

        start();
        TextView row = row("main").findViewById(R.id.z_dialog_listbox_name);
        // After the save, the list shows main's row in the highlight colour.
        assertEquals(0xFFFFDC52, row.getCurrentTextColor());
        action("main", "Просмотр");
        assertEquals("Go", text(preview().findViewById(R.id.main_button)));
        // Modes 0 and 3 show the saved edit; mode 1, the resource, still shows the original Press.
        action("main", "Просмотр измененного cxml");
        assertEquals("Go", text(preview().findViewById(R.id.main_button)));
        action("main", "Просмотр ресурса");
        assertEquals("Press", text(preview().findViewById(R.id.main_button)));
    }

    /** Marks android:id, the root's second attribute, in the original's root tag, as other compilers do. */
    static void markRootId() throws Throwable {
        byte[] bytes = Files.readAllBytes(original.toPath());
        for (CXmlBlock block : new CXmlBlock(bytes).createInnerBlocks())
            if (block.getType() == CXmlParser.cxmlOpenTag) {
                // The byte lies 14 bytes into the first open tag's data, past the 8-byte prefix
                // and the rest of its header.
                bytes[block.getBeg() + 8 + block.getHsize() + 14] = 2;
                break;
            }
        Files.write(original.toPath(), bytes);
    }

    @Test
    public void theOriginalOpensInMode2AndASaveKeepsItsNamesOrder() throws Throwable {
        copyOriginal();
        markRootId();
        start();
        action("main", "Просмотр исходного xml");
        assertEquals("Hello GUIWizard", text(preview().findViewById(R.id.main_text)));
        edit(R.id.main_text, "text", "Sorted");
        longTap(preview());
        // Only the names tables are compared: the saved file puts id first and keeps the
        // original's first 18 names at the same indexes, and the diff then logs no error.
        CXmlNamesTable before = new CXmlParser(Files.readAllBytes(original.toPath())).getOnlyNamesTable();
        CXmlNamesTable after = new CXmlParser(Files.readAllBytes(edited.toPath())).getOnlyNamesTable();
        assertEquals("id", after.getByIndex(0));
        for (int i = 0; i < 18; i++)
            assertEquals(before.getByIndex(i), after.getByIndex(i));
        action("main", "Сравнение с исходным в лог");
        assertEquals("", ZStatic.getStatic().getErrorLog());
    }

    @Test
    public void dumpShowsTheBlocksOfTheResourceOrTheFile() throws Exception {
        start();
        action("main", "Дамп в лог");
        action("main", "Лог");
        // With no file on the card, the dump comes from the resource and prints tags with their
        // attribute values.
        assertTrue(message(), message().startsWith("<LinearLayout> line:2\n"));
        assertTrue(message(), message().contains("    text=CDATA:\"Hello GUIWizard(0)\"\n"));

        copyOriginal();
        action("main", "Просмотр");
        edit(R.id.main_text, "text", "Changed");
        action("main", "Очистить лог");
        action("main", "Дамп в лог");
        action("main", "Лог");
        // With main.xml on the card the dump lists its blocks instead: the whole file is type 3
        // with an 8-byte header, so header=0, and 1740 bytes, 0x6cc in the bounds.
        assertTrue(message(), message().startsWith("type=3 header=0 size=1740 [0:6cc]\n"));
        assertTrue(message(), message().contains("<LinearLayout> line:2 commentIdx:-1\n"));
    }

    @Test
    public void diffListsTheWordsThatDiffer() throws Exception {
        start();
        action("main", "Просмотр");
        edit(R.id.main_text, "maxLines", "3");
        longTap(preview());
        closeMessage();
        // The binary saved with maxLines 3 becomes the original, so after saving 4 the diff finds
        // one differing word.
        Files.copy(edited.toPath(), original.toPath(), StandardCopyOption.REPLACE_EXISTING);
        edit(R.id.main_text, "maxLines", "4");
        longTap(preview());
        action("main", "Очистить лог");
        action("main", "Сравнение с исходным в лог");
        action("main", "Лог");
        // The log's last line gives a hex offset, the old word and the new one.
        assertTrue(message(), message().matches("(?s).*\n[0-9a-f]+ 3 4\n\n$"));
    }

    @Test
    public void deletingTheEditsOpensTheResourceAgain() throws Exception {
        start();
        action("main", "Просмотр");
        edit(R.id.main_text, "text", "Gone");
        longTap(preview());
        // Deleting removes both saved files, so mode 0 opens the resource again.
        action("main", "Удалить изменения");
        assertFalse(edited.exists());
        assertFalse(savedText.exists());
        action("main", "Просмотр");
        assertEquals("Hello GUIWizard", text(preview().findViewById(R.id.main_text)));
    }

    @Test
    public void theLogsShowErrorsAndClear() {
        start();
        // Mode 3 fails with no main.cxml, and the diff with no main.xml fails too and shows its
        // exception through fatal.
        action("main", "Просмотр измененного cxml");
        action("main", "Сравнение с исходным в лог");
        assertTrue(message(), message().startsWith("java.io.FileNotFoundException: /mnt/sdcard/GUIWizard/me.bribelor.guiwizard/data/main.xml"));
        action("main", "Лог");
        assertTrue(message(), message().startsWith("java.io.FileNotFoundException: /mnt/sdcard/GUIWizard/me.bribelor.guiwizard/data/main.cxml"));
        action("main", "Лог ошибок");
        // The error log separates entries with a line of dashes; clearing empties it.
        assertTrue(message(), message().startsWith("-----------------------------------\njava.io.FileNotFoundException"));
        action("main", "Очистить лог");
        action("main", "Лог ошибок");
        assertEquals("", message());
    }

    @Test
    public void attributeListsAreSavedAndReadBack() throws Throwable {
        start();
        action("main", "Сохранить списки атрибутов");
        action("main", "Сохранить автоматические списки атрибутов");
        // Both saves write one file per view class, named current. or auto. plus the class name.
        for (Class view : ZStatic.viewClasses) {
            assertTrue(new File(card, "current." + view.getName() + ".xml").exists());
            assertTrue(new File(card, "auto." + view.getName() + ".xml").exists());
        }
        ZVector current = new ZVector(android.widget.TextView.class);
        current.loadParams(new InputStreamReader(new FileInputStream(new File(card, "current.android.widget.TextView.xml")), "UTF-8"));
        assertEquals("[text, textColor, textSize, gravity, maxLines]", names(current));
        // The current TextView list holds its five own params, marked general; the automatic one
        // also has maxLines, but its first entry is not general.
        assertTrue(current.get(0).isGeneral());
        ZVector auto = new ZVector(android.widget.TextView.class);
        auto.loadParams(new InputStreamReader(new FileInputStream(new File(card, "auto.android.widget.TextView.xml")), "UTF-8"));
        assertTrue(names(auto), names(auto).contains("maxLines"));
        assertFalse(auto.get(0).isGeneral());
    }

    /**
     * Prints a ZVector's XML names in List.toString's bracket form, so the checks can compare
     * against that text.
     */
    static String names(ZVector list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.size(); i++)
            out.append(i == 0 ? "[" : ", ").append(list.get(i).getNameXml());
        return out.append("]").toString();
    }
}
