/*
 * Models an annotation type as a class whose parent types sit in the public extendsList;
 * addImplements and addSuperClass discard their argument, so only direct writes to the field fill
 * it.
 */
package com.elvodex.structure;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DecafAnnotationInterface extends DecafClass{
	public List<String> extendsList;
	public DecafAnnotationInterface(String name) {
		super(name);
		extendsList = new ArrayList<String>();
	}

	public DecafAnnotationInterface(String name, DecafModifier visibility) {
		super(name, visibility);
		extendsList = new ArrayList<String>();
	}

	/* No implements available for interfaces uses extends instead */
	@Override
	public void addImplements(String name) {}
	
	/* Not used */
	@Override
	public void addSuperClass(String superClass){}
	
	public List<String> getExtendsList() {
		return Collections.unmodifiableList(extendsList);
	}
	
	/**
	 * Reports true for one or more extendsList entries.
	 */
	public boolean hasSuperClass() {
		if (extendsList.size() > 0)
			return true;
		else 
			return false;
	}

}
