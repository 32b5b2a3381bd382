package com.prinofen.gde;

import com.prinofen.factorycast.ServerChangeListener;

/**
 * A bean on a display that takes part in PLC communication: it hears server changes, and the
 * editor turns its user input on and off and asks for its error state.
 */
public interface GraphicalObject extends ServerChangeListener
{
	public void enableUserInput();
	public void disableUserInput();
	public boolean isErrorStatus();
}
