package com.prinofen.misc;

import java.util.Vector;

/**
 * A Vector that sorts its elements by a Compare.
 */
public class SortVector extends Vector
{
	private Compare compare;

	public SortVector(Compare compare)
	{
		this.compare = compare;
	}

	/**
	 * Stable insertion sort: an element moves before another only while lessThan holds.
	 */
	public synchronized void sort()
	{
		// Starts at 1, since a one-element prefix is already sorted.
		for (int i = 1; i < elementCount; i++) {
			Object o = elementData[i];
			int j = i - 1;
			// Strict lessThan stops at equal elements; e.g. with a before b, [b1, a, b2] becomes
			// [a, b1, b2], and b1 stays before b2.
			while (j >= 0 && compare.lessThan(o, elementData[j])) {
				elementData[j + 1] = elementData[j];
				j--;
			}
			elementData[j + 1] = o;
		}
	}
}
