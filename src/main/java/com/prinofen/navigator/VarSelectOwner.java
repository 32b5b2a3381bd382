package com.prinofen.navigator;

/**
 * Told by VarSelect when variables are chosen and when the dialog closes.
 */
public interface VarSelectOwner
{
	public void varSelectionPerformed(VarSelectEvent evt);
	public void varSelectClosed();
}
