package com.prinofen.stubs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

/**
 * STAND-IN for the PLC's web module: its file service, Apache FtpServer on 127.0.0.1, with one
 * user who may write and whose home is a module folder (conf/password.txt, conf/program.txt,
 * conf/namespace.txt and gdt/, made when missing). No PLC is behind it.
 *
 * Start: ModuleServer [PORT [FOLDER [USER [PASSWORD]]]] (port 0: a free one; folder stubs/module;
 * user and password gde).
 */
public class ModuleServer
{
	private FtpServer server;
	private int port;

	public ModuleServer(File folder, int port, String user, String password) throws Exception
	{
		new File(folder, "gdt").mkdirs();
		FtpServerFactory serverFactory = new FtpServerFactory();
		ListenerFactory listenerFactory = new ListenerFactory();
		listenerFactory.setServerAddress("127.0.0.1");
		listenerFactory.setPort(port);
		serverFactory.addListener("default", listenerFactory.createListener());

		UserManager users = new PropertiesUserManagerFactory().createUserManager();
		BaseUser u = new BaseUser();
		u.setName(user);
		u.setPassword(password);
		u.setHomeDirectory(folder.getAbsolutePath());
		List<Authority> authorities = new ArrayList<Authority>();
		authorities.add(new WritePermission());
		u.setAuthorities(authorities);
		users.save(u);
		serverFactory.setUserManager(users);

		server = serverFactory.createServer();
		server.start();
		this.port = serverFactory.getListener("default").getPort();
	}

	public int getPort()
	{
		return port;
	}

	public void stop()
	{
		server.stop();
	}

	public static void main(String[] args) throws Exception
	{
		int port = (args.length > 0) ? Integer.parseInt(args[0]) : 0;
		File folder = new File((args.length > 1) ? args[1] : "stubs/module");
		String user = (args.length > 2) ? args[2] : "gde";
		String password = (args.length > 3) ? args[3] : "gde";
		ModuleServer module = new ModuleServer(folder, port, user, password);
		System.out.println("Module stand-in on 127.0.0.1:" + module.getPort() + ", folder " + folder.getAbsolutePath());
	}
}
