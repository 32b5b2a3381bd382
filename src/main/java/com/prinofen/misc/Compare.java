package com.prinofen.misc;

/**
 * Ordering used by SortVector.
 */
public interface Compare
{
	/**
	 * SortVector moves an element before another only while this holds.
	 */
	public boolean lessThan(Object o1, Object o2);
	/**
	 * Not called by SortVector's sort.
	 */
	public boolean lessThanOrEqual(Object o1, Object o2);
}
