/*
 * Checks SymbolTable's parsing of semicolon-separated lines. The first line gives the VerInfo and
 * an empty line yields no symbol. Each symbol line gives name, address, type and comment, and
 * optionally a group and a network address. Type names index into DT.typeNames, and a type outside
 * them makes the constructor throw IllegalArgumentException.
 */
package com.prinofen.namespace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.prinofen.dt.DT;
import com.prinofen.vars.SymbolItem;

import java.util.Enumeration;

import org.junit.Test;

public class SymbolTableTest
{
	@Test
	public void groupedAndUngroupedLinesParse()
	{
		SymbolTable table = new SymbolTable(new String[] {
			"PUMPS;V1.2", "", "Station;%MW100;STRUCT;Station data", "Level;%MW20;REAL;Tank level;Tanks;N2" });
		// VerInfo equality follows the text: V1.2 equals V1.2, but not V1.3.
		assertEquals(new VerInfo("PUMPS;V1.2"), table.getVerInfo());
		assertFalse(table.getVerInfo().equals(new VerInfo("PUMPS;V1.3")));
		Enumeration e = table.getSymbols();
		SymbolItem station = (SymbolItem)e.nextElement();
		assertEquals("%MW100", station.getAddress());
		assertEquals("STRUCT", DT.typeNames[station.getDataType()]);
		// Here the STRUCT symbol gets variable type 2, while the REAL one below gets 0.
		assertEquals(2, station.getVariableType());
		assertEquals("Station data", station.getComments());
		// A line without a group field leaves the group null.
		assertNull(station.getGroup());
		SymbolItem level = (SymbolItem)e.nextElement();
		assertEquals("REAL", DT.typeNames[level.getDataType()]);
		assertEquals(0, level.getVariableType());
		assertEquals("Tanks", level.getGroup());
		assertEquals("N2", level.getNetworkAddress());
		assertFalse(e.hasMoreElements());
	}

	@Test(expected = IllegalArgumentException.class)
	public void anUnknownTypeIsRefused()
	{
		new SymbolTable(new String[] { "PUMPS;V1.2", "Motor;%MW1;QWORD;" });
	}
}
