/*
 * Reads and writes Android binary XML layouts as a chain of typed blocks. Reading splits the data
 * into inner blocks, then setFirstDataBlock loads the names and constants tables up to the
 * namespace header. After that, getDataBlock hands out one block at a time, and
 * markCurrentBlockParams copies the current tag's attribute values onto a view's parameters.
 * Writing is driven by a ZView tree: createBinaryLayout rebuilds both tables, walks the tree twice
 * through createCXmlList (the create methods here add names, ids and tag blocks), and brackets the
 * tag blocks with header and finish blocks. writeBinaryLayout then emits the tables and blocks
 * behind one type-3 block header.
 */
package me.bribelor.guiwizard.cxml;

import java.io.DataOutputStream;
import java.util.Vector;

import me.bribelor.guiwizard.ZStatic;
import me.bribelor.guiwizard.interfaces.ZException;
import me.bribelor.guiwizard.zparam.ZParam;
import me.bribelor.guiwizard.zparam.ZParamInt;
import me.bribelor.guiwizard.zparam.ZVector;
import me.bribelor.guiwizard.zview.ZView;

public class CXmlParser implements CXml {
	public static final int cxmlNamesTable = 0x001;
	public static final int cxmlHeader = 0x100;
	public static final int cxmlFinish = 0x101;
	public static final int cxmlOpenTag = 0x102;
	public static final int cxmlCloseTag = 0x103;
	public static final int cxmlConstTable = 0x180;
	/**
	 * Type of the outer block that wraps the tables and all other blocks.
	 */
	public static final int cxmlMain = 3;
	public static final int cxmlNoNameSpace = -1;
	public static final int cxmlNoXmlComments = -1;
	/**
	 * Each attribute record is 20 bytes: namespace, name, raw value (4 each), value size and type
	 * (2 each), value (4).
	 */
	public static final int cxmlAttributeSize = 0x14;
	public static final int cxmlAttributeListOffset = 0x14;
	/**
	 * Line number given to the first tag; each later block's line is counted on from here.
	 */
	public static final int cxmlDefaultSrcLines = 2;
	
	public static final int cxmlNoRawValue = -1;
	
	/**
	 * Outer block of the input; null when the parser was built for writing.
	 */
	private CXmlBlock main = null;            // 03-блок
	/**
	 * Blocks inside main, in file order; blockIdx walks this list.
	 */
	private Vector<CXmlBlock> inBlocks = new Vector<CXmlBlock>();
	/**
	 * Header, tag and finish blocks, in output order, filled by createBinaryLayout.
	 */
	private Vector<CXmlBlockWritable> outBlocks = new Vector<CXmlBlockWritable>();
	private CXmlConstTable cTable = null;     // Таблица констант
	private CXmlNamesTable nTable = null;     // Таблица имен
	private String prefix = "";               // Префикс android:xxx
	private String schema = "";               // xmlns:android=....
	private int schemaIdx = 0;
	private int prefixIdx = 0;
	/**
	 * Index of the next block getDataBlock will return.
	 */
	private int blockIdx = 0;                 // Текущий номер читаемого блока
	/**
	 * Running line number stamped into each written block header.
	 */
	private int lineCount = 0;
	/**
	 * Block currently read by markCurrentBlockParams and getBlockType.
	 */
	private CXmlBlock cData = null;
	
	// Запись
	public CXmlParser() throws Throwable {
		// Starts with empty tables for building output; createBinaryLayout replaces them anyway.
		outBlocks.clear();
		cTable = new CXmlConstTable();
		nTable = new CXmlNamesTable();
	}
	
	// Парсинг
	
	public CXmlParser(byte[] data) throws Throwable {
		main = new CXmlBlock(data);
		inBlocks = main.createInnerBlocks();
		setFirstDataBlock();
	}
	
