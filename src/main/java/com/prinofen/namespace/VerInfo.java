/*
 * Splits a program line at its first semicolon into a trimmed name and version, so "PUMPS;V1.2"
 * displays as "PUMPS V1.2". Two VerInfos are equal only when both parts match exactly, case
 * included.
 */
package com.prinofen.namespace;

/**
 * Name and version of a PLC program, read from a line "NAME;VERSION".
 */
public class VerInfo
{
	public VerInfo(String line)
	{
		int idx = line.indexOf(';');
		if (idx < 0)
			throw new IllegalArgumentException("Bad version line: " + line);
		// Only the first ';' splits, so "A;B;C" gives name A and version "B;C".
		name = line.substring(0, idx).trim();
		version = line.substring(idx + 1).trim();
	}

	public String toDisplayString()
	{
		return name + " " + version;
	}

	public boolean equals(Object o)
	{
		if (!(o instanceof VerInfo))
			return false;
		VerInfo vi = (VerInfo) o;
		return name.equals(vi.name) && version.equals(vi.version);
	}

	public int hashCode()
	{
		return name.hashCode() ^ version.hashCode();
	}

	private String name;
	private String version;
}
