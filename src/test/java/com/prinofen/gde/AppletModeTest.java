/*
 * Drives a GdeApplet opened by BrowserStub against a TestModule, passing the module's host and FTP
 * credentials as NAME=VALUE applet parameters. Before the applet opens, setUp saves one display
 * named pumps on the module through GdeDisplayList, so every test starts with one listed display.
 * It then waits for the password button to enable, which marks the end of connecting. The tests
 * reach the top panel's cards by component index and call their listener methods directly, then
 * check applet flags, list items and files in the module folder. tearDown disposes the frame and
 * stops the module server.
 */
package com.prinofen.gde;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.prinofen.TestModule;
import com.prinofen.stubs.BrowserStub;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Container;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

// The applet in the browser stand-in, connected to the module stand-in.
public class AppletModeTest
{
	private TestModule module;
	private GdeApplet applet;

	@Before
	public void setUp() throws Exception
	{
		// m_isApplet is static, so it is set before any applet code runs, and it stays set for
		// whatever runs later in the same JVM.
		GdeApplet.m_isApplet = true;
		module = new TestModule();
		GdeDisplayList files = new GdeDisplayList(Locale.ENGLISH);
		files.connect(module.host);
		// The box is built with null arguments only to serve as content for put. It holds one
		// Button wrapper whose second constructor argument is 1.
		BeanBox bb = new BeanBox(null, null, null);
		bb.add(new Wrapper(new ObjectDescriptor("java.awt.Button"), 1));
		files.put("pumps", bb);

		// Because HOST is given, BrowserStub starts no server of its own. TestModule owns the
		// server, and tearDown stops it.
		applet = new BrowserStub(new String[] { "HOST=" + module.host, "FTP_USER=plc", "FTP_PASSWORD=pw" }).open();
		// The poll runs up to 100 times at 100 ms, about 10 seconds. It ends quietly on timeout,
		// so a slow connect shows up as failed assertions in the tests rather than here.
		for (int i = 0; i < 100 && !GdeTopPanel.topCard.pwordButton.isEnabled(); i++)
			Thread.sleep(100);
	}

	@After
	public void tearDown()
	{
		// The module server is stopped only after the applet's frame is gone.
		applet.getFrameParent().dispose();
		module.server.stop();
	}

	@Test
	public void connectingShowsTheProgramInfoAndTheDisplaysAndLoadsOne()
	{
		// Component 5 of topCard is the label with the program name and version. Item 0 of gdtList
		// is not a display, so the saved display is item 1.
		assertEquals("PLC program: PUMPS V1.2", ((Label)GdeTopPanel.topCard.getComponent(5)).getText());
		assertEquals("pumps", GdeTopPanel.topCard.gdtList.getItem(1));
		assertTrue(applet.comm.isStarted());

		// Loading a display must not stop communication, so isStarted is checked again afterwards.
		applet.loadDisplay("pumps");
		assertEquals(1, applet.editorPanel.bb.getComponentCount());
		assertTrue(applet.comm.isStarted());
	}

	@Test
	public void thePasswordCardTakesARightAWrongAndAnEmptyEntry()
	{
		// The password card is child 6 of the top panel, and its entry field is child 1. The
		// status area is cleared so the final assertion sees only the three lines this test
		// causes.
		GdeTopPanel.PasswordCard card = (GdeTopPanel.PasswordCard)applet.topPanel.getComponent(6);
		TextField entry = (TextField)card.getComponent(1);
		ActionEvent enter = new ActionEvent(entry, ActionEvent.ACTION_PERFORMED, "");
		applet.statusOut.setText("");

		// A right entry sets fPasswordOK and enables Save, and a wrong one clears both. An empty
		// entry cancels; each of the three appends exactly one status line.
		entry.setText("secret");
		card.actionPerformed(enter);
		assertTrue(applet.fPasswordOK);
		assertTrue(GdeTopPanel.topCard.saveButton.isEnabled());
		entry.setText("guess");
		card.actionPerformed(enter);
		assertFalse(applet.fPasswordOK);
		assertFalse(GdeTopPanel.topCard.saveButton.isEnabled());
		entry.setText("");
		card.actionPerformed(enter);
		assertEquals("Password accepted\nInvalid password\nPassword cancelled\n", applet.statusOut.getText());
	}

	@Test
	public void theDeleteCardDeletesTheDisplayOnTheModule()
	{
		// display names the target of the delete. The yes button is the first child of the card's
		// button panel at index 1.
		GdeTopPanel.DeleteCard card = (GdeTopPanel.DeleteCard)applet.topPanel.getComponent(2);
		card.display("pumps");
		Button yes = (Button)((Container)card.getComponent(1)).getComponent(0);
		card.actionPerformed(new ActionEvent(yes, ActionEvent.ACTION_PERFORMED, ""));
		// After the delete only the non-display entry at index 0 remains, and the file is gone
		// from the module folder.
		assertEquals(1, GdeTopPanel.topCard.gdtList.getItemCount());
		assertFalse(new java.io.File(module.folder, "gdt/pumps.gdt").exists());
	}

	@Test
	public void aSecondConnectListsEachPaletteOnce() throws Exception
	{
		// Palettes are filled by BeanLoader threads in the background. The test waits up to 10
		// seconds for two of them, then joins the loaders so nothing is still adding while it
		// disconnects.
		for (int i = 0; i < 100 && applet.palettes.size() < 2; i++)
			Thread.sleep(100);
		joinBeanLoaders();
		applet.disconnect();
		// Connecting again must not add the palettes a second time, so the Choice still holds
		// exactly Controls and Text.
		assertTrue(applet.doConnect(module.host));
		joinBeanLoaders();
		Choice list = (Choice)GdeTopPanel.paletteCard.getComponent(0);
		assertEquals(2, list.getItemCount());
		assertEquals("Controls", list.getItem(0));
		assertEquals("Text", list.getItem(1));
	}

	private static void joinBeanLoaders() throws InterruptedException
	{
		// The keys of getAllStackTraces are the threads alive at that moment. Each BeanLoader
		// among them is joined, but a loader started after this snapshot is not waited for.
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t instanceof BeanLoader)
				t.join();
	}
}