	/**
	 * Writes nTable, cTable and outBlocks as they stand, so it must follow createBinaryLayout;
	 * both tables go before the blocks.
	 */
	public void writeBinaryLayout(DataOutputStream os) throws Throwable {
		CXmlBlockWritable main = new CXmlBlockWritable(cxmlMain,0);
		CXmlBlockWritable nBlock = nTable.createBlock();
		CXmlBlockWritable cBlock = cTable.createBlock();
		int sz = nBlock.getSize()+cBlock.getSize();
		int i;
		for(i=0;i<outBlocks.size();i++)
			sz+=outBlocks.get(i).getSize();
		main.writeShort(os, cxmlMain);
		main.writeShort(os, 8);
		// The size counts this 8-byte header too: tables of 0x200 and 0x30 bytes and blocks
		// totalling 0x150 give 0x388.
		main.writeInt(os,sz+8);
		nBlock.write(os);
		cBlock.write(os);
		for(i=0;i<outBlocks.size();i++)
			outBlocks.get(i).write(os);
	}
	
	/**
	 * Reorders the names table so its first entries match orig position by position, swapping the
	 * constants table in step so each name keeps its resource id. Returns false on the first name
	 * that cannot be matched, or whose match is on the other side of the attribute names, leaving
	 * earlier swaps in place.
	 */
	public boolean sortByOrigTable(CXmlNamesTable orig) throws Throwable {
		if(orig==null)
			return false;
		int sz = nTable.size();
		// The first nc names are attribute names, each with its id at the same index in cTable.
		int nc = cTable.size();
		// Example: orig [a,b], nTable [b,a,c], two ids; at id 0, a is found at 1, both sides are
		// attribute names, so names and ids swap, giving [a,b,c].
		for(int id=0;id<sz && id<orig.size();id++){
			if(!orig.getByIndex(id).equals(nTable.getByIndex(id))){
				// Поиск имени из исходной таблицы среди оставшихся
				int max;
				for(max=id+1;max<sz;max++){
					if(orig.getByIndex(id).equals(nTable.getByIndex(max)))
						break;
				}
				// An attribute name changes places only with another one, so its id moves with it.
				if(max!=sz && (id<nc)==(max<nc)){       // Найдено - поменять местами
					nTable.swap(id, max);
					if(id<nc)
						cTable.swap(id, max);
				}else
					return false;        // Ничего не поправить
			}
		}
		return true;
	}

	public void createBinaryLayout(ZView root,CXmlNamesTable orig) throws Throwable {
		outBlocks.clear();
		cTable = new CXmlConstTable();
		nTable = new CXmlNamesTable();
		// Pass with the flag false; the tables have just been emptied, so every name and id comes
		// from this walk.
		root.createCXmlList(this, ZStatic.getStatic().changeFilter, false);
		schema = "http://schemas.android.com/apk/res/android";
		prefix = "android";
		// Prefix, schema and empty string are added after the first pass, behind the names already
		// paired with ids.
		prefixIdx = nTable.insertValue(prefix);
		schemaIdx = nTable.insertValue(schema);
		nTable.insertValue("");
		// A false result is not checked; the tables are used in whatever order the sort left them.
		sortByOrigTable(orig);           // Порядок имен как в исходной таблице
		lineCount = cxmlDefaultSrcLines;
		CXmlBlockWritable head = new CXmlBlockWritable(cxmlHeader,8);
		head.setHeaderInt(0, lineCount);
		head.setHeaderInt(4, cxmlNoXmlComments);
		head.writeDataInt(prefixIdx);
		head.writeDataInt(schemaIdx);
		outBlocks.add(head);
		// Second pass, with the flag true; the open and close tag blocks are appended after the
		// header added above.
		root.createCXmlList(this, ZStatic.getStatic().changeFilter, true);
		CXmlBlockWritable fin = new CXmlBlockWritable(cxmlFinish,8);
		fin.setHeaderInt(0, lineCount-1);    // Последняя закрывающая, на -1
		fin.setHeaderInt(4, cxmlNoXmlComments);
		fin.writeDataInt(prefixIdx);
		fin.writeDataInt(schemaIdx);
		outBlocks.add(fin);
	}
	
	public void createTablesData(ZView view,ZVector params) throws Throwable {
		ZStatic G = ZStatic.getStatic();
		for(int i=0;i<params.size();i++){
			ZParamInt par = params.get(i);
			String name = par.getNameXml();
			// A name already present is skipped, so each attribute name has one entry and one id
			// however many views use it.
			int n = nTable.testValue(name);
			if(n==-1){
				int idx = par.getParamId();
				// A zero id means the name cannot be paired, so it stays out of both tables and
				// its attribute will get index -1 in the second pass.
				if(idx == 0){
					G.toLog("Не найдено id для имени "+name+"  на 1-м проходе");
					continue;
				}
				// Name and id are inserted together so a name's index in nTable is also its id's
				// index in cTable.
				nTable.insertValue(name);
				cTable.insertValue(idx);
			}
		}	
	}
	
