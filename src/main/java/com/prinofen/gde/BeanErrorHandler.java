package com.prinofen.gde;

/**
 * Receives the status and the read and write errors of a bean; the bean's Wrapper is one.
 */
public interface BeanErrorHandler
{
	/**
	 * CommSupport calls this with the bean's name as errorType and a null errorTxt.
	 */
	public void reportStatus(String errorType, String errorTxt);
	public void reportReadError(String bean_name, String error);
	public void reportWriteError(String bean_name, String error);
}
