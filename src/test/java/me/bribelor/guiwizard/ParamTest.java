/*
 * Robolectric tests of the value rules the editors rest on. ZParam.valueType tells a text's form
 * and ZParam.parseValue packs it into an int. Each param class parses text with valueFromString
 * and prints it with valueToString. ZLP is checked to print each layout attribute once and to
 * apply its edited params back to a view, and the enum classes to map numbers to names. start
 * launches the activity before each test, so ZStatic and the app's resources are ready, and clean
 * clears the card.
 */
package me.bribelor.guiwizard;

import static org.junit.Assert.*;

import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import me.bribelor.guiwizard.test.ZActivity;
import me.bribelor.guiwizard.zlayout.ZLP;
import me.bribelor.guiwizard.zparam.*;

/** The rules the editors rest on: how a value's text is typed and packed, and each param class's parse and print. */
@RunWith(RobolectricTestRunner.class)
public class ParamTest {
    private ZActivity activity;

    @Before
    public void start() {
        activity = Wizard.start();
    }

    @After
    public void clean() {
        Wizard.clearCard();
    }

    @Test
    public void valueTypeTellsEachForm() {
        // Each form is told from the text alone; 0xzz fails as hex and falls back to a string
        // rather than an error.
        assertEquals(ZParam.typeColor, ZParam.valueType("#ff0000"));
        assertEquals(ZParam.typeId, ZParam.valueType("@2130837504"));
        assertEquals(ZParam.typeBoolean, ZParam.valueType("false"));
        assertEquals(ZParam.typeDP, ZParam.valueType("wrap_content"));
        assertEquals(ZParam.typeDP, ZParam.valueType("12dip"));
        assertEquals(ZParam.typeInt, ZParam.valueType("-7"));
        assertEquals(ZParam.typeInt16, ZParam.valueType("0x1f"));
        assertEquals(ZParam.typeFloat, ZParam.valueType("1.5"));
        assertEquals(ZParam.typeString, ZParam.valueType("0xzz"));
        assertEquals(ZParam.typeString, ZParam.valueType("Hello"));
    }

    @Test
    public void parseValuePacksEachFormIntoAnInt() {
        // An @ reference packs its number; a name after @ has none and packs as 0.
        assertEquals(2130837504, ZParam.parseValue("@2130837504"));
        assertEquals(0, ZParam.parseValue("@main"));
        // Size words give the platform's constants, wrap_content -2 and fill_parent or
        // match_parent -1; booleans pack as 0 and -1.
        assertEquals(-2, ZParam.parseValue("wrap_content"));
        assertEquals(-1, ZParam.parseValue("fill_parent"));
        assertEquals(-1, ZParam.parseValue("match_parent"));
        assertEquals(0, ZParam.parseValue("false"));
        assertEquals(-1, ZParam.parseValue("true"));
        // Dimensions keep the number from bit 8 up and the unit in the low byte, 1 for dip and 2
        // for sp: 12dip is 12 * 256 + 1 = 3073.
        assertEquals(12 << 8 | 1, ZParam.parseValue("12dip"));
        assertEquals(14 << 8 | 2, ZParam.parseValue("14.0sp"));
        assertEquals(7, ZParam.parseValue("7"));
        // Hex and # colours both give the raw 32-bit value; a float gives its IEEE bits.
        assertEquals(0xff00ccdd, ZParam.parseValue("0xff00ccdd"));
        assertEquals(0xff00ff00, ZParam.parseValue("#ff00ff00"));
        assertEquals(Float.floatToIntBits(1.5f), ZParam.parseValue("1.5"));
        // Plain text packs as 0 with nothing logged, while a broken colour also gives 0 but leaves
        // a NumberFormatException in the error log.
        assertEquals(0, ZParam.parseValue("Hello"));
        assertEquals("", ZStatic.getStatic().getErrorLog());
        assertEquals(0, ZParam.parseValue("#zz"));
        assertTrue(ZStatic.getStatic().getErrorLog().contains("NumberFormatException"));
    }

