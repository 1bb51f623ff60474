package com.elvodex.decafInterface;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * The Specifications for a Decaf file, defining characteristics.
 * 
 */
public class DecafSpecifications {

	/** The singular Decaf Specifications object. */
	private static DecafSpecifications decafSpec;
	
	/** The Decaf specifications. */
	private Map<String, Object> specs = new HashMap<String, Object>();
	
	/** The library methods. */
	private Map<String, String> libraryMethods = new HashMap<String, String>();
	
	/**
	 * @return A new instance of DecafSpecifications, which replaces the shared one.
	 */
	public static DecafSpecifications createDecafSpecifications() {
		// Every call replaces the shared instance. Objects obtained earlier keep pointing at the
		// old one.
		DecafSpecifications.decafSpec = new DecafSpecifications();
		return DecafSpecifications.decafSpec;
	}
	
	/**
	 * @return Instance of decafSpecs. 
	 */
	public static DecafSpecifications getDecafSpecifications() {
		// Returns null until createDecafSpecifications has run once, then whichever instance was
		// created last.
		return DecafSpecifications.decafSpec;
	}
	
	/**
	 * No-argument constructor.
	 */
	private DecafSpecifications() {
	}
	
	/**
	 * One argument constructor taking in a specification map.
	 * 
	 * @param newSpecs
	 *            The new specifications to be used in this instance.
	 */
	DecafSpecifications(Map<String, Object> newSpecs) {
		this();
		setSpecifications(newSpecs);
	}
	
	/**
	 * Retrieves the specifications.
	 * 
	 * @return the default specifications.
	 */
	public Map<String, Object> getSpecifications() {
		// A read-only view, not a copy. Later setSpecifications calls show through it.
		return Collections.unmodifiableMap(specs);
	}
	
	/**
	 * Retrieves the library methods.
	 * 
	 * @return The library methods.
	 */
	public Map<String, String> getLibraryMethods() {
		return Collections.unmodifiableMap(libraryMethods);
	}
	
	/**
	 * Sets the specifications.
	 * 
	 * @param newSpecs
	 *            The specifications to be applied.
	 */
	public void setSpecifications(Map<String, Object> newSpecs) {
		// Merges: keys already present are overwritten and all others are kept.
		specs.putAll(newSpecs);
	}
	
	/**
	 * Sets the library methods.
	 * 
	 * @param newSpecs
	 *            The library methods to be applied.
	 */
	public void setLibraryMethods(Map<String, String> newSpecs) {
		libraryMethods.putAll(newSpecs);
	}

	/**
	 * Removes the library methods.
	 * 
	 * @param remMethods
	 *            The library methods to be removed.
	 */
	protected void removeLibraryMethods(Map<String, String> remMethods) {
		Set<String> keys = remMethods.keySet();
		for (String key : keys) {
			// Only a key whose stored value is the given one is removed.
			if (libraryMethods.containsKey(key) && libraryMethods.get(key).equals(remMethods.get(key))) {
				libraryMethods.remove(key);
			}
		}
	}
}
