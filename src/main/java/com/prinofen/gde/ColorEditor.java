package com.prinofen.gde;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyEditorSupport;

/**
 * ColorEditor is a property editor for colors.
 **/

public class ColorEditor extends PropertyEditorSupport
{
	/**
	 * Holds the Color itself instead of using the superclass value, so getValue and setValue must
	 * stay paired.
	 */
	private Color value;
	//////////////////////////////////////////////////////////////////////////
	//// The PropertyEditorSupport class contains the bulk of the default
	//// implementation.  To define a basic editor we can basically just
	//// need to override three methods ...
	//////////////////////////////////////////////////////////////////////////

	/**
	 * Called to set the property object that we are interested in editing.
	 * This will be a java.awt.Color object.
	 */
	public void setValue(Object o)
	{
		// Non-Color values throw ClassCastException; null is stored, but the custom editor and
		// getJavaInitializationString dereference it.
		this.value = (Color) o;
	}

	/**
	 * Called to get the property value.  The custom editor modifies the
	 * value of this field.
	 */
	public Object getValue()
	{
		return this.value;
	}

	//////////////////////////////////////////////////////////
	//// We claim to support custom editing
	//////////////////////////////////////////////////////////

	/**
	 * Tells the owner of the editor that we support custom editing.
	 */
	public boolean supportsCustomEditor()
	{
		return true;
	}

	/**
	 * Returns a panel that can edit the custom type.
	 */
	public Component getCustomEditor()
	{
		return new ColorEditorPanel(this);
	}

	//////////////////////////////////////////////////////////
	//// We need a routine for displaying the color, as a
	//// string or graphical icon or something.
	//////////////////////////////////////////////////////////

	public boolean isPaintable()
	{
		return true;
	}

	/**
	 * Paints the color into the given box with a black border.
	 */
	public void paintValue(Graphics g, Rectangle r)
	{
		g.setColor(value);
		g.fillRect(r.x, r.y, r.width, r.height);
		g.setColor(Color.black);
		// Width and height minus one keep the border inside the box.
		g.drawRect(r.x, r.y, r.width - 1, r.height - 1);
	}

	//////////////////////////////////////////////////////////
	//// and we need a routine for generating the custom
	//// initializer for the serialization mechanism
	//////////////////////////////////////////////////////////

	/**
	 * Generate the code needed to initialize this object.
	 */
	public String getJavaInitializationString()
	{
		// getRGB packs alpha and RGB into one int, e.g. opaque red gives "(new
		// java.awt.Color(-65536))"; the one-argument constructor drops alpha, so the result is
		// opaque.
		return "(new java.awt.Color(" + value.getRGB() + "))";
	}

}
