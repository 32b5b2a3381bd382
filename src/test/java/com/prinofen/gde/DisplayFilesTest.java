/*
 * Tests GdeDisplayList, which keeps displays as files on a TestModule reached over FTP. put saves
 * a BeanBox, list names the saved displays, get rebuilds a box with its wrappers, delete removes
 * one, and getPassword reads the module's password file. Each test connects a fresh list to a new
 * module and stops its server afterwards. Failure cases expect an IOException whose message begins
 * with the server's reply code. The last test checks SaveCard's name rule with no connection at
 * all.
 */
package com.prinofen.gde;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.prinofen.TestModule;
import com.prinofen.misc.GlobalConfig;

import java.awt.Button;
import java.awt.Color;
import java.awt.Container;
import java.awt.TextField;
import java.io.File;
import java.io.IOException;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class DisplayFilesTest
{
	private TestModule module;
	private GdeDisplayList gdtFiles;

	@Before
	public void setUp() throws Exception
	{
		GdeApplet.m_isApplet = true;
		module = new TestModule();
		gdtFiles = new GdeDisplayList(Locale.ENGLISH);
		gdtFiles.connect(module.host);
	}

	@After
	public void tearDown()
	{
		module.server.stop();
	}

	@Test
	public void aSavedDisplayIsListedLoadedWithItsBeansAndDeleted() throws Exception
	{
		BeanBox bb = new BeanBox(null, null, null);
		bb.setBackground(Color.yellow);
		bb.setSize(300, 200);
		// The Button wrapper sits at 10,20 with size 60 by 30 on a yellow 300 by 200 box. After
		// get, the background, the count, the bounds and the bean's class must all match.
		Wrapper w = new Wrapper(new ObjectDescriptor("java.awt.Button"), 1);
		w.setBounds(10, 20, 60, 30);
		bb.add(w);
		gdtFiles.put("pumps", bb);
		assertArrayEquals(new String[] { "pumps" }, gdtFiles.list());

		BeanBox loaded = gdtFiles.get("pumps");
		assertEquals(Color.yellow, loaded.getBackground());
		assertEquals(1, loaded.getComponentCount());
		Wrapper lw = (Wrapper)loaded.getComponent(0);
		assertEquals(w.getBounds(), lw.getBounds());
		assertTrue(lw.getBean() instanceof Button);

		gdtFiles.delete("pumps");
		assertEquals(0, gdtFiles.list().length);
	}

	@Test
	public void thePasswordIsTheFirstLineOfThePasswordFile() throws Exception
	{
		// Only the first line comes back, without its line end.
		module.write("conf/password.txt", "s3cret\nsecond line\n");
		assertEquals("s3cret", gdtFiles.getPassword());
	}

	@Test
	public void aWrongFtpPasswordGivesTheServersReply() throws Exception
	{
		// With a wrong password, both list and get fail with reply 530, FTP's not-logged-in code.
		GlobalConfig.setFtpPassword("wrong");
		try {
			gdtFiles.list();
			fail();
		}
		catch (IOException ex) {
			assertTrue(ex.getMessage(), ex.getMessage().startsWith("530"));
		}
		try {
			gdtFiles.get("pumps");
			fail();
		}
		catch (IOException ex) {
			assertTrue(ex.getMessage(), ex.getMessage().startsWith("530"));
		}
	}

	@Test
	public void aSaveTheModuleFailsAfterTheTransferGivesItsReply() throws Exception
	{
		// A directory in place of the target file lets login succeed, but the store is refused.
		// The message then starts with a 5, FTP's class of permanent failures.
		new File(module.folder, "gdt/pumps.gdt").mkdirs();
		try {
			gdtFiles.put("pumps", new BeanBox(null, null, null));
			fail();
		}
		catch (IOException ex) {
			assertTrue(ex.getMessage(), ex.getMessage().startsWith("5"));
		}
	}

	@Test
	public void theSaveCardEnablesOkOnlyForAGoodName()
	{
		// The card is built with null, which is enough to check the name rule.
		GdeTopPanel.SaveCard card = new GdeTopPanel.SaveCard(null);
		TextField name = (TextField)card.getComponent(1);
		Button ok = (Button)((Container)card.getComponent(2)).getComponent(0);
		// The cases give the rule: a letter first, then letters, digits, _, $ or -, eight
		// characters at most. So eight letters pass and nine fail, while empty, digit-first,
		// underscore-first, spaced and dotted names are refused.
		String[] good = { "p", "Pump_1$-", "abcdefgh" };
		String[] bad = { "", "1pump", "_pump", "abcdefghi", "pu mp", "pump.gdt" };
		for (int i = 0; i < good.length; i++) {
			name.setText(good[i]);
			card.textValueChanged(null);
			assertTrue(good[i], ok.isEnabled());
		}
		for (int i = 0; i < bad.length; i++) {
			name.setText(bad[i]);
			card.textValueChanged(null);
			assertFalse(bad[i], ok.isEnabled());
		}
	}
}
