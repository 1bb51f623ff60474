/*
 * Describes one method and builds its declaration line from modifiers, generics, return type,
 * name, parameters and thrown exceptions.
 */
package com.elvodex.structure;

import java.util.LinkedList;
import java.util.List;

public class DecafMethod extends DecafContainer {

	/* Fields */

	private String returnType;
	private List<String> parameters;
	private String generics;

	/* Constructors */

	public DecafMethod(String name) {
		super(name);
		this.returnType = "void";
		this.parameters = new LinkedList<String>();
		generics = null;
	}

	public DecafMethod(String name, String returnType) {
		this(name);
		// A null return type keeps the default "void".
		if (returnType != null)
			this.returnType = returnType;
	}

	/* Methods pertaining to this method's parameters */

	public void addParameter(String param) {
		parameters.add(param);
	}

	public void addGenerics(String generics) {
		this.generics = generics;
	}

	/**
	 * Lists print as "[a, b]", and dropping the brackets yields "a, b", or "" when empty. Example:
	 * "public", "<T>", "T", "get", ["int i"], ["IOException"] gives "public <T> T get(int i)
	 * throws IOException".
	 */
	@Override
	public String getSignature() {
		String sig = "";

		if (!getModifierString().equals(""))
			sig += getModifierString() + " ";

		if (generics != null && !generics.equals(""))
			sig += generics + " ";

		// Add type/void
		sig += returnType + " ";

		// Add name to signature
		sig += getName();

		// Add parameters to signature
		sig += "(" + parameters.toString().substring(1, parameters.toString().length() - 1) + ")";
		
		//Check exceptions
		if (!exceptions.isEmpty()) {
			sig += " throws "+ exceptions.toString().substring(1, exceptions.toString().length() - 1);
		}
		return sig;
	}


}
