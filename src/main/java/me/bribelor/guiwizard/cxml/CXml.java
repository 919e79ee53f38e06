/*
 * Defines the calls for walking a block-structured binary document: type lookup, parameter
 * marking, data fetch and test report.
 */
package me.bribelor.guiwizard.cxml;

import me.bribelor.guiwizard.zparam.ZVector;

public interface CXml {
	int getBlockType() throws Throwable;
	void markCurrentBlockParams(ZVector par) throws Throwable;
	void getDataBlock() throws Throwable;
	void setFirstDataBlock() throws Throwable;
	void parseBlocksTest(StringBuffer report) throws Throwable;
}
