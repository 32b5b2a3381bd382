/*
 * Holds a fixed address and a status string that setStatus replaces, telling listeners the old and
 * new values.
 */
package com.prinofen.factorycast;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;

/**
 * A reference to a PLC variable by its address, with a bound "status" property.
 */
public class Ref implements Serializable
{
	static final long serialVersionUID = 2815902379519355021L;

	public Ref(String address)
	{
		this.address = address;
	}

	public String getAddress()
	{
		return address;
	}

	public String getStatus()
	{
		return status;
	}

	public void setStatus(String newStatus)
	{
		String oldStatus = status;
		status = newStatus;
		// Equal non-null strings send no event; a change to or from null always sends one.
		changes.firePropertyChange("status", oldStatus, newStatus);
	}

	public void addPropertyChangeListener(PropertyChangeListener l)
	{
		changes.addPropertyChangeListener(l);
	}

	public void removePropertyChangeListener(PropertyChangeListener l)
	{
		changes.removePropertyChangeListener(l);
	}

	private String address;
	private String status;
	/**
	 * Not transient, so PropertyChangeSupport is serialized with the reference and writes along
	 * only its serializable listeners.
	 */
	private PropertyChangeSupport changes = new PropertyChangeSupport(this);
}
