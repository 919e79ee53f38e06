/*
 * Robolectric tests of the binary layout code. A layout loaded from the resources is compiled by
 * CXmlParser into binary XML, then dumped and read back. CXmlBlock and CXmlBlockWritable are
 * checked to refuse offsets and sizes past their bounds. compile drives the writer in its required
 * order, createBinaryLayout then writeBinaryLayout. error turns a run into the ZException message
 * it raised, so tests can compare the exact text, and clearCard runs after each test so card files
 * don't carry over.
 */
package me.bribelor.guiwizard;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import me.bribelor.guiwizard.cxml.CXmlBlock;
import me.bribelor.guiwizard.cxml.CXmlBlockWritable;
import me.bribelor.guiwizard.cxml.CXmlNamesTable;
import me.bribelor.guiwizard.cxml.CXmlParser;
import me.bribelor.guiwizard.interfaces.ZException;
import me.bribelor.guiwizard.test.ZActivity;
import me.bribelor.guiwizard.zview.ZView;

/** The binary layout: written from a tree, read back through the platform and the wizard's parser, and its blocks' bounds. */
@RunWith(RobolectricTestRunner.class)
public class CXmlTest {
    @After
    public void clean() {
        Wizard.clearCard();
    }

    /** The layout compiled to binary XML, its names sorted by orig where one is given. */
    static byte[] compile(ZView layout, CXmlNamesTable orig) throws Throwable {
        CXmlParser writer = new CXmlParser();
        writer.createBinaryLayout(layout, orig);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        writer.writeBinaryLayout(new DataOutputStream(bytes));
        return bytes.toByteArray();
    }

    @Test
    public void aLayoutWrittenAndReadBackIsTheSame() throws Throwable {
        ZActivity activity = Wizard.start();
        ZStatic G = ZStatic.getStatic();
        ZView layout = G.loadLayoutFromResource(activity, 0);
        // The tree printed as text; the same call on the refreshed tree must give the same string,
        // so a round trip through binary loses nothing the printer shows.
        String xml = layout.createXMLTree(false, true, G.changeFilter);
        ZView again = G.refreshLayout(activity, layout);
        assertEquals(xml, again.createXMLTree(false, true, G.changeFilter));

        StringBuffer dump = new StringBuffer();
        new CXmlParser(compile(again, null)).parseBlocksTest(dump);
        assertTrue(dump.toString(), dump.toString().contains("<LinearLayout> line:2 commentIdx:-1\n"));
        assertTrue(dump.toString(), dump.toString().contains("android:text=300:\"Centered\"\n"));
        assertFalse(dump.toString(), dump.toString().contains("Незакрытый"));

        // Sorted by an original with fewer attribute names, then the prefix; or by one shorter
        // than the layout's names: each name keeps its id.
        for (String[] names : new String[][]{{"layout_width", "layout_height", "android"}, {"layout_width"}}) {
            CXmlNamesTable orig = new CXmlNamesTable();
            for (String name : names)
                orig.insertValue(name);
            // Compiled with orig and read back through the platform, the layout must print exactly
            // as before.
            assertEquals(xml, G.loadLayoutFromByteArray(activity, compile(layout, orig)).createXMLTree(false, true, G.changeFilter));
        }
    }

    /** Little-endian block prefix: type, header size, total size. */
    static byte[] block(int type, int hsize, int size, int length) {
        // Only the low byte of each little-endian field is set, which is enough for values under
        // 256: hsize 12 and size 20 give a 12-byte header in a 20-byte block.
        byte[] out = new byte[length];
        out[0] = (byte) type;
        out[2] = (byte) hsize;
        out[4] = (byte) size;
        return out;
    }

    /**
     * Returns the ZException's message, a marker naming any other throwable, or "no error", so a
     * failed assertion shows which of the three happened.
     */
    static String error(ThrowingRunnable run) {
        try {
            run.run();
        } catch (ZException ex) {
            return ex.getMessage();
        } catch (Throwable ex) {
            return "not a ZException: " + ex;
        }
        return "no error";
    }

    interface ThrowingRunnable {
        void run() throws Throwable;
    }

    @Test
    public void blocksRefuseOffsetsAndSizesOutsideThem() throws Throwable {
        // The declared size 16 differs from the 20 bytes given, so the constructor refuses it.
        assertEquals("недопустимый размер блока 16 [20]", error(() -> new CXmlBlock(block(3, 8, 16, 20))));
        byte[] bytes = block(3, 12, 20, 20);
        bytes[8] = 0x44;
        bytes[16] = 0x11;
        CXmlBlock main = new CXmlBlock(bytes);
        // getHsize counts the header past the 8-byte prefix, 12 - 8 = 4; getDsize is the rest of
        // the block, 20 - 12 = 8.
        assertEquals(4, main.getHsize());
        assertEquals(8, main.getDsize());
        // Data offset 4 is byte 12 + 4 = 16, where 0x11 was put; header offset 0 is byte 8,
        // holding 0x44.
        assertEquals(0x11, main.getDataInt(4));
        assertEquals(0x44, main.getHeaderInt(0));
        // An int at 5 would need data bytes 5 to 8 of 8, a short at 7 bytes 7 and 8, -1 is below
        // the start, and a header int at 1 would need bytes 1 to 4 of 4.
        assertEquals("недопустимое смещение данных5 [8]", error(() -> main.getDataInt(5)));
        assertEquals("недопустимое смещение данных7 [8]", error(() -> main.getDataShort(7)));
        assertEquals("недопустимое смещение данных-1 [8]", error(() -> main.getDataByte(-1)));
        assertEquals("недопустимое смещение заголовка1 [4]", error(() -> main.getHeaderInt(1)));

        // An outer block with an 8-byte header whose data starts with one inner block at byte 8:
        // type 1, header 8, size 16.
        byte[] nested = block(3, 8, 20, 20);
        nested[8] = 1;
        nested[10] = 8;
        nested[12] = 16;
        // The inner block would end at 8 + 16 = 24, past the outer end 20, shown in hex as 0x14 in
        // the bounds.
        assertEquals("несовпадение концов блоков 24 [0:14]", error(() -> new CXmlBlock(nested).createInnerBlocks()));
        nested[12] = 0;
        // A zero inner size is refused as well.
        assertEquals("недопустимый размер блока 0 [8]", error(() -> new CXmlBlock(nested).createInnerBlocks()));

        // A writable block with a 4-byte header; after one int of data, setDataInt at 1 would need
        // data bytes 1 to 4 of 4, and header byte 4 lies past the header.
        CXmlBlockWritable out = new CXmlBlockWritable(1, 4);
        out.writeDataInt(5);
        assertEquals("недопустимое смещение данных1 [4]", error(() -> out.setDataInt(1, 7)));
        assertEquals("недопустимое смещение заголовка4 [4]", error(() -> out.setHeaderByte(4, 7)));
    }
}
