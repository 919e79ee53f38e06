/*
 * Keeps a list of 32-bit values that is read from or written to a block of type
 * CXmlParser.cxmlConstTable, whose header is empty. insertValue adds a value only if it is new and
 * returns its index, so equal values share one slot. getByIndex maps a stored value back to a name
 * through the RConst lookup in ZStatic.
 */
package me.bribelor.guiwizard.cxml;

import java.util.Vector;

import me.bribelor.guiwizard.ZStatic;
import me.bribelor.guiwizard.interfaces.ZException;

public class CXmlConstTable {
    private Vector<Integer> data = new Vector<Integer>();
    //-------------------------------------------------------------------------------------------------------------------
    public CXmlConstTable() {
    }
    //-------------------------------------------------------------------------------------------------------------------
    public CXmlConstTable(CXmlBlock block) throws Throwable {
        // The number of ints is the data length divided by 4; for example, a total of 48 with an
        // empty header gives (48-0-8)/4 = 10 values, read one after another.
        int dsize = (block.getSize() - block.getHsize() - 8) / 4;
        data.clear();
        for(int i=0;i<dsize;i++)
            data.add(block.readDataInt());
    }
    //-------------------------------------------------------------------------------------------------------------------
    public int size() {
        return data.size();
    }
    //-------------------------------------------------------------------------------------------------------------------
    public int get(int index) {
        return data.get(index);
    }
    //-------------------------------------------------------------------------------------------------------------------
    public void swap(int i,int j) {
        // Exchanges two entries in place; any index handed out earlier for either position now
        // refers to the other value.
        Integer tmp = data.get(i);
        data.set(i,data.get(j));
        data.set(j,tmp);
    }
    //-------------------------------------------------------------------------------------------------------------------
    public void parseBlocksTest(StringBuffer sb) throws Throwable {
        // Dumps one hex value per line, in table order.
        for(int i=0;i<data.size();i++)
            sb.append(Integer.toHexString(data.get(i))+"\n");
    }
    //-------------------------------------------------------------------------------------------------------------------
    public CXmlBlockWritable createBlock() throws Throwable {
        // An empty header; the data is the ints in table order.
        CXmlBlockWritable block = new CXmlBlockWritable(CXmlParser.cxmlConstTable, 0);
        for(int i=0;i<data.size();i++)
            block.writeDataInt(data.get(i));
        return block;
    }
    //-------------------------------------------------------------------------------------------------------------------
    public void clear() {
        data.clear();
    }
    //-------------------------------------------------------------------------------------------------------------------
    public int insertValue(int val) {
        // Linear search, so a value already present returns its first index and the list never
        // holds duplicates; for example, inserting 5, 7, 5 yields 0, 1, 0.
        for(int i=0;i<data.size();i++)
            if (data.get(i)==val)
                return i;
        data.add(val);
        return data.size()-1;
    }
    //-------------------------------------------------------------------------------------------------------------------
    public String getByIndex(int index) throws Throwable {
        if (data==null)
            throw new ZException(ZException.bug,"Нет таблицы констант");
        if (index<0 || index>=data.size())
            throw new ZException(ZException.bug,"Недопустимый индекс в таблице констант "+index+" ["+data.size()+"]");
        // Index errors above are thrown to the caller; from here on, failures are logged instead.
        int v = data.get(index);
        ZStatic stat = ZStatic.getStatic();
        try {
            String r = "";
            // Zero maps to an empty string without a lookup.
            if (v==0)
                r = "";
            else {
                // A nonzero value with no known name becomes an exception, which the catch below
                // turns into a log entry and a null result.
                r = stat.RConst.getNameByValue(v);
                if (r==null)
                    throw new ZException(ZException.bug,"Недопустимый значение константы "+Integer.toHexString(v));
            }
            return r;
        } catch(Throwable e) {
            stat.toLog(e);
        }
        return null;
    }
    //-------------------------------------------------------------------------------------------------------------------
    }
