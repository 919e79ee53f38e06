/*
 * Gives the same block-by-block interface as the binary parser, but over the platform's
 * XmlResourceParser for an asset file. Pull-parser event types are mapped onto the binary block
 * types by setting bit 0x100, so start document, end document, start tag and end tag become
 * header, finish, open and close tag. The first getDataBlock call stops at the first start tag;
 * later calls step to the next event. Attribute values are copied onto parameters by name, as
 * text.
 */
package me.bribelor.guiwizard.cxml;

import android.content.res.XmlResourceParser;

import me.bribelor.guiwizard.ZStatic;
import me.bribelor.guiwizard.test.ZActivity;
import me.bribelor.guiwizard.zparam.ZParam;
import me.bribelor.guiwizard.zparam.ZParamInt;
import me.bribelor.guiwizard.zparam.ZVector;

public class CXmlResourceParser implements CXml {
	private XmlResourceParser parser = null;
	/**
	 * True until the first getDataBlock call, which moves to the first start tag instead of
	 * stepping past it.
	 */
	private boolean first=true;
	
	public CXmlResourceParser(ZActivity act,String fName) throws Throwable {
		// Fails at construction when the asset cannot be opened.
		parser = act.getAssets().openXmlResourceParser(fName);
	}
	
	@Override
	public void markCurrentBlockParams(ZVector params) throws Throwable {
		int size=parser.getAttributeCount();
		for(int i=0;i<size;i++){
			String paramName = parser.getAttributeName(i);         // Имя параметра 
			String paramValue = parser.getAttributeValue(i);       // значение
			ZParamInt par = params.getByName(paramName);
			if(par!=null){
				// Keeps the input position so the attribute order can be reproduced.
				par.setOrdNum(i);
				int pType = par.getBinaryType();
				// String values keep their text form; all other types are parsed to an int.
				if(pType == ZParam.typeString)
					par.valueFromString(paramValue);
				else
					par.setValue(ZParam.parseValue(paramValue));
				par.setNoValue(false);    // значение задано
				par.setChanged(true);     // Изменено значение
			}else{
				ZStatic.getStatic().toLog("Не найден параметр "+paramName);
			}
		}
	}

	@Override
	public void getDataBlock() throws Throwable {
		if(!first)
		      parser.next();
		else{
			setFirstDataBlock();
			first=false;
		}
	}

	@Override
	public int getBlockType() throws Throwable {
		// Event types 0 to 3 map to 0x100 to 0x103; text and other events give values no block
		// type matches.
		return parser.getEventType()|CXmlParser.cxmlHeader;
	}

	@Override
	public void parseBlocksTest(StringBuffer str) throws Throwable {
		while(true){
			parser.next();
			int eType = parser.getEventType()|CXmlParser.cxmlHeader;
			switch(eType){
			case CXmlParser.cxmlHeader:
				break;
			case CXmlParser.cxmlFinish:
				return;                                 // normal exit
			case CXmlParser.cxmlOpenTag:
				int line=parser.getLineNumber();        // Номер строки кода
				str.append("<"+parser.getName()+"> "+"line:"+line+"\n");
				int count = parser.getAttributeCount();
				for(int idx=0;idx<count;idx++){
					String namePar = parser.getAttributeName(idx);
					String typeSize = parser.getAttributeType(idx);
					String typeValue = parser.getAttributeValue(idx);
					// The int value falls back to 0 when the attribute cannot be read as an int.
					int value = parser.getAttributeIntValue(idx, 0);
					str.append("    "+namePar+"="+typeSize+":\""+typeValue+"("+value+")"+"\""+"\n");
				}
				break;
			case CXmlParser.cxmlCloseTag:
				line=parser.getLineNumber();
				str.append("</"+parser.getName()+"> "+"line:"+line+"\n");
				break;
			default:
				str.append("Недопустимый тип блока "+Integer.toHexString(eType)+"\n");
				break;
			}
		}
	}

	@Override
	public void setFirstDataBlock() throws Throwable {
		// Steps over the document start and anything else before the first element.
		while(parser.getEventType()!=XmlResourceParser.START_TAG)
			parser.next();
		first=true;
	}
}