    /** Parses the text into the param as the value dialog does, then prints it back. */
    static String edit(ZParamInt param, String text) {
        // A refused text is reported as refused; an accepted one is marked set, as in the dialog,
        // and printed.
        if (!param.valueFromString(text))
            return "refused";
        param.setNoValue(false);
        return param.valueToString();
    }

    @Test
    public void numbersParseTheirOwnFormOnly() {
        assertEquals("12", edit(new ZParamInt("maxLines"), "12"));
        // The int param also accepts hex and prints it in decimal, 0x10 as 16; floats and @ ids
        // are refused.
        assertEquals("16", edit(new ZParamInt("maxLines"), "0x10"));
        assertEquals("refused", edit(new ZParamInt("maxLines"), "1.5"));
        assertEquals("refused", edit(new ZParamInt("maxLines"), "@" + R.id.main_text));
        // ZParamIntHex wants the 0x form and prints it back in hex, including values with the top
        // bit set.
        assertEquals("0x1f", edit(new ZParamIntHex("inputType", 0), "0x1f"));
        assertEquals("refused", edit(new ZParamIntHex("inputType", 0), "31"));
        assertEquals("0xfffffffe", edit(new ZParamIntHex("inputType", 0), "0xfffffffe"));
        ZParamInt lines = new ZParamInt("maxLines");
        // valueFromString alone already makes an int print.
        assertTrue(lines.valueFromString("12"));
        assertEquals("12", lines.valueToString());
        // Floats print in Java's float text, so 3 becomes 3.0.
        assertEquals("1.5", edit(new ZParamFloat("alpha", 0f), "1.5"));
        assertEquals("3.0", edit(new ZParamFloat("alpha", 0f), "3"));
        assertEquals("refused", edit(new ZParamFloat("alpha", 0f), "half"));
    }

    @Test
    public void dimensionsAndColoursKeepTheirUnitAndResource() {
        // fill_parent prints as match_parent, 0px prints empty, and a number without a unit is
        // refused.
        assertEquals("12dip", edit(new ZParamDP("padding", 0), "12dip"));
        assertEquals("match_parent", edit(new ZParamDP("padding", 0), "fill_parent"));
        assertEquals("wrap_content", edit(new ZParamDP("padding", 0), "wrap_content"));
        assertEquals("", edit(new ZParamDP("padding", 0), "0px"));
        assertEquals("refused", edit(new ZParamDP("padding", 0), "12"));
        // Built from a dimen resource id, the param prints its reference and packs as an id, not a
        // dimension.
        ZParamDP dimen = new ZParamDP("padding", R.dimen.gap_large);
        assertEquals("@dimen/gap_large", dimen.valueToString());
        assertEquals(ZParam.typeId, dimen.getBinaryType());

        assertEquals("#ff00ff00", edit(new ZParamColor("textColor", 0), "#ff00ff00"));
        assertEquals("refused", edit(new ZParamColor("textColor", 0), "red"));
        // testBinaryType checks whether a text's form fits the param.
        assertTrue(new ZParamColor().testBinaryType("#ff00ff00"));
        assertFalse(new ZParamColor().testBinaryType("12"));
        // Built from a colour resource id, the param prints @color/red once marked set, and packs
        // as an id.
        ZParamColor color = new ZParamColor("textColor", R.color.red);
        color.setNoValue(false);
        assertEquals("@color/red", color.valueToString());
        assertEquals(ZParam.typeId, color.getBinaryType());
    }

    @Test
    public void booleansAndTexts() {
        assertEquals("true", edit(new ZParamBoolean("clickable", false), "true"));
        assertEquals("refused", edit(new ZParamBoolean("clickable", false), "yes"));
        // A boolean built with no value prints empty.
        assertEquals("", new ZParamBoolean().valueToString());
        assertEquals("any text", edit(new ZParamString("hint", ""), "any text"));
        assertEquals("Привет", edit(new ZParamCharSequence("text", ""), "Привет"));
        assertEquals(ZParam.typeString, new ZParamCharSequence("text", "x").getBinaryType());
    }

