/*
 * Parses one namespace line into a variable. The line is split on every semicolon, keeping empty
 * fields, and the type name is matched against DT.typeNames ignoring case; the matching index
 * becomes the data type.
 */
package com.prinofen.vars;

import com.prinofen.dt.DT;

/**
 * A variable read from a line of a namespace file:
 * "name;address;type;comment" or "name;address;type;comment;group;networkAddress".
 */
public class SymbolItem implements VarInfo
{
	public static final short VT_ELEMENTARY = 0;
	public static final short VT_STRUCT = 2;

	public SymbolItem(String line)
	{
		// The -1 limit keeps trailing empty fields, so "Motor_Speed;%MW10;INT;" has four fields
		// with an empty comment rather than three.
		String[] f = line.split(";", -1);
		if (f.length != 4 && f.length != 6)
			throw new IllegalArgumentException("Bad symbol line: " + line);
		name = f[0].trim();
		address = f[1].trim();
		dataType = -1;
		// If DT.typeNames held the same name twice, the last match would win.
		for (short i = 0; i < DT.typeNames.length; i++)
			if (DT.typeNames[i].equalsIgnoreCase(f[2].trim()))
				dataType = i;
		if (dataType < 0)
			throw new IllegalArgumentException("Unknown data type: " + line);
		comments = f[3].trim();
		// Only the six-field form sets group and network address; with four fields both stay null.
		if (f.length == 6) {
			group = f[4].trim();
			networkAddress = f[5].trim();
		}
	}

	public String getName()
	{
		return name;
	}

	public String getAddress()
	{
		return address;
	}

	public short getDataType()
	{
		return dataType;
	}

	public short getVariableType()
	{
		return (dataType == DT.STRUCT) ? VT_STRUCT : VT_ELEMENTARY;
	}

	public String getGroup()
	{
		return group;
	}

	public String getNetworkAddress()
	{
		return networkAddress;
	}

	public String getComments()
	{
		return comments;
	}

	private String name;
	private String address;
	private short dataType;
	private String comments;
	private String group;
	private String networkAddress;
}
