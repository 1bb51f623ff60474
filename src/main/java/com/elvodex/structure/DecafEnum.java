package com.elvodex.structure;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Enum declarations ignore superclasses, so hasSuperClass stays false and getSuperClass null.
 * Constants keep insertion order.
 */
public class DecafEnum extends DecafClass{

	private List<String> constants;

	/* Constructors */
	
	public DecafEnum(String name) {
		super(name);
		constants = new ArrayList<String>();
	}

	public DecafEnum(String name, DecafModifier visibility) {
		super(name, visibility);
		constants = new ArrayList<String>();
	}
	
	/* Methods not used for enum */
	
	@Override
	public void addSuperClass(String className){}
	
	/* Methods in charge of managing constants in enum type */
	
	public void addConstant(String constant) {
		// Duplicates are not checked.
		constants.add(constant);
	}
	
	public List<String> getConstants() {
		return Collections.unmodifiableList(constants);
	}
	
}
