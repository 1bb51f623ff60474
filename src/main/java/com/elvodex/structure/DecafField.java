/*
 * Stores one field's name, declared type and optional initialiser text, with no modifiers until
 * one is set.
 */
package com.elvodex.structure;

public class DecafField extends DecafElement {

	private String type;
	private String initialisation;

	/* Constructors */

	public DecafField(String name, String type) {
		super(name, DecafModifier.NONE);
		this.type = type;
		initialisation = null;
	}

	public DecafField(String name) {
		// Type defaults to "int" when only a name is given.
		this(name, "int");
	}

	/* Accessors and mutators */

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setInitialisation(String init) {
		this.initialisation = init;
	}

	public String getInit() {
		return initialisation;
	}
}
