package com.elvodex.structure;

public class DecafMain extends DecafContainer{

	private String className;
	private boolean instanceExists;
	
	/* Constructors */
	
	public DecafMain(String name) {
		super(name);
		className = "";
		instanceExists = false;
	}
	
	public DecafMain() {
		this(null);		
	}
	
	/* Class-specific methods */
	
	public void setClassName(String cName) {
		className = cName;
	}
	
	@Override
	public String getSignature() {
		String sig = "public static void main(String[] args)";
		
		//Check exceptions
		if (!exceptions.isEmpty()) {
			sig += " throws "+ exceptions.toString().substring(1,
					exceptions.toString().length() - 1);
		}
				
		return sig;
	}
	
	/* Declares the instance as main's first line, before every call that uses it */
	public void addInstance() {
		codeLines.add(className + " instance = new " + className + "();");
		instanceExists = true;
	}
	
	public boolean hasInstance() {
		return instanceExists;
	}
	
	@Override
	public int addLine(String line) {
		// Expand any templates in the line
		DecafTemplateExpander templateExander = new DecafTemplateExpander(line);
		line = templateExander.getLine();
		
		// Check for methods within line
		int location = -1;
		boolean instanceCreated = false;
		boolean found = true;

		// Visits each '(' left to right. After "instance." is inserted the same '(' is found
		// again, but the new dot now follows the operator, so it is not prefixed twice.
		while (found) {
			found = false;
			
			// Search for method calls within this line
			if ((location = line.indexOf('(', location + 1)) > -1) {
				found = true;
			
				// Get sequence of characters before method call
				String subString = line.substring(0, location);
				
				// Find last operator relative to the detected method
				int lastOperator = findLastOperator(subString);				
				
				// Check for room at beginning for literals
				boolean method = false;
				
				// Only a bare identifier between the operator and '(' counts, so "x = (a)" is left
				// alone.
				if (checkChars(line, lastOperator + 1, location))
					method = true;

				// Check for preceding instance declaration
				int lastDot = subString.lastIndexOf('.');
				// Example: "x = foo(1);" becomes "x =instance.foo(1);".
				if (method && (lastOperator > lastDot || (lastOperator == -1 && lastDot == -1))) {
					// Insert the instance precursor
					line = line.substring(0, lastOperator + 1) + "instance." + line.substring(lastOperator + 1).trim();
					line = line.trim();
					
					// instanceExists outlives this call, so the declaration is emitted once per
					// main.
					if (!instanceExists) {
						instanceCreated = true;
						instanceExists = true;
					}
				}
			}
		}
		
		// Puts e.g. "Foo instance = new Foo();" on a line ahead of this one, making the returned count 2.
		if (instanceCreated)
			addInstance();
		
		codeLines.add(line);
		
		// Work out how many lines have been added
		// Each new line character equals one line
		int numLines = instanceCreated ? 2 : 1;
		for (int i = 0; i < line.length(); i++) {
			if (line.charAt(i) == '\n')
				numLines++;
		}
		return numLines;
	}

}