	public CXmlBlockWritable createOpenTag(ZView view,ZVector params) throws Throwable {
		ZStatic G = ZStatic.getStatic();
		// Attributes are written in their order numbers, which markCurrentBlockParams sets from
		// the input, so a read layout keeps its attribute order.
		params.sortByOrderNumber();
		CXmlBlockWritable block = new CXmlBlockWritable(cxmlOpenTag,8);
		block.setHeaderInt(0, lineCount);
		lineCount++;
		block.setHeaderInt(4, cxmlNoXmlComments);
		block.writeDataInt(cxmlNoNameSpace);
		// Имя тэга
		int idx = nTable.insertValue(view.getViewName());
		block.writeDataInt(idx);
		// Offset of the attribute list from the start of the data, then the size of one attribute
		// record; both are 0x14.
		block.writeDataShort(cxmlAttributeSize);
		block.writeDataShort(cxmlAttributeSize);
		int count = params.size();
		// The line count advances by one per attribute as well as one for the tag itself.
		lineCount+=count;
		block.writeDataShort(count);
		// Id, class and style attribute indexes, all left at zero.
		block.writeDataShort(0);
		block.writeDataShort(0);
		block.writeDataShort(0);
		for(int i=0;i<params.size();i++){
			ZParamInt par = params.get(i);
			int valTyp = par.getBinaryType();
			
			// Every attribute is put in the schema namespace recorded in the header.
			block.writeDataInt(schemaIdx);
			String name = par.getNameXml();
			int n = nTable.testValue(name);
			if(n==-1){
				G.toLog("Не найдено имя "+name+"  на 2-м проходе");
			}
			// A name missing from the table is written as -1 after the log entry.
			block.writeDataInt(n);
			block.writeDataInt(cxmlNoRawValue);
			// Size of the value part: 2 size bytes, 2 type bytes, 4 value bytes.
			block.writeDataShort(8);
			block.writeDataShort(par.getBinaryType());
			// A string value's data is an index into the names table, which may add a new string
			// during this pass.
			if(valTyp!=ZParam.typeString){
				block.writeDataInt(par.getValue());          // Значение
			}else{
				int value = nTable.insertValue(par.valueToString());
				block.writeDataInt(value);                   // Номер строки в таблице имен
			}
		}
		outBlocks.add(block);
		return block;
	}
	
	public CXmlBlockWritable createCloseTag(ZView view) throws Throwable {
		CXmlBlockWritable block = new CXmlBlockWritable(cxmlCloseTag,8);
		block.setHeaderInt(0, lineCount);
		lineCount++;
		block.setHeaderInt(4, cxmlNoXmlComments);
		block.writeDataInt(cxmlNoNameSpace);
		// Имя тэга
		int idx = nTable.insertValue(view.getViewName());
		block.writeDataInt(idx);
		outBlocks.add(block);
		return block;
	}

	@Override
	public void markCurrentBlockParams(ZVector params) throws Throwable {
		// cData must be an open-tag block, rewound by getDataBlock; these first five ints are the
		// tag fields before the attributes.
		int pref = cData.readDataInt();
		int schem = cData.readDataInt();
		int rawVal = cData.readDataInt();
		// The count is the low short; the high short is the index of the id attribute.
		int size=cData.readDataInt() & 0xffff;         // Количество атрибутов
		int stdDiff = cData.readDataInt();
		for(int i=0;i<size;i++){
			int newNS = cData.readDataInt();
			int namesIdx = cData.readDataInt();
			// Attribute name indexes are looked up in the constants table, which lines up with the
			// first entries of the names table.
			String paramName = cTable.getByIndex(namesIdx);
			ZParamInt par = params.getByName(paramName);
			int rawValue = cData.readDataInt();
			// Bytes past the standard 8-byte value are read and dropped below so the next
			// attribute starts at the right place.
			int attrNamesSize = cData.readDataShort()-8;
			int type = cData.readDataShort();
			int value = cData.readDataInt();
			while(attrNamesSize--!=0){
				cData.readDataByte();
			}
			if(par!=null){
				// Keeps the input position so createOpenTag can sort the attributes back into this
				// order.
				par.setOrdNum(i);
				if(type == ZParam.typeString){
					par.valueFromString(nTable.getByIndex(value));
				}else 
					par.setValue(value);
				par.setChanged(true);
			}else{
				ZStatic.getStatic().toLog("Не найден параметр "+paramName);
			}
		}
	}
	
