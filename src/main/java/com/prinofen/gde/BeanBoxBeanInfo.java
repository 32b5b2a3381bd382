/*
 * Describes four BeanBox properties to bean introspection: background, width, height and
 * imageName, each with a localized display name from GdeStrings.
 */
package com.prinofen.gde;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class BeanBoxBeanInfo extends SimpleBeanInfo 
{
	// Lazily created property descriptors
	private PropertyDescriptor [] pd;

	public PropertyDescriptor [] getPropertyDescriptors() {     
		// Built once and then reused; if an IntrospectionException occurs, the partly filled array
		// is kept and returned on every later call.
		if (pd == null){
			try{
			pd = new PropertyDescriptor[4];
			pd[0] = new PropertyDescriptor ( "background", com.prinofen.gde.BeanBox.class);
			pd[0].setDisplayName(GdeStrings.getString("BACKGROUND") );
			pd[1] = new PropertyDescriptor ( "width", com.prinofen.gde.BeanBox.class);
			pd[1].setDisplayName(GdeStrings.getString("WIDTH_PROP") );
			pd[2] = new PropertyDescriptor ( "height",com.prinofen.gde.BeanBox.class);
			pd[2].setDisplayName(GdeStrings.getString("HEIGHT_PROP") );
			pd[3] = new PropertyDescriptor ( "imageName",com.prinofen.gde.BeanBox.class);
			pd[3].setDisplayName(GdeStrings.getString("BK_IMAGE") );

			
		}catch (IntrospectionException e){ e.printStackTrace(); }
	}	
	return pd;     
}


}
