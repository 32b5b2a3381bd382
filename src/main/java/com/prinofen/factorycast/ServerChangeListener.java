package com.prinofen.factorycast;

import java.util.EventListener;

/**
 * Hears when the CommBean connects to a server (the server) or disconnects (null).
 */
public interface ServerChangeListener extends EventListener
{
	/**
	 * Called with null on disconnect, and at once on registration while a server exists.
	 */
	public void serverChanged(Server server);
}
