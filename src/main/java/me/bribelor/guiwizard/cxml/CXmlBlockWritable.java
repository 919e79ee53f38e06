/*
 * Builds one binary block in memory and writes it out in little-endian order. The header is a
 * fixed-size array filled by position, and the data is a growing buffer that is appended to and
 * can later be patched in place. write sends a 2-byte type, the 2-byte header length plus 8, and
 * the 4-byte total size, then the header and the used part of the data. Patching must come after
 * appending: the setData* methods accept only positions below the count of bytes already written.
 */
package me.bribelor.guiwizard.cxml;

import java.io.DataOutputStream;
import java.io.OutputStream;

import me.bribelor.guiwizard.interfaces.ZException;

public class CXmlBlockWritable {
    /**
     * Growable buffer; only the first dsize bytes hold data, and the rest is spare capacity.
     */
    private byte[] data = null;
    /**
     * Fixed header of hsize bytes, zero until set through the setHeader* methods.
     */
    private byte[] head = null;
    private int type = 0;
    private int hsize = 0;
    private int dsize = 0;
    //----------------------------------------------------------------------------------------------------------------
    public CXmlBlockWritable(int etype, int ehsize) throws Throwable {
        // Starts with 100 bytes of capacity; extend doubles it as needed.
        data = new byte[100];
        head = new byte[ehsize];
        hsize = ehsize;
        type = etype;
        dsize = 0;
    }
    //----------------------------------------------------------------------------------------------------------------
    public int getSize()         { return dsize+hsize+8; }
    public int getType()         { return type;  }
    public int getHsize()        { return hsize; }
    public int getDsize()        { return dsize; }
    //----------------------------------------------------------------------------------------------------------------
    public void writeShort(OutputStream out, int v) throws Throwable {
        // OutputStream.write keeps only the low 8 bits, so 0x1234 goes out as 0x34 then 0x12.
        out.write(v);
        out.write(v>>8);
    }
    //----------------------------------------------------------------------------------------------------------------
    public void writeInt(OutputStream out, int v) throws Throwable {
        // Low half first, so 0x12345678 is written as 78 56 34 12.
        writeShort(out,v);
        writeShort(out,v>>16);
    }
    //----------------------------------------------------------------------------------------------------------------
    public void write(DataOutputStream out) throws Throwable {
        // Field order is type, header length including the 8-byte prefix, and total size; only
        // dsize bytes of the buffer are sent, not its full capacity.
        writeShort(out, type);
        writeShort(out, hsize + 8);
        writeInt(out, getSize());
        out.write(head);
        out.write(data,0,dsize);
    }
    //----------------------------------------------------------------------------------------------------------------
    private void extend()  {
        // Keeps more than 4 free bytes, enough for the largest single append (writeDataInt). With
        // capacity 100 and dsize 96 the test fails, so the buffer grows to 200.
        if (dsize + 4 < data.length)
            return;
        byte[] two = new byte[data.length*2];
        // Only the used bytes need copying; the rest of the new array stays zero.
        for(int i=0;i<dsize;i++)
            two[i] = data[i];
        data = two;
    }
    //----------------------------------------------------------------------------------------------------------------
    public void setHeaderByte(int pos, int v) throws Throwable {
        // Valid positions are 0..hsize-1, and only the low byte of v is stored.
        if (pos<0 || pos>=hsize)
            throw new ZException(ZException.bug,"недопустимое смещение заголовка"+pos+" ["+hsize+"]");
        head[pos] = (byte)v;
    }
    //----------------------------------------------------------------------------------------------------------------
    public void setDataByte(int pos, int v) throws Throwable {
        // Can only overwrite bytes already appended; it never grows the data.
        if (pos<0 || pos>=dsize)
            throw new ZException(ZException.bug,"недопустимое смещение данных"+pos+" ["+dsize+"]");
        data[pos] = (byte)v;
    }
    //----------------------------------------------------------------------------------------------------------------
    public void writeDataByte(int v) throws Throwable {
        extend();
        data[dsize++] = (byte)v;
    }
    //----------------------------------------------------------------------------------------------------------------
    public void setHeaderShort(int pos, int v) throws Throwable {
        // pos may be at most hsize-2 so that both bytes fall inside the header.
        if (pos<0 || pos>=hsize-1)
            throw new ZException(ZException.bug,"недопустимое смещение заголовка"+pos+" ["+hsize+"]");
        setHeaderByte(pos,v);
        setHeaderByte(pos+1,v>>8);
    }
    //----------------------------------------------------------------------------------------------------------------
    public void setDataShort(int pos, int v) throws Throwable {
        // pos may be at most dsize-2, so both bytes must already have been appended.
        if (pos<0 || pos>=dsize-1)
            throw new ZException(ZException.bug,"недопустимое смещение данных"+pos+" ["+dsize+"]");
        setDataByte(pos,v);
        setDataByte(pos+1,v>>8);
    }
    //----------------------------------------------------------------------------------------------------------------
    public void writeDataShort(int v) throws Throwable {
        extend();
        data[dsize++] = (byte)v;
        data[dsize++] = (byte)(v>>8);
    }
    //----------------------------------------------------------------------------------------------------------------
    public void setHeaderInt(int pos, int v) throws Throwable {
        // pos may be at most hsize-4. The value is split into two little-endian shorts.
        if (pos<0 || pos>=hsize-3)
            throw new ZException(ZException.bug,"недопустимое смещение заголовка"+pos+" ["+hsize+"]");
        setHeaderShort(pos,v);
        setHeaderShort(pos+2,v>>16);
    }
    //----------------------------------------------------------------------------------------------------------------
    public void setDataInt(int pos, int v) throws Throwable {
        // Patches 4 appended bytes; used to fill placeholders written earlier with writeDataInt.
        if (pos<0 || pos>=dsize-3)
            throw new ZException(ZException.bug,"недопустимое смещение данных"+pos+" ["+dsize+"]");
        setDataShort(pos,v);
        setDataShort(pos+2,v>>16);
    }
    //----------------------------------------------------------------------------------------------------------------
    public void writeDataInt(int v) throws Throwable {
        // One extend call covers all four bytes, since extend always leaves more than 4 free.
        extend();
        data[dsize++] = (byte)v;
        data[dsize++] = (byte)(v>>8);
        data[dsize++] = (byte)(v>>16);
        data[dsize++] = (byte)(v>>24);
    }
    //----------------------------------------------------------------------------------------------------------------
    public String toString() {
        // The type is shown in hex; the sizes exclude the 8-byte prefix.
        return "type="+Integer.toHexString(type)+" header="+hsize+" size="+dsize;
    }
    //----------------------------------------------------------------------------------------------------------------
}
