package com.prinofen.gde;

import java.awt.Component;
import java.awt.Container;
import java.io.Serializable;

/**
 * Keeps the communication status of a graphical object and hands it to the object's error
 * handler.
 */
public class CommSupport implements Serializable
{
	static final long serialVersionUID = 6329177453460519402L;

	public CommSupport(GraphicalObject bean)
	{
		this.bean = bean;
	}

	public String getStatus()
	{
		return status;
	}

	public boolean isErrorStatus()
	{
		return fError;
	}

	// Keep the new status and let the error handler redraw the bean.
	public void setStatus(boolean isError, String newStatus)
	{
		fError = isError;
		// Stored before the handler is told, so it sees the new values.
		status = newStatus;
		BeanErrorHandler beh = getErrorHandler();
		// Without a wrapping handler, the status is kept but no one is told.
		if (beh != null)
			beh.reportStatus(((Component) bean).getName(), null);
	}

	// The bean's Wrapper, or null when the bean is not wrapped.
	public BeanErrorHandler getErrorHandler()
	{
		// bean must be a Component, or this cast throws ClassCastException.
		Container parent = ((Component) bean).getParent();
		if (parent instanceof BeanErrorHandler)
			return (BeanErrorHandler) parent;
		return null;
	}

	protected GraphicalObject bean;
	private String status;
	private boolean fError;
}
