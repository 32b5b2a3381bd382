/*
 * Edits an address string held by an AddressEditor through a text field, with an optional "..."
 * button that opens a variable selection dialog. Text reaches the editor on focus loss or when a
 * variable is picked, and each time the editor fires a property change. The dialog is created on
 * first use and reused until varSelectClosed clears it.
 */
package com.prinofen.gde;

import com.prinofen.factorycast.AddressEditor;
import com.prinofen.misc.GlobalConfig;
import com.prinofen.namespace.VarLookupInterface;
import com.prinofen.navigator.VarSelect;
import com.prinofen.navigator.VarSelectEvent;
import com.prinofen.navigator.VarSelectOwner;

import java.awt.Button;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Panel;
import java.awt.Point;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.BitSet;

public class AddressViewPanel extends Panel implements FocusListener, VarSelectOwner
{

	/**
	 * Constructor without datatype filter and variable lookup.
	 */

	public AddressViewPanel(AddressEditor ed) {
		this(ed,null,null);
	}

	/**
	 * Constructor with a datatype filter and a variable lookup for the
	 * variable selection dialog.
	 */
	public AddressViewPanel(AddressEditor ed, BitSet datatypes,
			VarLookupInterface vli)
	{

		editor = ed;
		this.datatypes = datatypes;
		// Runs before the button is added, so its enabled state already matches whether a lookup
		// is available.
		this.setVarLookup(vli);

		address.setText((String) ed.getValue());
		address.addFocusListener(this);

		setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets.right = 1;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;

		gbc.gridx = 0;
		gbc.weightx = 1.0;
		add(address, gbc);

		gbc.gridx = 1;
		gbc.weightx = 0.0;

       
		// Without a configured namespace file the button is never added.
		if(GlobalConfig.getNamespaceFile() != null)
		{
            lookupButton.setVisible(true);
            lookupButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					lookupVar();
				}
			});

			add(lookupButton, gbc);
		}

	}

	/**
	 * Overrides repaint to reload the text from the editor instead of requesting a repaint, so
	 * outside value changes show up in the field.
	 */
	public void repaint()
	{
		address.setText((String) editor.getValue());
	}

	public void setVarLookup(VarLookupInterface vli)
	{
		varLookup = vli;
		lookupButton.setEnabled(varLookup != null);
	}

	public void closeVarLookupDlg()
	{
		if (varSelect != null)
		{
			varSelect.dispose();
		}
	}

	/**
	 * Handles focusLost event of TextField.
	 */
	public void focusLost(FocusEvent evt)
	{
		editor.setValue(this.address.getText());
		editor.firePropertyChange();
	}

	public void focusGained(FocusEvent evt)
	{

	}

	public void varSelectionPerformed(VarSelectEvent evt)
	{
		String[] selection = evt.getSelection();

		if (selection.length == 1)
		{
			address.setText(evt.getSelection()[0]);
		}
		else
		{
			// With more than one element, the third from last is used, e.g. index 2 of a
			// five-element selection.
			address.setText(selection[selection.length - 3]);

		}

		editor.setValue(this.address.getText());
		editor.firePropertyChange();

	}

	public void varSelectClosed()
	{
		varSelect = null;
	}

	private void lookupVar()
	{
		// The filter and lookup are applied only when the dialog is created, so a reused dialog
		// does not pick up a later setVarLookup call.
		if (varSelect == null)
		{
			varSelect = new VarSelect(getFrameParent(), this, true, false,
					getLocale());
			// Restore its location
			varSelect.setLocation(location);
			try
			{
				varSelect.setDatatypeFilter(datatypes);
				varSelect.initSelection(this.varLookup);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

		}

		try
		{
			varSelect.showMe();
		} catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	private Frame getFrameParent()
	{
		Component parent = getParent();
		// Walks up the container chain to the nearest Frame, so the panel must sit inside a Frame
		// before the dialog can be opened.
		while (!(parent instanceof Frame))
		{
			parent = parent.getParent();
		}

		return (Frame) parent;
	}

	/**
	 * Static, so all panels share one starting position for the dialog.
	 */
	private static Point location = new Point(100, 100);

	private TextField address = new TextField(10);

	private Button lookupButton = new Button("...");

	private AddressEditor editor;

	private BitSet datatypes;

	private VarLookupInterface varLookup;

	private VarSelect varSelect;

}
