package com.elvodex.structure;

public abstract class DecafElement {
	
	/* Fields shared by all DecafElements */
	
	protected String name;
	private DecafModifier modifier;
	
	/* Constructors */
	
	public DecafElement(String name) {
		this.name = name;
		// Defaults to the shared NONE instance, whose string is empty.
		modifier = DecafModifier.NONE;
	}
	
	public DecafElement(String name, DecafModifier modifier) {
		this.name = name;
		this.modifier = modifier;
	}
	
	/* Methods which ALL DecafElements have access to */
	
	public String getName() {
		return name;
	}
	
	/* Modifier methods and accessors */
	
	public DecafModifier getModifier() {
		return modifier;
	}
	
	/**
	 * Needs a non-null modifier; after setModifier(null) this throws.
	 */
	public String getModifierString() {
		return modifier.getString();
	}

	public void setModifier(DecafModifier mod){
		this.modifier = mod;
	}
}
