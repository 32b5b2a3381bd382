package com.prinofen.navigator;

import java.awt.List;

/**
 * The list of variables in VarSelect; isEL allows selecting several.
 */
class VarList extends List
{
	VarList(boolean isEL)
	{
		// Shows 10 rows; the second argument is List's multiple-selection mode.
		super(10, isEL);
	}
}
