/*
 * Drives a CommBean connected to a TestModule through its states and checks two things after each
 * step: the property change events fired and which GdeControlPanel buttons are enabled. comm is
 * set on the applet before the panel is built. The listener records every event as name=value, so
 * the final string shows each transition exactly once. Repeated calls such as a second start must
 * fire nothing, while combined steps such as resume then stop fire one event each.
 */
package com.prinofen.gde;

import static org.junit.Assert.assertEquals;

import com.prinofen.TestModule;
import com.prinofen.factorycast.CommBean;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Locale;

import org.junit.Test;

public class ControlPanelTest
{
	private StringBuffer fired = new StringBuffer();

	@Test
	public void eachStateChangeFiresOnceAndTheButtonsFollowIt() throws Exception
	{
		TestModule module = new TestModule();
		GdeApplet applet = new GdeApplet();
		applet.comm = new CommBean(Locale.ENGLISH);
		GdeControlPanel panel = new GdeControlPanel(applet);
		applet.comm.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt)
			{
				fired.append(evt.getPropertyName() + "=" + evt.getNewValue() + " ");
			}
		});
		assertEquals("Connect", enabled(panel));
		try {
			applet.comm.connect(module.host, true);
			assertEquals("Disconnect Start Suspend", enabled(panel));
			applet.comm.start();
			// The second start finds the bean already started, so the expected string holds one
			// started=true here.
			applet.comm.start();
			assertEquals("Disconnect Stop Suspend", enabled(panel));
			applet.comm.suspend();
			assertEquals("Disconnect Stop Resume", enabled(panel));
			// resume fires suspended=false and stop fires started=false, which returns the buttons
			// to Start and Suspend.
			applet.comm.resume();
			applet.comm.stop();
			assertEquals("Disconnect Start Suspend", enabled(panel));
			applet.comm.start();
			// Disconnecting while started fires started=false before connected=false.
			applet.comm.disconnect();
			assertEquals("Connect", enabled(panel));
		}
		finally {
			// The server is stopped even when an assertion inside fails, and the event sequence is
			// checked only after that.
			module.server.stop();
		}
		assertEquals("connected=true started=true suspended=true suspended=false started=false "
				+ "started=true started=false connected=false ", fired.toString());
	}

	// the labels of the enabled buttons
	private static String enabled(GdeControlPanel panel)
	{
		StringBuffer sb = new StringBuffer();
		Component[] kids = panel.getComponents();
		// Only children from index 2 on are counted, and all of them are Buttons. The enabled
		// labels are joined with single spaces.
		for (int i = 2; i < kids.length; i++)
			if (kids[i].isEnabled())
				sb.append((sb.length() > 0 ? " " : "") + ((java.awt.Button)kids[i]).getLabel());
		return sb.toString();
	}
}
