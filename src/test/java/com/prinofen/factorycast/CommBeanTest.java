/*
 * Runs CommBean against a fresh TestModule for each test and stops the server after each one. The
 * tests expect connect to read the program info and the namespace, to report the server to
 * listeners and to say whether the symbol table matches the program. They also cover missing
 * files, another program version, a closed port, a refused login and a local data file.
 */
package com.prinofen.factorycast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.prinofen.TestModule;
import com.prinofen.misc.GlobalConfig;
import com.prinofen.vars.VarInfo;

import java.io.File;
import java.net.ServerSocket;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class CommBeanTest
{
	private TestModule module;
	/**
	 * JUnit builds a new instance for each test, so every test gets its own CommBean.
	 */
	private CommBean comm = new CommBean(Locale.ENGLISH);

	@Before
	public void setUp() throws Exception
	{
		module = new TestModule();
	}

	@After
	public void tearDown()
	{
		module.server.stop();
	}

	@Test
	public void connectGivesTheProgramInfoAndAMatchingSymbolTable() throws Exception
	{
		final Vector servers = new Vector();
		ServerChangeListener l = new ServerChangeListener() {
			public void serverChanged(Server server)
			{
				// Null from disconnect is stored as "none" so the second notification can be
				// checked with equals.
				servers.addElement(server == null ? "none" : (Object)server);
			}
		};
		comm.addServerChangeListener(l);
		comm.connect(module.host, true);
		assertEquals("PUMPS V1.2", comm.getServer().getProgramInfo().toDisplayString());
		assertTrue(comm.getServer().isSymbolTableOK());
		// The copied stubs namespace file is expected to hold four variables.
		assertEquals(4, names(comm.getVarLookup().getSymbols()).size());
		assertSame(comm.getServer(), servers.elementAt(0));
		comm.disconnect();
		assertEquals("none", servers.elementAt(1));
		assertNull(comm.getServer());
	}

	@Test
	public void aNamespaceOfAnotherProgramDoesNotMatch() throws Exception
	{
		// Same program name but another version than the program info's V1.2. The table is still
		// read but must be flagged as not matching.
		module.write("conf/namespace.txt", "PUMPS;V1.3\nMotor_Speed;%MW10;INT;\n");
		comm.connect(module.host, true);
		assertFalse(comm.getServer().isSymbolTableOK());
		assertEquals("PUMPS V1.3", comm.getVarLookup().getVerInfo().toDisplayString());
	}

	@Test
	public void missingFilesGiveNoProgramInfoAndAnEmptySymbolTable() throws Exception
	{
		new File(module.folder, "conf/program.txt").delete();
		new File(module.folder, "conf/namespace.txt").delete();
		comm.connect(module.host, true);
		assertTrue(comm.isConnected());
		assertNull(comm.getServer().getProgramInfo());
		assertNull(comm.getVarLookup().getVerInfo());
		assertFalse(comm.getVarLookup().getSymbols().hasMoreElements());
	}

	@Test
	public void anUnreachableHostOrARefusedLoginThrows() throws Exception
	{
		// Binding to port 0 and closing again yields a port that is almost surely closed, so
		// connect fails before login.
		ServerSocket s = new ServerSocket(0);
		int closedPort = s.getLocalPort();
		s.close();
		try {
			comm.connect("127.0.0.1:" + closedPort, true);
			fail();
		}
		catch (Exception ex) {
		}
		// The password is static; the next test's TestModule sets it back.
		GlobalConfig.setFtpPassword("wrong");
		try {
			comm.connect(module.host, true);
			fail();
		}
		catch (Exception ex) {
			// 530 is the FTP reply for a failed login, so the exception must carry the server's
			// reply.
			assertTrue(ex.getMessage(), ex.getMessage().startsWith("530"));
		}
		assertFalse(comm.isConnected());
	}

	@Test
	public void theWebDesignerDataFileGivesTheSymbols() throws Exception
	{
		// With a null host, connect is expected to read the symbols from this path and file and to
		// stay disconnected.
		DatatypeEditor.setTypePath("stubs/webdesigner/data/");
		DatatypeEditor.setTypeTarget("variables.txt");
		comm.connect(null, true);
		assertEquals("[Motor_Speed, Pump_On, Station]", names(comm.getVarLookup().getSymbols()).toString());
		assertFalse(comm.isConnected());
	}

	/**
	 * Collects the VarInfo names in enumeration order.
	 */
	private static Vector names(Enumeration e)
	{
		Vector v = new Vector();
		while (e.hasMoreElements())
			v.addElement(((VarInfo)e.nextElement()).getName());
		return v;
	}
}
