package com.elvodex.structure;

import java.util.LinkedList;
import java.util.List;

public class DecafConstructor extends DecafContainer{

	private List<String> parameters;

	/* Constructors */
	
	public DecafConstructor(String name) {
		super(name);
		this.parameters = new LinkedList<String>();
	}
	
	/* Management of parameters to this constructor */
	
	public void addParameter(String param) {
		parameters.add(param);
	}
	
	/**
	 * Builds e.g. "public Foo(int a, String b) throws IOException": the list prints as "[int a,
	 * String b]" and its brackets are cut off, so no parameters gives "Foo()".
	 */
	@Override
	public String getSignature() {
		String sig = "";

		if (!getModifierString().equals(""))
			sig += getModifierString() + " ";

		// Add name to signature
		sig += getName();

		// Add parameters to signature
		sig += "("
				+ parameters.toString().substring(1,
						parameters.toString().length() - 1) + ")";
		
		//Check exceptions
		if (!exceptions.isEmpty()) {
			sig += " throws "+ exceptions.toString().substring(1,
					exceptions.toString().length() - 1);
		}

		return sig;
	}

}
