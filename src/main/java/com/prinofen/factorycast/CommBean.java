package com.prinofen.factorycast;

import java.util.Locale;

/**
 * The editor's communication bean; its behaviour is in CommBeanSupport.
 */
public class CommBean extends CommBeanSupport
{
	/**
	 * The locale goes on to CommBeanSupport, which hands it to each FTP session.
	 */
	public CommBean(Locale locale)
	{
		super(locale);
	}
}
