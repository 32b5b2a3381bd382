package com.prinofen.gde;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class CustomizerDialog$2
	extends WindowAdapter
{
	final CustomizerDialog dialog;

	CustomizerDialog$2(CustomizerDialog dialog)
	{
		this.dialog = dialog;
	}

	public void windowClosing(WindowEvent evt)
	{
		dialog.dispose();
	}

	/**
	 * Fires after any dispose, so the owner is notified whichever way the dialog closes.
	 */
	public void windowClosed(WindowEvent evt)
	{

		dialog.owner.dialogClosed();
	}

}
