package com.prinofen.gde;

import com.prinofen.factorycast.SetRef;

import java.awt.Component;
import java.awt.Toolkit;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;

//
// Reports write errors of a graphical object's SetRef.
public class WriteSupport extends CommSupport implements PropertyChangeListener, Serializable
{
	static final long serialVersionUID = -4378263046131247252L;

	public WriteSupport (SetRef sref, GraphicalObject applet)
	{
		super (applet);
		// remember sref for later
			setter		= sref;	
		 sref.addPropertyChangeListener (this);
	}

// Implement the behavior of the PropertyChangeListener interface
// Clear the error state when the "status" property changes.
	public void propertyChange(PropertyChangeEvent e) 
	{
		String name = e.getPropertyName();
		if (name.equals("status"))
			super.setStatus(false, "");
	}


	public void setStatus(boolean is_error, String new_value) 
	{
		// A null message is replaced before comparing, so repeated null errors count as one
		// message.
		if (null == new_value) new_value = "???";
		// check to see if the value is the same as our previous
		// message
		String oldValue = getStatus();
		// Compared before super.setStatus overwrites the stored status; after that call the old
		// text is gone.
		boolean first_time = !new_value.equals(oldValue);

		super.setStatus(is_error, new_value);
		if (is_error) 
		{
			// Every error beeps, even a repeat; only the printed report is limited to new
			// messages.
			Toolkit.getDefaultToolkit().beep();
			if (first_time) {
			// print only the first time a message occurs
			// it gives the user a message with enough details without
			// too much extraneous information.
				String prefix = 
					((Component) bean).getName() + 
					 " (" + setter.getAddress() + "):";
				BeanErrorHandler beh = getErrorHandler();
				if (null != beh) 
					beh.reportWriteError (prefix, getStatus());
				else
				{
					// Without an error handler the report goes to standard error.
					System.err.println("PLC write error reported by " + prefix);
					System.err.println("\t" + getStatus());
				}
			}
		}
	}

//
// member variables

protected SetRef setter;	// reference to the write target
}