    @Test
    public void idsPrintTheirResourceName() throws Throwable {
        // Ids print as @+id/name; 0 and an id with no resource name print empty, and a bare name
        // is refused.
        assertEquals("@+id/main_text", new ZParamId("id", R.id.main_text).valueToString());
        assertEquals("", new ZParamId("id", 0).valueToString());
        assertEquals("", new ZParamId("id", 0x7f0b7777).valueToString());
        assertEquals("refused", edit(new ZParamId("id", 0), "main_text"));
        ZParamImage image = new ZParamImage("src", 0);
        // ZParamImage accepts a drawable reference but not an id resource.
        assertTrue(image.testBinaryType("@" + R.drawable.ic_picture));
        assertFalse(image.testBinaryType("@" + R.id.main_text));

        // Each setNewIdAndName makes a new id of the array type, so two names get different
        // values.
        ZParamResourceId array = new ZParamResourceId(ZStatic.typeIdArray);
        array.setNewIdAndName("first");
        int first = array.getValue();
        array.setNewIdAndName("second");
        assertNotEquals(first, array.getValue());
    }

    @Test
    public void layoutParamsWriteEachAttributeOnceAndApplyTheirEdits() throws Throwable {
        // -1 and -2 print as match_parent and wrap_content, and the gravity by name.
        LinearLayout.LayoutParams linear = new LinearLayout.LayoutParams(-1, -2);
        linear.gravity = Gravity.BOTTOM;
        assertEquals("    android:layout_width=\"match_parent\"\n    android:layout_height=\"wrap_content\"\n"
                + "    android:layout_gravity=\"bottom\"\n", ZLP.create(linear).toXML());

        RelativeLayout.LayoutParams relative = new RelativeLayout.LayoutParams(-2, -2);
        relative.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The three rules print after the sizes in the order added, the anchored one as an @+id
        // reference and the others as true.
        relative.addRule(RelativeLayout.START_OF, R.id.main_text);
        relative.addRule(RelativeLayout.ALIGN_PARENT_END);
        ZLP rules = ZLP.create(relative);
        assertEquals("    android:layout_width=\"wrap_content\"\n    android:layout_height=\"wrap_content\"\n"
                + "    android:layout_centerInParent=\"true\"\n    android:layout_startOf=\"@+id/main_text\"\n"
                + "    android:layout_alignParentEnd=\"true\"\n", rules.toXML());
        // createLPParams builds the editable list that changeLP then applies to the view's layout
        // params.
        rules.createLPParams();
        TextView view = new TextView(activity);
        rules.changeLP(view);
        // Left to right, START_OF resolves to LEFT_OF.
        assertEquals(R.id.main_text, ((RelativeLayout.LayoutParams) view.getLayoutParams()).getRules()[RelativeLayout.LEFT_OF]);

        ZLP frame = ZLP.create(new FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM));
        // Changing only layout_width keeps the gravity of the params ZLP was made from.
        frame.createLPParams().getByName("layout_width").setValue(ZParam.match_parent);
        frame.changeLP(view);
        assertEquals(ZParam.match_parent, view.getLayoutParams().width);
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) view.getLayoutParams()).gravity);
    }

    @Test
    public void enumsMapValuesToTheirNames() {
        ZVector values = new ZVector();
        values.add(new ZParamInt("LinearLayout.HORIZONTAL", 0));
        values.add(new ZParamInt("LinearLayout.VERTICAL", 1));
        // The part after the dot, lower-cased, is what valueToString prints for each value.
        ZParamEnumInt orientation = new ZParamEnumInt("orientation", values);
        assertTrue(orientation.valueFromString("1"));
        assertEquals("vertical", orientation.valueToString());
        assertEquals(1, orientation.getValue());
        // A number with no name is accepted but prints empty; a name is refused, as the text must
        // be a number.
        assertTrue(orientation.valueFromString("5"));
        assertEquals("", orientation.valueToString());
        assertFalse(orientation.valueFromString("vertical"));

        ZParamEnumClassScaleType scale = new ZParamEnumClassScaleType();
        // 7 is centerInside in the platform's scaleType numbering; 42 has no name and prints
        // empty.
        scale.setValue(7);
        assertEquals("centerInside", scale.valueToString());
        scale.setValue(42);
        assertEquals("", scale.valueToString());
    }
}
