package com.elvodex.exceptions;

import com.elvodex.decafParser.Token;

import java.util.HashSet;
import java.util.Set;

/**
 * The expected-token set always exists. It is empty unless the first constructor receives token
 * sequences.
 */
public class DecafSyntaxException extends Exception
{
	  private static final String generalDescription = "The syntax was not correct decaf grammar."; //$NON-NLS-1$
	  private String specificDescription = null;
	  private Token currentToken;
	  private Set<String> expected;
	  private final static String exceptionName = "DecafSyntaxException";//$NON-NLS-1$


	/**
	 * This constructor will show the expected tokens.
	 * 
	 * @param currentToken - the token that caused the exception
	 * @param expectedTokenSequencesVal - sequence of expected tokens
	 * @param tokenImageVal - token images
	 * @param specificDescription - description
	 */
	public DecafSyntaxException(final Token currentToken,
			final int[][] expectedTokenSequencesVal, final String[] tokenImageVal,
			final String specificDescription) 
	{
		super(generalDescription + " " + specificDescription);
		this.specificDescription = specificDescription;
		this.currentToken = currentToken;

		// Never null, so expectedTokens() and toString can iterate it without a check.
		this.expected = new HashSet<>();

		// With null sequences the set stays empty and tokenImageVal is never read.
		if (expectedTokenSequencesVal != null) 
		{
			for (int i = 0; i < expectedTokenSequencesVal.length; i++) 
			{
				for (int j = 0; j < expectedTokenSequencesVal[i].length; j++) 
				{
					// Each id indexes tokenImageVal. The HashSet drops duplicates across
					// sequences, so {{5},{5,7}} yields two entries, and print order is not fixed.
					expected.add(tokenImageVal[expectedTokenSequencesVal[i][j]]);
				}
			}
		}
	}

	/**
	 * This constructor will not show the expected tokens.
	 * 
	 * @param currentToken - the token that caused the exception
	 * @param specificDescription - description
	 */
	public DecafSyntaxException(final Token currentToken, final String specificDescription) 
	{
		super(generalDescription + " " + specificDescription);
		this.specificDescription = specificDescription;
		this.currentToken = currentToken;

		this.expected = new HashSet<String>();
	}
	  
	public String getName()
	{
		return exceptionName;
	}

	public String getDescription()
	{
	    return generalDescription + " " + specificDescription;
	}

	/**
	 * These getters dereference currentToken directly, so they and toString need a non-null token.
	 */
	public int getLineNumber()
	{
	    return this.currentToken.beginLine;
	}

	public int getColumnNumber()
	{
	    return this.currentToken.beginColumn;
	}

	public String getCurrentTokenImage()
	{
	    return this.currentToken.image;
	}

	/**
	 * Returns the internal set itself, so changes made by callers show up in toString.
	 */
	public Set<String> expectedTokens()
	{
		return this.expected;
	}

	public String toString()
	{
		// Example of full toString:
		// DecafSyntaxException: The syntax was not correct decaf grammar.
		// Got: "void" - Expected: <PACKAGE>
		// <Name> :: <Identifier> (<Identifier>)*
		//
		// Occurred at token: "blah123" on line: 543 at column: 12

		String prefix = exceptionName + ": ";
		// Unlike getDescription, which joins with a space, this puts the two descriptions on
		// separate lines.
		String theString = prefix + generalDescription + "\n" + specificDescription + "\n";
		theString += "Occurred at token: \"" + getCurrentTokenImage() + "\" on line: " + getLineNumber() 
				+ " at column: " + getColumnNumber();

		// Only the first constructor can fill the set, so only it can print this list.
		if (this.expected.size() > 0) 
		{
			theString += "\n" + "The expected tokens were: \n";
			for (final String value : this.expected) 
			{
				theString += (value + "\n");
			}
		}
		return theString;
	}
}
