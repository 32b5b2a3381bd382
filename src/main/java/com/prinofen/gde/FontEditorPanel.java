package com.prinofen.gde;

import java.awt.Choice;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Custom editor for FontEditor: a list of font names, a list of styles and a size text field.
 */
class FontEditorPanel extends Panel
	implements FocusListener, ItemListener, ActionListener
{
	/**
	 * The logical font names, which every Java platform maps to a font of its own.
	 */
	private static final String[] fontNames =
	{
		"Serif",
		"SansSerif",
		"Monospaced",
		"Dialog",
		"DialogInput" };

	/**
	 * Indexed by Choice position, which is also the Font style: PLAIN 0, BOLD 1, ITALIC 2 and
	 * BOLD|ITALIC 3.
	 */
	private static final String[] styleNames =
	{
		"plain",
		"bold",
		"italic",
		"bold italic" };

	FontEditorPanel(FontEditor editor)
	{
		// The editor's value must already be a Font; it seeds the lists and the size field.
		this.editor = editor;

		// Create and initialize widgets

		Font initFont = (Font) editor.getValue();
		setBackground(Color.lightGray);

		for (int i = 0; i < fontNames.length; i++)
		{
			nameList.add(fontNames[i]);
		}
		// A name that is not a logical one, e.g. "Arial", is added at the end so that the list
		// shows the font's own name.
		nameList.select(initFont.getName());
		// select leaves the selection unchanged when the name is not in the list, hence this
		// check.
		if (!initFont.getName().equals(nameList.getSelectedItem()))
		{
			nameList.add(initFont.getName());
			nameList.select(initFont.getName());
		}

		for (int i = 0; i < styleNames.length; i++)
		{
			styleList.add(styleNames[i]);
		}
		styleList.select(initFont.getStyle());

		// Later list changes keep the size of the editor's value, not this text.
		sizeText.setText("" + initFont.getSize());

		nameList.addItemListener(this);
		styleList.addItemListener(this);
		sizeText.addFocusListener(this);
		sizeText.addActionListener(this);

		// Stick everything into the layout

		setLayout(new FlowLayout(FlowLayout.CENTER, 8, 0));
		add(nameList);
		add(styleList);
		add(sizeText);
	}

	/**
	 * Handles name and style List selection
	 */
	public void itemStateChanged(ItemEvent evt)
	{
		if (evt.getStateChange() == ItemEvent.SELECTED)
		{
			// Keeps the size of the current value; a size typed but not yet committed is left
			// for Return or focus lost.
			setValue(((Font) editor.getValue()).getSize());
		}
	}

	/**
	 * Handles Return action in TextField.
	 */
	public void actionPerformed(ActionEvent evt)
	{
		setWithSizeText();
	}

	/**
	 * Handles focusLost event of TextField.
	 */
	public void focusLost(FocusEvent evt)
	{
		// Leaving the field commits the size, as Return does.
		setWithSizeText();
	}

	public void focusGained(FocusEvent evt)
	{
	}

	/**
	 * Expects a point size, e.g. "12"; non-numeric text is silently dropped.
	 */
	private void setWithSizeText()
	{
		try
		{
			// Trimmed, so " 14 " gives 14; text such as "14.5" throws and is dropped.
			setValue(Integer.parseInt(sizeText.getText().trim()));
		}
		// Malformed input is ignored.
		catch (NumberFormatException e)
		{
		}
	}

	/**
	 * Builds the font from the two lists and the given size, sets it as the editor value, then
	 * listeners are notified.
	 */
	private void setValue(int size)
	{
		// The name may be the non-logical one added in the constructor.
		Font f = new Font(nameList.getSelectedItem(), styleList.getSelectedIndex(), size);

		editor.setValue(f);
		editor.firePropertyChange();
	}

	private Choice nameList = new Choice();
	private Choice styleList = new Choice();
	private TextField sizeText = new TextField(4);

	private FontEditor editor;
}
