/*
 * Carries a grammar ambiguity message and, optionally, the token where it was found, and exposes
 * that token's line, column and text through getters. Each getter checks for a missing token and
 * returns 0 or null instead, so callers can raise it from a description alone.
 */
package com.elvodex.exceptions;

import com.elvodex.decafParser.Token;

public class DecafAmbiguityException extends Exception
{
	private Token currentToken;
	private String description;
	private final static String exceptionName = "DecafAmbiguityException";//$NON-NLS-1$

	  public DecafAmbiguityException(String description, Token currentToken)
	  {
	    super(description);
	    this.currentToken = currentToken;
	    this.description = description;
	  }
	  
	  public DecafAmbiguityException(String description)
	  {
	    super(description);
	    this.currentToken = null;
	    this.description = description;
	  }

	  /**
	   * With no arguments the superclass message is empty while getDescription returns null, so
	   * toString prints "null" as the description.
	   */
	  public DecafAmbiguityException()
	  {
	    super(""); //$NON-NLS-1$
	    this.currentToken = null;
	    this.description = null;
	  }
	  
	  public String getName()
	  {
	    return exceptionName;
	  }

	  public String getDescription()
	  {
	    return description;
	  }

	  /**
	   * A result of 0 means no token was recorded, not a real line.
	   */
	  public int getLineNumber()
	  {
	    if(currentToken != null)
	      return currentToken.beginLine;
	    else
	      return 0;
	  }

	  public int getColumnNumber()
	  {
	    if(currentToken != null)
	      return currentToken.beginColumn;
	    else
	      return 0;
	  }

	  public String getCurrentTokenImage()
	  {
	    if(currentToken != null)
	      return currentToken.image;
	    else
	      return null;
	  }

	  public String toString()
	  {
	    // Example of full toString:
	    // DecafAmbiguityException: This is a specific description. (description method returns the 'specific description')
	    // Found at token: "void" on line: 543
	    //
	    String prefix = exceptionName + ": ";
	    String theString = prefix + description + "\n";
	    // Only the line is reported, not the column, and this part is skipped when no token was
	    // recorded.
	    if(currentToken != null)
	      theString += "Found at token: \"" + getCurrentTokenImage() + "\" on line: " + getLineNumber() + "\n";
	    return theString;
	  }
}
