/*
 * Keeps the Font in its own field, paints a sample string in that font and emits Java source that
 * rebuilds it by name, style and size.
 */
package com.prinofen.gde;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyEditorSupport;

/**
 * Font editor can be used to edit Font property values.  Its custom
 * editor is a FontEditorPanel.
 */

public class FontEditor
	extends PropertyEditorSupport
{

	private Font value;

	public Object getValue()
	{
		return value;
	}

	public void setValue(Object fnt)
	{
		value = (Font) fnt;
	}

	public boolean supportsCustomEditor()
	{
		return true;
	}

	public Component getCustomEditor()
	{
		return new FontEditorPanel(this);
	}

	public boolean isPaintable()
	{
		return true;
	}

	public void paintValue(Graphics gc, Rectangle box)
	{

		FontMetrics fmetrics = gc.getFontMetrics(value);
		int x = box.x + 2;
		// Centers the text vertically: with box.y 0, height 20, font height 14 and descent 3, the
		// baseline is 0 + 34/2 - 3 = 14.
		int y = box.y + (box.height + fmetrics.getHeight()) / 2 - fmetrics.getDescent();
		gc.setFont(value);
		gc.setColor(Color.black);
		gc.drawString("Abcdefg", x, y);
		gc.drawRect(box.x, box.y, box.width - 1, box.height - 1);
	}

	public String getJavaInitializationString()
	{
		// E.g. (new java.awt.Font("Dialog", 1, 12)) for a bold 12-point Dialog font; value must
		// not be null here.
		return "(new java.awt.Font(\"" + value.getName() + "\", " + value.getStyle() + ", " + value.getSize() + "))";
	}

}