	public void showBlocks(StringBuffer str){
		str.append(main.toString()+"\n");
		for(int i=0;i<inBlocks.size();i++)
			str.append(inBlocks.get(i).toString()+"\n");
	}
	
	@Override
	public int getBlockType(){
		return cData.getType();
	}
	
	@Override
	public void getDataBlock(){
		// Moves to the next block and rewinds it so reads start at its data.
		cData = inBlocks.get(blockIdx++);
		cData.setPos(0);
	}
	
	@Override
	public void setFirstDataBlock() throws Throwable {
		// Clears both tables so the blocks of the current input rebuild them.
		cTable = null;
		nTable = null;
		blockIdx = 0;
		while(blockIdx<inBlocks.size()){
			CXmlBlock bb = inBlocks.get(blockIdx);
			bb.setPos(0);
			switch(bb.getType()){
			case cxmlNamesTable:
				nTable = new CXmlNamesTable(bb);
				break;
			case cxmlConstTable:
				cTable = new CXmlConstTable(bb);
				break;
			// The names table must come before this block, since the prefix and schema are looked
			// up in it.
			case cxmlHeader:                            // xmlns:android=  —   xmlns:map=
				int idx = bb.readDataInt();			    // Индекс префикса   =  android/map
				prefix = nTable.getByIndex(idx);
				schemaIdx = bb.readDataInt();		    // Индекс схемы
				schema = nTable.getByIndex(schemaIdx);
				// Skips past the header so the next getDataBlock returns the first tag block.
				blockIdx++;
				return;
			default:
				// Only table blocks may come before the header; any other type stops reading.
				throw new ZException(ZException.bug,"Недопустимая последовательность блоков: "+blockIdx);
			}
			blockIdx++;
		}
	}
	
