package com.prinofen.gde;

import java.beans.PropertyEditorSupport;

/**
 * StringEditor is a property editor for strings: the text is the value itself.
 **/

public class StringEditor extends PropertyEditorSupport
{
	/**
	 * Keeps the text as the value; the superclass would accept it only when the value already is
	 * a String.
	 */
	public void setAsText(String text)
	{
		// A null text becomes a null value.
		setValue(text);
	}

	/**
	 * Generate the code needed to initialize this object.
	 */
	public String getJavaInitializationString()
	{
		// Backslash and double quote are escaped, e.g. a"b\c gives "a\"b\\c".
		String text = (String) getValue();
		StringBuffer sb = new StringBuffer("\"");
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			if (c == '\\' || c == '"')
				sb.append('\\');
			sb.append(c);
		}
		sb.append('"');
		return sb.toString();
	}

}
