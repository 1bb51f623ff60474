/*
 * Models an interface whose parent types go into extendsList, which can hold several;
 * addImplements discards its argument.
 */
package com.elvodex.structure;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DecafInterface extends DecafClass {
	public List<String> extendsList;

	public DecafInterface(String name) {
		super(name);
		extendsList = new ArrayList<String>();
	}

	public DecafInterface(String name, DecafModifier visibility) {
		super(name, visibility);
		extendsList = new ArrayList<String>();
	}

	// No implements available for interfaces use extends instead
	@Override
	public void addImplements(String name) {
	}

	/**
	 * Appends rather than replaces, and leaves the inherited superClass null, so getSuperClass
	 * stays null; read parents from getExtendsList.
	 */
	@Override
	public void addSuperClass(String superClass) {
		extendsList.add(superClass);
	}

	public List<String> getExtendsList() {
		return Collections.unmodifiableList(extendsList);
	}

	public boolean hasSuperClass() {
		if (extendsList.size() > 0)
			return true;
		else
			return false;
	}

}