	/**
	 * Scans from the start without touching blockIdx or the loaded tables; returns null when there
	 * is no names table block.
	 */
	public CXmlNamesTable getOnlyNamesTable() throws Throwable {
		for(int i=0;i<inBlocks.size();i++){
			CXmlBlock bb = inBlocks.get(i);
			bb.setPos(0);
			if(bb.getType()==cxmlNamesTable){
				return new CXmlNamesTable(bb);
			}
		}
		return null;
	}
	
	
	// Выполняется парсинг файла layout
	@Override
	public void parseBlocksTest(StringBuffer str) throws Throwable {                   // Работа с блоками
		// Dumps every block as text, rebuilding the tables and prefix on the way, and returns at
		// the finish block.
		ZStatic G = ZStatic.getStatic();
		cTable = null;
		nTable = null;
		int level = 0;
		for(int i=0;i<inBlocks.size();i++){
			CXmlBlock bb = inBlocks.get(i);
			bb.setPos(0);
			// File offset of the block's data: block start, 8-byte block header, then the block's
			// own extra header.
			int blockBeg=bb.getBeg()+8+bb.getHsize();
			str.append("block data="+Integer.toHexString(blockBeg)+" size="+Integer.toHexString(bb.getDsize())+"\n");
			switch(bb.getType()){
			case cxmlNamesTable:
				nTable = new CXmlNamesTable(bb);
				nTable.parseBlocksTest(str);
				break;
			case cxmlConstTable:
				cTable = new CXmlConstTable(bb);
				cTable.parseBlocksTest(str);
				break;
			case cxmlHeader:                            // xmlns:android=  —   xmlns:map=
				int idx = bb.readDataInt();			    // Индекс префикса   =  android/map
				prefix = nTable.getByIndex(idx);
				schemaIdx = bb.readDataInt();		    // Индекс схемы
				schema = nTable.getByIndex(schemaIdx);
				break;
			case cxmlFinish:
				return;                                 // normal exit
			case cxmlOpenTag:
				int line=bb.getHeaderInt(0);            // Номер строки кода
				int comment=bb.getHeaderInt(4);         // 0xffffffff  нет коммент.
				blockBeg=bb.getBeg()+8+bb.getHsize();
				int v[] = new int[5];
				for(int j=0;j<5;j++)
					v[j]=bb.readDataInt();
				str.append("<"+nTable.getByIndex(v[1])+"> "+"line:"+line+" commentIdx:"+comment+"\n");
				int attrsNumber = v[3] & 0xffff;    // Количество атрибутов, без индекса id
				str.append(Integer.toHexString(blockBeg)+":    ");
				for(int j=0;j<5;j++)
					str.append(Integer.toHexString(v[j])+" ");
				str.append("\n");
				// Вот с этого места начинаются атрибуты
				level++;
				while(attrsNumber--!=0){
					int paramBeg=bb.getBeg()+8+bb.getHsize()+bb.getPos();
					idx = bb.readDataInt();        // Индекс пространства имен
					if(idx!=schemaIdx){
						String schemaName = nTable.getByIndex(idx);
					}
					idx = bb.readDataInt();        // Индекс имени константы
					String namePar = cTable.getByIndex(idx);
					int typeSize=bb.readDataInt();
					// Value size minus 4: a standard 8-byte value leaves 4, one int; any other
					// size is shown as raw and its bytes skipped.
					int size=bb.readDataShort()-4;  // Длина значения
					int type=bb.readDataShort();  // Тип параметра
					if(size!=4){
						str.append("    "+prefix+":"+namePar+"=\""+Integer.toHexString(type)+"-size="+size+"\""+"\n");
						while(size--!=0)
							bb.readDataByte();
						continue;
					}
					int value=bb.readDataInt();        // int
					// Параметр, конверсия в строку
					String sPar;
					switch(type){
					case ZParam.typeId: 
						String name = G.RR.getNameByValue(value);
						sPar=(name==null)?("0x"+Integer.toHexString(value)):name; break;
					case ZParam.typeString: sPar=nTable.getByIndex(value); break;
					case ZParam.typeFloat: sPar=""+Float.intBitsToFloat(value); break;
					case ZParam.typeDP: 
						if(value == ZParam.match_parent)
							sPar="match_parent";
						else if(value == ZParam.wrap_content)
							sPar="wrap_content";
						else
							sPar=(value>>8)+ZParam.dpTypes[value&0x0f]; break;
					case ZParam.typeInt: sPar=""+value; break;
					case ZParam.typeInt16: sPar="0x"+Integer.toHexString(value); break;
					case ZParam.typeBoolean: sPar= (value==0) ? "false":"true"; break;
					case ZParam.typeColor: sPar="#"+Integer.toHexString(value); break;
					default: sPar=""+value; break;
					}
					str.append(Integer.toHexString(paramBeg)+"    "+prefix+":"+namePar+"="+Integer.toHexString(type)+":\""+sPar+"\""+"\n");
				}
				
				break;
			case cxmlCloseTag:
				int uridx = bb.readDataInt();
				int nameidx = bb.readDataInt();
				line=bb.getHeaderInt(0);            // Номер строки кода
				comment=bb.getHeaderInt(4);         // 0xffffffff  нет коммент.
				str.append(Integer.toHexString(line)+" "+Integer.toHexString(comment)+"\n");
				str.append(Integer.toHexString(uridx)+" "+Integer.toHexString(nameidx)+"\n");	
				str.append("</"+nTable.getByIndex(nameidx)+">\n");
				level--;
				break;
			default:
				str.append("Недопустимый тип блока "+Integer.toHexString(bb.getType())+"\n");
				break;
			}
		}
		// Reached only when the blocks run out without a finish block; level is opens minus closes
		// seen.
		str.append("Незакрытый тег уровня "+level+"\n");
	}
	
	public String getConstByIndex(int idx) throws Throwable {
		// Null until a constants table has been loaded or built.
		if(cTable==null)
			return null;
		return cTable.getByIndex(idx);
	}
	public String getNameByIndex(int idx) throws Throwable {
		if(nTable==null)
			return null;
		return nTable.getByIndex(idx);
	}
}
