package com.elvodex.decafInterface;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * This class contains the result of Java code generation. It is returned by methods that take in Decaf code and
 * translate it into Java.
 * 
 * 
 */
public class Recaffino implements Serializable {
	
	/** The Java code generated. */
	private String javaText;
	
	/** The name of the file generated. */
	private String newFileName;
	
	/** A list of the exceptions encountered. */
	private List<Exception> exceptions;
	
	/** A line map for the generated Java code. */
	private Map<Integer, Integer> lineNumber;
	
	/**
	 * Fixed so serialized results stay readable while the fields are unchanged.
	 */
	private static final long serialVersionUID = 8973791965891510691L;
	
	/**
	 * Constructor. Builds a Recaffino that contains the information needed to transport the result of a translation.
	 * 
	 * @param newFileName
	 *            The name of the file generated.
	 * @param exceptions
	 *            All exceptions thrown.
	 * @param lineNumber
	 *            A map from one file to the other in line numbers.
	 * @param javaText
	 *            The text generated.
	 */
	public Recaffino(final String newFileName, final List<Exception> exceptions,
			final Map<Integer, Integer> lineNumber, final String javaText) {
		this.newFileName = newFileName;
		// The list and map are stored as given. The getters wrap them in read-only views, so
		// changes made by the caller still show through.
		this.exceptions = exceptions;
		this.lineNumber = lineNumber;
		this.javaText = javaText;
	}
	
	/**
	 * @return Returns the newFileName.
	 */
	public String getNewFileName() {
		// translateText always leaves this null. DecafCommander counts a non-null name as a
		// successful translation.
		return newFileName;
	}
	
	/**
	 * @return Returns the exceptions.
	 */
	public List<Exception> getExceptions() {
		return Collections.unmodifiableList(exceptions);
	}
	
	/**
	 * @return Returns the lineNumber.
	 */
	public Map<Integer, Integer> getLineNumber() {
		return Collections.unmodifiableMap(lineNumber);
	}
	
	public String getJavaText() {
		// Null when generation did not run or stopped with an error.
		return javaText;
	}
}
