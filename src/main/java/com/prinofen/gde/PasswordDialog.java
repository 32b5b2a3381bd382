package com.prinofen.gde;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Modal dialog asking the viewer for the password that enables user input.
 **/

class PasswordDialog extends Dialog
{

	/**
	 * Construct and show self.
	 */
	PasswordDialog(Frame frame, String password)
	{

		// Modal, so show() at the end blocks until a button, Return or the close box disposes it;
		// getResult can be read right after construction.
		super(frame, true);
		// Compared with the entered text in checkPassword.
		this.password = password;

		setTitle(GdeStrings.getString("PWORD_BTN_LBL"));

		passwordText.setEchoChar('*');
		// Return in the field acts as OK.
		passwordText.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae)
			{
				checkPassword();
			}

		});

		Button okButton = new Button(GdeStrings.getString("OK_BTN_LBL"));
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae)
			{
				checkPassword();
			}

		});

		Button cancelButton = new Button(GdeStrings.getString("CANCEL_BTN_LBL"));
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae)
			{
				// Cancel and closing the window both leave the result at 0.
				dispose();
			}

		});

		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent ev)
			{
				dispose();
			}
		});

		// Prompt and field in one panel, the buttons in another
		Panel entry = new Panel();
		entry.add(new Label(GdeStrings.getString("PASSWORD_PROMPT")));
		entry.add(passwordText);

		Panel buttons = new Panel();
		buttons.add(okButton);
		buttons.add(cancelButton);

		setBackground(Color.lightGray);
		add(entry, BorderLayout.CENTER);
		add(buttons, BorderLayout.SOUTH);
		setResizable(false);
		pack();

		// Asked before show so typing goes straight into the field.
		passwordText.requestFocus();

		// Position it relative to the frame it's coming from
		Point frameLoc = frame.getLocation();
		// Placed 100 pixels right of and 200 pixels below the parent frame's top-left corner.
		setLocation(frameLoc.x + 100, frameLoc.y + 200);
		show();
	}

	/**
	 * Return 0 when the dialog was cancelled or closed, 3 when the entered text is the password,
	 * 1 when it is not.
	 */
	int getResult()
	{
		return result;
	}

	/**
	 * Sets the result from the entered text and closes the dialog.
	 */
	private void checkPassword()
	{
		// equals(null) is false, so a missing password is never accepted.
		result = passwordText.getText().equals(password) ? 3 : 1;
		dispose();
	}

	/**
	 * Field initializers run before the constructor body, so the field exists when the constructor
	 * wires its listener.
	 */
	private TextField passwordText = new TextField(16);
	private String password;
	/**
	 * Stays 0 unless checkPassword runs before the dialog is disposed.
	 */
	private int result = 0;
}
