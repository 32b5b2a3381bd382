package com.prinofen.gde;

/**
 * Told by a property sheet or customizer dialog when a property changed and when it closed.
 */
public interface PropertySheetOwner
{
	/**
	 * Called after the sheet is disposed, whichever way it closed.
	 */
	public void dialogClosed();
	/**
	 * Called only after a write to the bean succeeded.
	 */
	public void propertyModified();
}
