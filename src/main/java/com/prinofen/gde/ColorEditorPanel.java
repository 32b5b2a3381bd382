/*
 * Custom editor panel for ColorEditor: a swatch, an "r,g,b" text field and a list of named colors.
 * Choosing a named color fills in the text and locks it, while choosing the first entry unlocks
 * the text, which is parsed on Return or focus loss. Each accepted color repaints the swatch and
 * is pushed into the editor, followed by a property change event.
 */
package com.prinofen.gde;

import java.awt.Canvas;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.StringTokenizer;

class ColorEditorPanel extends Panel
	implements FocusListener, ItemListener, ActionListener
{
	/**
	 * Parallel to colorValues: index i of one matches index i of the other, and the null at 0
	 * marks the custom RGB entry.
	 */
	private static final String[] colorNames =
	{
		"<R,G,B",
		"white",
		"light gray",
		"gray",
		"dark gray",
		"black",
		"red",
		"pink",
		"orange",
		"yellow",
		"green",
		"magenta",
		"cyan",
		"blue" };
	private static final Color[] colorValues =
	{
		null,
		Color.white,
		Color.lightGray,
		Color.gray,
		Color.darkGray,
		Color.black,
		Color.red,
		Color.pink,
		Color.orange,
		Color.yellow,
		Color.green,
		Color.magenta,
		Color.cyan,
		Color.blue };

	ColorEditorPanel(ColorEditor editor)
	{
		this.editor = editor;

		// Create and initialize widgets

		Color initColor = (Color) editor.getValue();
		setBackground(Color.lightGray);

		colorPad.setSize(48, 20);
		colorPad.setForeground(Color.black);
		colorPad.setBackground(initColor);

		rgbText.setText(
			"" + initColor.getRed() + ","
				+ initColor.getGreen()
				+ ","
				+ initColor.getBlue());

		for (int i = 0; i < colorNames.length; i++)
		{
			colorList.add(colorNames[i]);
		}
		// See if we can find a match and if we can, select it.
		// Otherwise just leave it selecting "<R,G,B..."
		colorList.select(0);
		// Starts at 1 to skip the null entry; on a match the text is locked because the color came
		// from the list.
		for (int i = 1; i < colorValues.length; i++)
		{
			if (initColor.equals(colorValues[i]))
			{
				colorList.select(i);
				rgbText.setEnabled(false);

				break;
			}
		}

		rgbText.addFocusListener(this);
		rgbText.addActionListener(this);
		colorList.addItemListener(this);

		// Stick everything into the layout

		setLayout(new FlowLayout(FlowLayout.CENTER, 8, 0));
		add(colorPad);
		add(rgbText);
		add(colorList);
	}

	/**
	 * Handles color List selection
	 */
	public void itemStateChanged(ItemEvent evt)
	{
		if (evt.getStateChange() == ItemEvent.SELECTED)
		{
			// Always set the rgbText field when a choice from the list is made
			// and disallow editing of the rgbText field unless the user
			// selects the "<R,G,B.." selection.

			Color c = colorValues[colorList.getSelectedIndex()];
			// Selecting the custom entry keeps the current color and only unlocks the text.
			if (c != null)
			{
				rgbText.setText(
					"" + c.getRed() + "," + c.getGreen() + "," + c.getBlue());
				rgbText.setEnabled(false);
				setValue(c);
			} else
			{
				rgbText.setEnabled(true);
			}
		}
	}

	/**
	 * Handles Return action in TextField.
	 */
	public void actionPerformed(ActionEvent evt)
	{
		setWithRGBText();
	}

	/**
	 * Handles focusLost event of TextField.
	 */
	public void focusLost(FocusEvent evt)
	{
		setWithRGBText();
	}

	public void focusGained(FocusEvent evt)
	{
	}

	private void setWithRGBText()
	{
		// A locked text field means a named color is active, so the text is not parsed.
		if (rgbText.isEnabled())
		{
			try
			{
				// E.g. "255,128,0" gives Color(255,128,0); missing parts, spaces around numbers
				// and values outside 0..255 throw and leave the color unchanged, while extra parts
				// are ignored.
				StringTokenizer st = new StringTokenizer(rgbText.getText(), ",");
				int r = Integer.parseInt(st.nextToken());
				int g = Integer.parseInt(st.nextToken());
				int b = Integer.parseInt(st.nextToken());
				setValue(new Color(r, g, b));
			}
			// Malformed input is ignored.
			catch (Exception e)
			{
			}
		}
	}

	private void setValue(Color c)
	{
		colorPad.setBackground(c);
		colorPad.repaint();

		editor.setValue(c);
		editor.firePropertyChange();
	}

	private SampleCanvas colorPad = new SampleCanvas(this);
	private TextField rgbText = new TextField(12);

	private Choice colorList = new Choice();
	private ColorEditor editor;

	private static class SampleCanvas extends Canvas
	{
		SampleCanvas(ColorEditorPanel panel)
		{
			this.panel = panel;
		}

		public void paint(Graphics g)
		{
			// Fills with the background, which holds the chosen color, and outlines with the
			// foreground, set to black by the panel.
			Dimension d = getSize();
			g.setColor(getBackground());
			g.fillRect(0, 0, d.width, d.height);
			g.setColor(getForeground());
			g.drawRect(0, 0, d.width - 1, d.height - 1);
		}

		private final ColorEditorPanel panel;
	}
}
