package com.prinofen.gde;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Modal dialog asking the user to confirm an operation on the named item.
 **/

class ConfirmDialog extends Dialog
{

	/**
	 * Construct and show self.
	 */
	ConfirmDialog(Frame frame, String windowTypeName)
	{

		// Modal, so show() at the end blocks until a button or the close box disposes it; isYes
		// can be read right after construction.
		super(frame, true);

		setTitle(GdeStrings.getString("CONFIRM_DLG_TITLE"));

		Button yesButton = new Button(GdeStrings.getString("YES_BTN_LBL"));
		yesButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae)
			{
				// Only Yes sets fYes; No and closing the window both leave it false.
				fYes = true;
				dispose();
			}

		});

		Button noButton = new Button(GdeStrings.getString("NO_BTN_LBL")); 
		noButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae)
			{
				dispose();
			}

		});

		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent ev)
			{
				dispose();
			}
		});

		// Stick the buttons in a panel
		Panel buttons = new Panel();
		buttons.add(yesButton);
		buttons.add(noButton);

		setBackground(Color.lightGray);
		String confirmMsg =
			GdeStrings.getFormattedString("CONFIRM_MSG", new Object[] { windowTypeName });
		String proceedMsg =
			GdeStrings.getString("PROCEED_MSG");

		add(new Label(confirmMsg, Label.CENTER), BorderLayout.NORTH);
		add(new Label(proceedMsg, Label.CENTER), BorderLayout.CENTER);
		add(buttons, BorderLayout.SOUTH);
		setResizable(false);
		pack();

		noButton.requestFocus();

		// Position it relative to the frame it's coming from
		Point frameLoc = frame.getLocation();
		// Placed 100 pixels right of and 200 pixels below the parent frame's top-left corner.
		setLocation(frameLoc.x + 100, frameLoc.y + 200);
		show();
	}

	/**
	 * Return boolean indicating whether user selected "Yes" button.
	 */
	boolean isYes()
	{
		return fYes;
	}

	private boolean fYes = false;
}
