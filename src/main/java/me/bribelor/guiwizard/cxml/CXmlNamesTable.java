/*
 * Keeps a list of strings that is read from or written to a block of type
 * CXmlParser.cxmlNamesTable. The header holds five ints: the string count at 0, flags at 8, and at
 * 12 the start of the string area measured from the start of the block. The data holds one offset
 * per string, relative to that area, then each string as two length prefixes, its UTF-8 bytes and
 * a zero byte, padded to a multiple of 4. insertValue deduplicates, so an index always points to
 * one distinct string.
 */
package me.bribelor.guiwizard.cxml;

import java.util.Vector;

import me.bribelor.guiwizard.interfaces.ZException;

public class CXmlNamesTable {
    private Vector<String> strData;
    // флаги таблицы строк
    private static final int flag_sorted = 0x0001;
    private static final int flag_utf8 = 0x0100;
    //-------------------------------------------------------------------------------------------------------------------
    public CXmlNamesTable() {
        strData = new Vector<String>();
    }
    //-------------------------------------------------------------------------------------------------------------------
    public CXmlNamesTable(CXmlBlock block) throws Throwable {
        strData = new Vector<String>();
        // Header int 0 is the string count and sizes the offset table that follows.
        int nStr = block.getHeaderInt(0); // nStr
        block.getHeaderInt(4);
        // Turns the header value into a position inside the data by removing the header and the
        // 8-byte prefix. For three strings as written by createBlock, 3*4+28 = 40 gives 40-20-8 =
        // 12, just past the three offsets.
        int stringsBase = block.getHeaderInt(12) - block.getHsize() - 8;
        block.getHeaderInt(16);
        int offset[] = new int[nStr];
        strData.clear();
        for (int i = 0; i < nStr; i++)
            offset[i] = block.readDataInt();
        for (int i = 0; i < nStr; i++) {
            // Each string is found by jumping to its relative offset within the string area, so
            // the strings can be read in any order.
            block.setPos(offset[i] + stringsBase);
            // Two lengths come first, in UTF-16 units and then in bytes, each in one byte, or in
            // two when the first has its top bit set. Only the byte count is used.
            if ((block.readDataByte() & 0x80) != 0)
                block.readDataByte();
            int len = block.readDataByte();
            // A set top bit joins two bytes; for example, 0x81 0x2C gives (0x01<<8)|0x2C = 300
            // bytes.
            if ((len & 0x80) != 0)
                len = ((len & 0x7f) << 8) | block.readDataByte();
            byte[] buf = new byte[len];
            for (int j = 0; j < len; j++)
                buf[j] = (byte) block.readDataByte();
            // Exactly len bytes are decoded, so the trailing zero byte is not part of the string.
            String str = new String(buf,"UTF-8");
            strData.add(str);
        }
    }
    //-------------------------------------------------------------------------------------------------------------------
    public int size() {
        return strData.size();
    }
    //-------------------------------------------------------------------------------------------------------------------
    public void swap(int i,int j) {
        String tmp = strData.get(i);
        strData.set(i,strData.get(j));
        strData.set(j,tmp);
    }
    //-------------------------------------------------------------------------------------------------------------------
    public void parseBlocksTest(StringBuffer sb) throws Throwable {
        for(int i=0;i<strData.size();i++)
            sb.append(strData.get(i)+"\n");
    }
    //-------------------------------------------------------------------------------------------------------------------
    public CXmlBlockWritable createBlock() throws Throwable {
        // The header is five ints, 20 bytes.
        CXmlBlockWritable out = new CXmlBlockWritable(CXmlParser.cxmlNamesTable, 5*4);
        out.setHeaderInt(0, strData.size());
        out.setHeaderInt(4, 0);
        out.setHeaderInt(8, flag_utf8);
        // 28 is the 20-byte header plus the 8-byte prefix, so the string area starts right after
        // the offset table.
        out.setHeaderInt(12, strData.size()*4+28);
        out.setHeaderInt(16, 0);
        // Writes zero placeholders for the offsets; they must exist before setDataInt can patch
        // them below.
        for(int i=0;i<strData.size();i++)
            out.writeDataInt(0);
        int strBase = out.getDsize();
        for(int i=0;i<strData.size();i++) {
            byte[] buf = strData.get(i).getBytes("UTF-8");
            int len = buf.length;
            // Each offset is measured from the end of the offset table, matching how the
            // constructor adds stringsBase when reading.
            out.setDataInt(i*4,out.getDsize()-strBase);
            // The length in UTF-16 units, then in bytes; one above 0x7f takes two bytes, top bit set.
            int chars = strData.get(i).length();
            if (chars > 0x7f)
                out.writeDataByte(0x80 | chars >> 8);
            out.writeDataByte(chars);
            if (len > 0x7f)
                out.writeDataByte(0x80 | len >> 8);
            out.writeDataByte(len);
            for(int j=0;j<len;j++)
                out.writeDataByte(buf[j]);
            out.writeDataByte(0);  // завершающий ноль
        }
        // Pads the data to a multiple of 4; for example, a data size of 13 gets three zero bytes
        // to reach 16.
        while(out.getDsize()%4 != 0)
            out.writeDataByte(0);
        return out;
    }
    //-------------------------------------------------------------------------------------------------------------------
    public void clear() {
        strData.clear();
    }
    //-------------------------------------------------------------------------------------------------------------------
    public int insertValue(String var) {
        // Returns the existing index for an equal string; otherwise appends the string and returns
        // its new last index.
        int indx = testValue(var);
        if (indx==-1) {
            strData.add(var);
            indx = strData.size()-1;
        }
        return indx;
    }
    //-------------------------------------------------------------------------------------------------------------------
    public int testValue(String var) {
        // Compares with equals, so only an exact match counts; returns -1 when the string is
        // absent.
        for(int i=0;i<strData.size();i++) {
            if (strData.get(i).equals(var))
                return i;
        }
        return -1;
    }
    //-------------------------------------------------------------------------------------------------------------------
    public String getByIndex(int index) throws Throwable {
        if (strData==null)
            throw new ZException(ZException.bug,"Нет таблицы имен");
        // Valid indexes are 0..size-1; anything else throws instead of returning null.
        if (index<0 || index>=strData.size())
            throw new ZException(ZException.bug,"Недопустимый индекс в таблице имен "+index+" ["+strData.size()+"]");
        return strData.get(index);
    }
    //-------------------------------------------------------------------------------------------------------------------
}
