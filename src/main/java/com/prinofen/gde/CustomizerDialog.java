package com.prinofen.gde;

import com.prinofen.namespace.VarLookupInterface;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.Customizer;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Non-modal dialog holding a bean's Customizer; each change the customizer reports is passed on
 * to the owner.
 **/

class CustomizerDialog extends Dialog implements PropertyChangeListener
{

	/**
	 * Construct self around the customizer, set to the bean. The dialog listens to the customizer
	 * itself. varLookup is not used, a Customizer has no way to receive it.
	 */
	CustomizerDialog(Frame frame, PropertySheetOwner owner, Customizer customizer, Component bean, Point location, VarLookupInterface varLookup)
	{

		// Non-modal, so the editor stays usable while the customizer is open.
		super(frame, false);
		this.owner = owner;

		setTitle(GdeStrings.getString("CSTM_BTN_LBL"));

		// The bean is set before listening, so events fired by setObject don't count as
		// modifications.
		customizer.setObject(bean);
		customizer.addPropertyChangeListener(this);

		// Closing disposes, and every dispose tells the owner.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent evt)
			{
				dispose();
			}

			/**
			 * Fires after any dispose, so the owner is notified whichever way the dialog closes.
			 */
			public void windowClosed(WindowEvent evt)
			{

				owner.dialogClosed();
			}

		});

		setBackground(Color.lightGray);
		// An AWT Dialog lays out with BorderLayout by default.
		add((Component) customizer, BorderLayout.CENTER);
		// Packed before placing, so the dialog takes the customizer's preferred size.
		pack();

		// Without a saved location it is placed relative to the frame, 100 pixels right of and
		// below its top-left corner.
		if (location == null)
		{
			Point frameLoc = frame.getLocation();
			location = new Point(frameLoc.x + 100, frameLoc.y + 100);
		}
		setLocation(location);
	}

	/**
	 * Handles the customizer's property changes.
	 */
	public void propertyChange(PropertyChangeEvent evt)
	{
		// Every change counts, whatever property or value the event carries.
		owner.propertyModified();
	}

	// Told when the dialog closes
	PropertySheetOwner owner;
}
