/*
 * Prepares a module for one test. It copies each file of stubs/module/conf into the conf folder of
 * a new temporary folder, serves that folder with ModuleServer, and points GlobalConfig's FTP
 * account at it with the same user and password.
 */
package com.prinofen;

import com.prinofen.misc.GlobalConfig;
import com.prinofen.stubs.ModuleServer;

import java.io.File;
import java.nio.file.Files;

/**
 * A module stand-in on loopback over a fresh copy of stubs/module, with GlobalConfig's FTP
 * account pointed at it.
 */
public class TestModule
{
	public final File folder;
	public final ModuleServer server;
	public final String host;

	public TestModule() throws Exception
	{
		folder = Files.createTempDirectory("module").toFile();
		File conf = new File(folder, "conf");
		conf.mkdir();
		// The relative path resolves against the working directory, so the tests must run from the
		// project folder.
		String[] names = new File("stubs/module/conf").list();
		for (int i = 0; i < names.length; i++)
			Files.copy(new File("stubs/module/conf", names[i]).toPath(), new File(conf, names[i]).toPath());
		server = new ModuleServer(folder, 0, "plc", "pw");
		host = "127.0.0.1:" + server.getPort();
		// These settings are static and outlast this object, so a test that changes one, such as
		// the password, is reset by the next TestModule.
		GlobalConfig.setFtpRoot(null);
		GlobalConfig.setFtpUser("plc");
		GlobalConfig.setFtpPassword("pw");
	}

	public void write(String path, String text) throws Exception
	{
		Files.write(new File(folder, path).toPath(), text.getBytes("ISO-8859-1"));
	}
}
