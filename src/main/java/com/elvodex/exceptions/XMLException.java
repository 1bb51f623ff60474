/*
 * Checked exception carrying a message and, from the first constructor, the exception that caused
 * it.
 */
package com.elvodex.exceptions;

public class XMLException extends Exception 
{
	  public XMLException(final Exception theException, final String message)
	  {
	    super(message, theException);
	  }

	  public XMLException(final String message)
	  {
	    super(message);
	  }
}
