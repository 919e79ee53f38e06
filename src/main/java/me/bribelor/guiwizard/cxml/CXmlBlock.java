/*
 * Reads one little-endian block from a shared byte array: two bytes of type, two of header size,
 * four of total size, then the rest of the header, then data. Header and data reads are
 * range-checked against hsize and dsize, and the read*Data methods step the cursor pos through the
 * data. createInnerBlocks splits the data area into back-to-back child blocks over the same array,
 * which must end exactly at the parent's end.
 */
package me.bribelor.guiwizard.cxml;

import java.util.Vector;

import me.bribelor.guiwizard.interfaces.ZException;

public class CXmlBlock {
	private byte[] data;			// Среда отображения XML-файла
	private int beg;				// Начало в byte[]
	private int size;				// Размер блока
	private int pos;
	private int type;
	private int hsize;
	private int dsize;
	/** Блок первого уровня. beg=0 */
	public CXmlBlock(byte[] bytes) throws Throwable {
		data = bytes;
		beg = 0;
		size = data.length;
		// Only the top-level block checks that its stored size equals the whole array length.
		setHeader(true);
	}
	/** Блоки 2 уровня. начало в xml блоке */
	public CXmlBlock(byte[] bytes, int inBeg) throws Throwable {
		data = bytes;
		beg = inBeg;
		// Size is taken from the header, as a nested block covers only part of the array.
		setHeader(false);
	}
	public int getBeg(){ return beg; }
	public int getSize(){ return size; }
	public int getPos(){ return pos; }
	public int getType(){ return type; }
	public int getHsize(){ return hsize; }
	public int getDsize(){ return dsize; }
	public void setPos(int pos){ this.pos = pos; }
	private void setHeader(boolean test) throws Throwable{
		type = getShort(0);
		hsize = getShort(2);
		pos = 0;
		int sz = getInt(4);
		if( test && sz != size )
			throw new ZException(ZException.bug,"недопустимый размер блока "+sz+" ["+size+"]");
		size = sz;
		// The stored header size counts the 8 fixed bytes, so dsize is taken before hsize drops
		// them; e.g. size 40 and header 12 give dsize 28 and hsize 4, with data starting at
		// beg+12.
		dsize = size-hsize;
		hsize -= 8;
	}
	private int getByte(int shift) throws Throwable{
		return data[beg+shift] & 0xff;
	}
	public int getHeaderByte(int pos) throws Throwable{
		if( pos < 0 || pos >= hsize )
			throw new ZException(ZException.bug,"недопустимое смещение заголовка"+pos+" ["+hsize+"]");
		return getByte(pos+8);
	}
	public int getDataByte(int pos) throws Throwable{
		if( pos < 0 || pos >= dsize )
			throw new ZException(ZException.bug,"недопустимое смещение данных"+pos+" ["+dsize+"]");
		return getByte(hsize+8+pos);
	}
	public int readDataByte() throws Throwable{
		// pos moves only after the checked read succeeds, so a failed read leaves the cursor
		// unchanged.
		int vv = getDataByte(pos);
		pos += 1;
		return vv;
	}
	
	public int getHeaderShort(int pos) throws Throwable{
		// The bound hsize-1 keeps both bytes of the short inside the header.
		if( pos < 0 || pos >= hsize-1 )
			throw new ZException(ZException.bug,"недопустимое смещение заголовка"+pos+" ["+hsize+"]");
		return getShort(pos+8);
	}
	public int getDataShort(int pos) throws Throwable{
		if( pos < 0 || pos >= dsize-1 )
			throw new ZException(ZException.bug,"недопустимое смещение данных"+pos+" ["+dsize+"]");
		return getShort(hsize+8+pos);
	}
	private int getShort(int shift) throws Throwable{
		// Low byte first: bytes 0x34, 0x12 give 0x1234.
		return (data[beg+shift] & 0x00ff) | ((data[beg+shift+1]<<8) & 0xff00);
	}
	public int readDataShort() throws Throwable{
		int vv = getDataShort(pos);
		pos += 2;
		return vv;
	}
	
	public int getHeaderInt(int pos) throws Throwable{
		if( pos < 0 || pos >= hsize-3 )
			throw new ZException(ZException.bug,"недопустимое смещение заголовка"+pos+" ["+hsize+"]");
		return getInt(pos+8);
	}
	public int getDataInt(int pos) throws Throwable{
		if( pos < 0 || pos >= dsize-3 )
			throw new ZException(ZException.bug,"недопустимое смещение данных"+pos+" ["+dsize+"]");
		return getInt(hsize+8+pos);
	}
	
	public int getInt(int shift) throws  Throwable{
		return (( data[beg+shift] & 0x000000ff) | ((data[beg+shift+1]<<8) & 0x0000ff00)
	    | ((data[beg+shift+2]<<16) & 0x00ff0000) | ((data[beg+shift+3]<< 24) & 0xff000000));
	}
	
	public int readDataInt() throws Throwable{
		int vv = getDataInt(pos);
		pos += 4;
		return vv;
	}
	/** Создание и возврат вложенных блоков */
	public Vector<CXmlBlock> createInnerBlocks() throws Throwable{
		Vector<CXmlBlock> out = new Vector<CXmlBlock>();
		CXmlBlock newBlock;
		// Children start right after the header, at the parent's data area.
		int ii = beg+8+hsize;
		while( ii < beg+size ){
			newBlock = new CXmlBlock(data,ii);
			newBlock.setPos(0);
			// A block shorter than nothing would keep ii in place, or move it back, for ever.
			if( newBlock.getSize() <= 0 )
				throw new ZException(ZException.bug,"недопустимый размер блока "+newBlock.getSize()+" ["+Integer.toHexString(ii)+"]");
			ii += newBlock.getSize();
			out.add(newBlock);
			}
		// A last child that runs past the parent's end stops the loop with ii beyond it.
		if( ii != beg+size )
			throw new ZException(ZException.bug,"несовпадение концов блоков "+ii+" ["+Integer.toHexString(beg)+":"+Integer.toHexString(beg+size)+"]");
		return out;
		}
	public String toString(){
		return "type="+Integer.toHexString(type)+" header="+hsize+" size="+size+" ["+Integer.toHexString(beg)+":"+Integer.toHexString(beg+size)+"]";
		}
	}
