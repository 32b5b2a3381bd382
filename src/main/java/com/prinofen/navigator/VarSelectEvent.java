package com.prinofen.navigator;

import java.util.EventObject;

/**
 * The variables chosen in a VarSelect dialog.
 */
public class VarSelectEvent extends EventObject
{
	public VarSelectEvent(Object source, String[] selection)
	{
		super(source);
		// The array is kept as given; changes to it show in getSelection.
		this.selection = selection;
	}

	public String[] getSelection()
	{
		return selection;
	}

	private String[] selection;
}
