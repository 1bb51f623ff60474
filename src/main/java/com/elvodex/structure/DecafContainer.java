package com.elvodex.structure;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Base for code bodies; the operator set marks where an expression starts when unqualified method
 * calls are looked for.
 */
public abstract class DecafContainer extends DecafElement {

	/* Fields */
	
	protected List<String> codeLines;
	protected Set<String> operators;
	protected List<String> exceptions;
	
	/* Constructors */
	
	public DecafContainer(String name) {
		super(name, DecafModifier.NONE);

		this.operators = new HashSet<String>();
		initOperators();

		this.codeLines = new LinkedList<String>();
		this.exceptions = new LinkedList<String>();
	}
	
	private void initOperators() {
		operators.add("+");
		operators.add("-");
		operators.add("(");
		operators.add(")");
		operators.add("=");
		operators.add("*");
		operators.add("/");
		operators.add(">");
		operators.add("<");
		operators.add("&");
		operators.add("|");
		operators.add("%");
		operators.add("?");
		operators.add(":");
		operators.add(";");
		operators.add("!");
		operators.add("^");
		operators.add("~");
		operators.add("{");
		operators.add("}");
		
		operators.add("return");
		operators.add("if");
		operators.add("instanceof");
		operators.add("for");
		operators.add("while");
		operators.add("do");
		operators.add("try");
		operators.add("catch");
		operators.add("switch");
		operators.add("throw");
		operators.add("new");
		operators.add("case");
		operators.add("const");
		operators.add("goto");
		operators.add("else");
	}

	/* DecafContainer-related methods */
	
	public abstract String getSignature();
	
	public boolean isAbstract() {
		return getModifierString().contains("abstract");
	}
	
	/* Management of lines in the body of this DecafContainer */
	
	public List<String> getCodeLines() {
		return Collections.unmodifiableList(codeLines);
	}

	public void addException(String exception) {
		// Empty names are ignored; a null argument throws.
		if (exception.length() > 0)
			this.exceptions.add(exception);
	}
	
	/**
	 * The count is taken after template expansion, so a stored line "a\nb" returns 2.
	 */
	public int addLine(String line) {
		
		// Expand any templates in the line
		DecafTemplateExpander templateExander = new DecafTemplateExpander(line);
		line = templateExander.getLine();

		codeLines.add(line);
		
		// Work out how many lines have been added
		// Each new line character equals one line
		int numLines = 1;
		for (int i = 0; i < line.length(); i++) {
			if (line.charAt(i) == '\n')
				numLines++;
		}
		return numLines;
	}
	
	/* Methods to assist in parsing/analysing lines of code as strings */
	
	/* Return the index of the last character of the last operator in the given string */
	protected int findLastOperator(String s) {
		// Stays -1 when nothing is found. Single-character operators always count; keywords count
		// only at the start or after a non-alphanumeric character, and only when they end the
		// string less its trailing whitespace. Example: "x = a + b" returns 6.
		int indexOf = -1;
		for(String c : operators) {
			int index = s.lastIndexOf(c);
			int endPointer = index + c.length() - 1;
			
			// index <= 0 short-circuits, so checkChars never gets -1 as a start index.
			boolean startClear = index <= 0 || !checkChars(s, index-1, index);
			boolean endClear = endPointer == s.stripTrailing().length() - 1;
			boolean operator = c.length() == 1 ||  (startClear && endClear);
			
			if (operator && index > indexOf)
				indexOf = index + c.length() - 1;
		}
		return indexOf;
	}
	
	// Check that the characters in the string are alphanumeric (and whitespace)
	protected boolean checkChars(String toCheck, int from, int to) {
		// Range is [from, to); an empty range fails the match. Whitespace includes the tabs that
		// indent lines inside blocks.
		String s = toCheck.substring(from, to);
		
		return s.matches("\\s*[a-zA-Z0-9]+\\s*");
	}
	
	
}
