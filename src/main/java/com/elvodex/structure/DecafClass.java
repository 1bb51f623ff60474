/*
 * Holds the parsed contents of a class: one insertion-ordered list of nested classes, fields and
 * method-like containers, plus name, generics, superclass and implemented types. Every add method
 * appends to that single list, and each get method filters it by runtime class, so the order
 * members are added is the order every view returns. Interface and enum subclasses reuse this list
 * and override how parent types are stored.
 */
package com.elvodex.structure;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DecafClass extends DecafElement {

	private List<DecafElement> elements;
	private List<String> implementsList;
	private String superClass;
	private String generics;

	/* Constructors */

	public DecafClass(String name) {
		this(name, DecafModifier.NONE);
	}

	public DecafClass(String name, DecafModifier visibility) {
		super(name, visibility);

		elements = new ArrayList<DecafElement>();
		implementsList = new ArrayList<String>();
		this.superClass = null;
		generics = null;
	}

	/* Management of elements in class */

	public void addElement(DecafElement dcfEl) {
		elements.add(dcfEl);
	}

	public List<DecafElement> getElements() {
		return Collections.unmodifiableList(elements);
	}

	/**
	 * instanceof also keeps subclasses such as interfaces and enums; the result is a fresh list,
	 * so editing it does not change this class.
	 */
	public List<DecafClass> getClasses() {
		List<DecafClass> classes = new ArrayList<DecafClass>();

		for (DecafElement dcfEl : elements) {
			if (dcfEl instanceof DecafClass)
				classes.add((DecafClass) dcfEl);
		}

		return classes;
	}
	
	public void addClass(DecafClass dc) {
		elements.add(dc);
	}

	public List<DecafField> getFields() {
		List<DecafField> fields = new ArrayList<DecafField>();

		for (DecafElement dcfEl : elements) {
			// Exact class match: a subclass of DecafField would be skipped.
			if (dcfEl.getClass().equals(DecafField.class))
				fields.add((DecafField) dcfEl);
		}

		return fields;
	}

	public void addField(DecafField df) {
		elements.add(df);
	}

	public List<DecafContainer> getContainers() {
		List<DecafContainer> containers = new ArrayList<DecafContainer>();

		for (DecafElement dcfEl : elements) {
			// Only types whose direct superclass is DecafContainer pass, such as methods,
			// constructors and main; a deeper subclass would not.
			if (dcfEl.getClass().getSuperclass().equals(DecafContainer.class))
				containers.add((DecafContainer) dcfEl);
		}

		return containers;
	}

	public void addContainer(DecafContainer dc) {
		elements.add(dc);
	}

	/* Class-specific methods */

	public void setName(String specifiedClassName) {
		this.name = specifiedClassName;
	}

	public void addImplements(String image) {
		implementsList.add(image);
	}

	public void addGenerics(String generics) {
		this.generics = generics;
	}

	@Override
	public String getName() {
		String name = super.getName();

		// Example: name "Box" with generics "<T>" gives "Box<T>"; null or empty generics leave the
		// plain name.
		if (generics != null && !generics.equals(""))
			name += generics;

		return name;
	}

	public List<String> getImplementsList() {
		return Collections.unmodifiableList(implementsList);
	}

	public void addSuperClass(String className) {
		superClass = className;
	}

	public boolean hasSuperClass() {
		return superClass != null;
	}

	public String getSuperClass() {
		return superClass;
	}

	// See if DecafClass has main method
	public boolean hasMain() {
		for (DecafElement de : elements) {
			if (de.getClass().equals(DecafMain.class)) {
				return true;
			}
		}
		return false;
	}

}
