package com.prinofen.gde;

import java.awt.Image;

/**
 * One bean of a palette: its class name, and the label, description and icon of its BeanInfo.
 */
public class ObjectDescriptor
{
	String name;	// class name of the bean
	String label;
	String desc;
	Image icon;

	/**
	 * Only name is set here; label, desc and icon start null.
	 */
	ObjectDescriptor(String className)
	{
		name = className;
	}
}
