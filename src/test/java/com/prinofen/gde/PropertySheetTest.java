/*
 * Exercises PropertySheet, ColorEditorPanel, PasswordDialog and GdeStrings. The class serves as
 * PropertySheetOwner and counts propertyModified calls, so each edit written to a bean shows as a
 * step in that count. Views are found by the display name in the label before them in the sheet's
 * first container, and edits are committed by calling the view's ActionListener directly. The
 * password dialog is modal, so a helper thread waits for it to show, fills it in on the event
 * dispatch thread and presses a button.
 */
package com.prinofen.gde;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.prinofen.stubs.WebDesignerStub;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Label;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;

public class PropertySheetTest implements PropertySheetOwner
{
	private Frame frame = new Frame();
	/**
	 * JUnit builds a new instance per test, so the count starts at 0 in each test.
	 */
	private int modified;

	public void dialogClosed()
	{
	}

	public void propertyModified()
	{
		modified++;
	}

	@After
	public void tearDown()
	{
		frame.dispose();
	}

	@Test
	public void theSheetWritesAChangedLabelAndAChosenColorToTheBean()
	{
		Button button = new Button("Start");
		frame.add(button);
		frame.pack();
		// setTarget fills the sheet with rows for the button's properties, among them label and
		// background.
		PropertySheet ps = new PropertySheet(frame, this, null, null);
		ps.setTarget(button);
		TextField label = (TextField)view(ps, "label");
		label.setText("Go");
		((ActionListener)label).actionPerformed(null);
		assertEquals("Go", button.getLabel());
		assertEquals(1, modified);

		// a click on the color opens ColorEditorPanel
		Component color = view(ps, "background");
		// A click at 5,5 with a click count of 1 opens a Dialog owned by the sheet.
		// ColorEditorPanel is its first child, and the colour Choice is the panel's third child.
		color.dispatchEvent(new MouseEvent(color, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false));
		ColorEditorPanel panel = (ColorEditorPanel)((Dialog)ps.getOwnedWindows()[0]).getComponent(0);
		Choice colors = (Choice)panel.getComponent(2);
		colors.select("red");
		// select alone does not fire an event, so itemStateChanged is called directly. It writes
		// Color.red and raises the count to 2.
		panel.itemStateChanged(new ItemEvent(colors, ItemEvent.ITEM_STATE_CHANGED, "red", ItemEvent.SELECTED));
		assertEquals(Color.red, button.getBackground());
		assertEquals(2, modified);
		ps.dispose();
	}

	@Test
	public void theBoxWidthSetThroughTheSheetResizesIt() throws Exception
	{
		// The box's width is reached through the sheet that showPropertySheet opens for the box of
		// a whole applet.
		GdeApplet applet = new WebDesignerStub(Files.createTempDirectory("webdesigner").toFile()).open();
		try {
			GdeTopPanel.paletteCard.display();
			applet.showPropertySheet();
			TextField width = (TextField)view(applet.ps, GdeStrings.getString("WIDTH_PROP"));
			width.setText("1500");
			((ActionListener)width).actionPerformed(null);
			assertEquals(1500, applet.editorPanel.bb.getWidth());
			// The box's parent must grow to at least 1500 so the wider box fits.
			assertTrue(applet.editorPanel.bb.getParent().getWidth() >= 1500);
			assertTrue(applet.fModified);
			applet.ps.dispose();
			// ps becomes null some time after dispose, so the test polls for up to 5 seconds.
			for (int i = 0; i < 50 && applet.ps != null; i++)
				Thread.sleep(100);
			assertNull(applet.ps);
		}
		finally {
			applet.getFrameParent().dispose();
		}
	}

	@Test
	public void thePasswordDialogAcceptsRefusesAndCancels() throws Exception
	{
		// getResult gives 3 for the right password, 1 for a wrong one and 0 for cancel.
		assertEquals(3, passwordDialog("secret", GdeStrings.getString("OK_BTN_LBL")));
		assertEquals(1, passwordDialog("guess", GdeStrings.getString("OK_BTN_LBL")));
		assertEquals(0, passwordDialog("secret", GdeStrings.getString("CANCEL_BTN_LBL")));
	}

	@Test
	public void aMessageWithArgumentsIsFormatted()
	{
		assertEquals("Cannot load display pumps: refused",
				GdeStrings.getFormattedString("LOAD_ERROR", new Object[] { "pumps", "refused" }));
		// An unknown key comes back as the key in angle brackets, not null or an exception.
		assertEquals("<NO_SUCH_KEY>", GdeStrings.getString("NO_SUCH_KEY"));
	}

	// Types the text into the modal dialog once it shows, and presses the button.
	private int passwordDialog(final String text, final String buttonLabel)
	{
		// The helper polls every 50 ms until a showing PasswordDialog exists. It then types and
		// presses inside invokeAndWait, so the field and the button are touched on the event
		// dispatch thread.
		Thread user = new Thread() {
			public void run()
			{
				try {
					Window w;
					while ((w = showing(PasswordDialog.class)) == null)
						Thread.sleep(50);
					final Window dlg = w;
					EventQueue.invokeAndWait(new Runnable() {
						public void run()
						{
							((TextField)find(dlg, TextField.class, null)).setText(text);
							Button b = (Button)find(dlg, Button.class, buttonLabel);
							b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, buttonLabel));
						}
					});
				}
				catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		};
		user.start();
		// The helper is started before the dialog is created, since a modal dialog holds this
		// thread until a button closes it. secret is the password the dialog expects.
		return new PasswordDialog(frame, "secret").getResult();
	}

	private static Window showing(Class cls)
	{
		// The first window that is both a PasswordDialog and showing wins; a dialog created but
		// not yet visible is skipped.
		Window[] ws = Window.getWindows();
		for (int i = 0; i < ws.length; i++)
			if (cls.isInstance(ws[i]) && ws[i].isShowing())
				return ws[i];
		return null;
	}

	// the first component of the class (with the label, for a Button) below c
	static Component find(Container c, Class cls, String label)
	{
		Component[] kids = c.getComponents();
		for (int i = 0; i < kids.length; i++) {
			// The search is depth-first in child order. A non-null label casts to Button, so it is
			// meant only with cls set to Button.
			if (cls.isInstance(kids[i]) && (label == null || label.equals(((Button)kids[i]).getLabel())))
				return kids[i];
			if (kids[i] instanceof Container) {
				Component found = find((Container)kids[i], cls, label);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	// the view beside the property's label in the sheet
	private static Component view(PropertySheet ps, String displayName)
	{
		// Rows are a Label followed by its view. The component just after the matching Label is
		// returned, or null when no label matches.
		Container rows = (Container)ps.getComponent(0);
		for (int i = 0; i < rows.getComponentCount(); i++)
			if (rows.getComponent(i) instanceof Label && displayName.equals(((Label)rows.getComponent(i)).getText()))
				return rows.getComponent(i + 1);
		return null;
	}
}
