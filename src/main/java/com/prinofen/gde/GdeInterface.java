package com.prinofen.gde;

/**
 * What a bean on a display may ask of the applet that shows it.
 */
public interface GdeInterface
{
	public boolean isEditMode();
	public void showDocument(String sDocument, boolean fNewWindow);
	public void loadDisplay(String sDisplay);
}
