/*
 * Packs Java modifier keywords into one int of bit flags, built from text such as "public static"
 * and turned back into canonical text by getString. Each keyword group (visibility,
 * static/abstract, strictfp/native, final/volatile, transient/synchronized) keeps at most one
 * keyword, so a mixed input keeps only the first match. The valid* checks test the flags against
 * one kind of declaration and store the first offending keyword in illegalModifier, which
 * getIllegalModifier then reports. Annotation texts ride along in a separate list that equality
 * and hashing ignore.
 */
package com.elvodex.structure;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DecafModifier {

	/**
	 * Each constant is a distinct power of two, so a sum of different constants sets separate bits
	 * and can be tested with a bitwise and.
	 */
	public static final int PUBLIC = 1;
	public static final int PROTECTED = 2;
	public static final int PRIVATE = 4;

	public static final int STATIC = 16;
	public static final int ABSTRACT = 32;

	public static final int STRICTFP = 256;
	public static final int NATIVE = 512;

	public static final int FINAL = 4096;

	public static final int VOLATILE = 8192;
	
	public static final int TRANSIENT = 65536;
	public static final int SYNCHRONIZED = 131072;

	/**
	 * One shared instance serves every element built without modifiers, so setModifier or
	 * addAnnotations on it would change all of them.
	 */
	public static final DecafModifier NONE = new DecafModifier("");

	/* Fields */

	private int modifiers;

	/**
	 * Holds the keyword named by the last failing valid* check; checks that pass leave it
	 * unchanged.
	 */
	private String illegalModifier = "";

	/* Annotation type */
	public List<String> annotations;

	/* Constructors */

	public DecafModifier(String s) {
		this();
		setModifier(s);
	}
	
	public DecafModifier() {
		modifiers = 0;
		annotations = new ArrayList<String>();
	}

	/* Set modifier using String */

	public void setModifier(String s) {

		// Starts from zero, so each call replaces earlier flags instead of merging. Matching is by
		// substring anywhere in s, and within each if/else pair only the first hit counts: "public
		// static final" gives 1 + 16 + 4096 = 4113, while "static abstract" records only static.
		modifiers = 0;

		// Visibility test
		if (s.contains("private"))
			modifiers += PRIVATE;
		else if (s.contains("public"))
			modifiers += PUBLIC;
		else if (s.contains("protected"))
			modifiers += PROTECTED;

		// Location modifiers
		if (s.contains("static"))
			modifiers += STATIC;
		else if (s.contains("abstract"))
			modifiers += ABSTRACT;

		// Stuff modifiers
		if (s.contains("strictfp"))
			modifiers += STRICTFP;
		else if (s.contains("native"))
			modifiers += NATIVE;

		// Variation modifiers
		if (s.contains("final"))
			modifiers += FINAL;
		else if (s.contains("volatile"))
			modifiers += VOLATILE;
		
		// Persistence modifiers
		if (s.contains("transient"))
			modifiers += TRANSIENT;
		else if (s.contains("synchronized"))
			modifiers += SYNCHRONIZED;

	}

	/* Retrieve String representing the modifiers */

	public String getString() {
		// Keywords come out in fixed group order, each followed by a space that the final trim
		// removes, so 4113 prints as "public static final" and zero prints as "".
		String modStr = "";

		// Visibility
		if ((modifiers & PUBLIC) > 0)
			modStr += "public ";
		else if ((modifiers & PRIVATE) > 0)
			modStr += "private ";
		else if ((modifiers & PROTECTED) > 0)
			modStr += "protected ";

		// Location
		if ((modifiers & STATIC) > 0)
			modStr += "static ";
		else if ((modifiers & ABSTRACT) > 0)
			modStr += "abstract ";

		// Stuff modifiers
		if ((modifiers & STRICTFP) > 0)
			modStr += "strictfp ";
		else if ((modifiers & NATIVE) > 0)
			modStr += "native ";

		// Variation modifiers
		if ((modifiers & FINAL) > 0)
			modStr += "final ";
		else if ((modifiers & VOLATILE) > 0)
			modStr += "volatile ";
		
		// Persistence modifiers
		if ((modifiers & TRANSIENT) > 0)
			modStr += "transient ";
		else if ((modifiers & SYNCHRONIZED) > 0)
			modStr += "synchronized ";
		

		return modStr.trim();
	}

	/* Check if modifiers contains given modifier */

	public boolean contains(int mod) {
		// True when any bit of mod is set, so a combined mask such as PUBLIC + STATIC passes if
		// either flag is present.
		if ((modifiers & mod) > 0) {
			return true;
		}
		return false;
	}

	/* Hashcode and equals methods */

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Only the flag bits feed the hash, matching equals: 4113 hashes to 31 + 4113 = 4144.
		result = prime * result + modifiers;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		// Annotations and illegalModifier are left out, so two modifiers with the same flags are
		// equal.
		DecafModifier other = (DecafModifier) obj;
		if (modifiers != other.modifiers)
			return false;
		return true;
	}

	/* Check if modifiers is valid for field */
	
	public boolean validField() {
		// Each valid* check walks its banned flags in order and stops at the first one set, so
		// with both abstract and native only "abstract" is recorded.
		boolean toReturn = true;
		if ((modifiers & ABSTRACT) > 0) {
			toReturn = false;
			illegalModifier = "abstract";
		} else if ((modifiers & NATIVE) > 0) {
			toReturn = false;
			illegalModifier = "native";
		} else if ((modifiers & STRICTFP) > 0) {
			toReturn = false;
			illegalModifier = "strictfp";
		} else if ((modifiers & SYNCHRONIZED) > 0) {
			toReturn = false;
			illegalModifier = "synchronized";
		}

		return toReturn;
	}
	
	/* Check if modifiers valid for method */
	public boolean validMethod() {
		// Methods may carry any flag except transient and volatile; transient is reported if both
		// are set.
		boolean toReturn = true;
		if ((modifiers & TRANSIENT) > 0) {
			toReturn = false;
			illegalModifier = "transient";
		} else if ((modifiers & VOLATILE) > 0) {
			toReturn = false;
			illegalModifier = "volatile";
		}

		return toReturn;
	}

	/* Check if modifiers is valid for innerclass */
	
	public boolean validInnerClass() {
		boolean toReturn = true;
		if ((modifiers & TRANSIENT) > 0) {
			toReturn = false;
			illegalModifier = "transient";
		} else if ((modifiers & VOLATILE) > 0) {
			toReturn = false;
			illegalModifier = "volatile";
		} else if ((modifiers & NATIVE) > 0) {
			toReturn = false;
			illegalModifier = "native";
		} else if ((modifiers & SYNCHRONIZED) > 0) {
			toReturn = false;
			illegalModifier = "synchronized";
		}

		return toReturn;
	}

	
	/* Check if modifiers is valid for class */
	
	public boolean validClass() {
		// Top-level classes may not be protected, private or static, unlike inner classes, which
		// only reject transient, volatile, native and synchronized.
		boolean toReturn = true;
		if ((modifiers & PROTECTED) > 0) {
			toReturn = false;
			illegalModifier = "protected";
		} else if ((modifiers & PRIVATE) > 0) {
			toReturn = false;
			illegalModifier = "private";
		} else if ((modifiers & STATIC) > 0) {
			toReturn = false;
			illegalModifier = "static";
		} else if ((modifiers & NATIVE) > 0) {
			toReturn = false;
			illegalModifier = "native";
		} else if ((modifiers & TRANSIENT) > 0) {
			toReturn = false;
			illegalModifier = "transient";
		} else if ((modifiers & VOLATILE) > 0) {
			toReturn = false;
			illegalModifier = "volatile";
		} else if ((modifiers & SYNCHRONIZED) > 0) {
			toReturn = false;
			illegalModifier = "synchronized";
		}

		return toReturn;
	}

	
	/* Check if modifiers is valid for constructor */
	
	public boolean validConstructor() {
		// Final, abstract and static are rejected first, then native, transient, volatile and
		// synchronized; any visibility passes.
		boolean toReturn = true;
		if ((modifiers & FINAL) > 0) {
			toReturn = false;
			illegalModifier = "final";
		} else if ((modifiers & ABSTRACT) > 0) {
			toReturn = false;
			illegalModifier = "abstract";
		} else if ((modifiers & STATIC) > 0) {
			toReturn = false;
			illegalModifier = "static";
		} else if ((modifiers & NATIVE) > 0) {
			toReturn = false;
			illegalModifier = "native";
		} else if ((modifiers & TRANSIENT) > 0) {
			toReturn = false;
			illegalModifier = "transient";
		} else if ((modifiers & VOLATILE) > 0) {
			toReturn = false;
			illegalModifier = "volatile";
		} else if ((modifiers & SYNCHRONIZED) > 0) {
			toReturn = false;
			illegalModifier = "synchronized";
		}

		return toReturn;
	}

	/* Check if modifiers is valid for enum */
	
	public boolean validEnum() {
		// Same as validClass plus abstract, which is checked last.
		boolean toReturn = true;
		if ((modifiers & PROTECTED) > 0) {
			toReturn = false;
			illegalModifier = "protected";
		} else if ((modifiers & PRIVATE) > 0) {
			toReturn = false;
			illegalModifier = "private";
		} else if ((modifiers & STATIC) > 0) {
			toReturn = false;
			illegalModifier = "static";
		} else if ((modifiers & NATIVE) > 0) {
			toReturn = false;
			illegalModifier = "native";
		} else if ((modifiers & TRANSIENT) > 0) {
			toReturn = false;
			illegalModifier = "transient";
		} else if ((modifiers & VOLATILE) > 0) {
			toReturn = false;
			illegalModifier = "volatile";
		} else if ((modifiers & SYNCHRONIZED) > 0) {
			toReturn = false;
			illegalModifier = "synchronized";
		} else if ((modifiers & ABSTRACT) > 0) {
			toReturn = false;
			illegalModifier = "abstract";
		}
		
		return toReturn;
	}
	
	/* Check if modifiers valid for constructor in enum */
	
	public boolean validEnumConstructor() {
		// Also rejects public and protected; with "public static" the reported modifier is
		// "static", because it is checked first.
		boolean toReturn = true;
		if ((modifiers & FINAL) > 0) {
			toReturn = false;
			illegalModifier = "final";
		} else if ((modifiers & ABSTRACT) > 0) {
			toReturn = false;
			illegalModifier = "abstract";
		} else if ((modifiers & STATIC) > 0) {
			toReturn = false;
			illegalModifier = "static";
		} else if ((modifiers & NATIVE) > 0) {
			toReturn = false;
			illegalModifier = "native";
		} else if ((modifiers & TRANSIENT) > 0) {
			toReturn = false;
			illegalModifier = "transient";
		} else if ((modifiers & VOLATILE) > 0) {
			toReturn = false;
			illegalModifier = "volatile";
		} else if ((modifiers & SYNCHRONIZED) > 0) {
			toReturn = false;
			illegalModifier = "synchronized";
		} else if ((modifiers & PUBLIC) > 0) {
			toReturn = false;
			illegalModifier = "public";
		} else if ((modifiers & PROTECTED) > 0) {
			toReturn = false;
			illegalModifier = "protected";
		}
		
		return toReturn;
	}
	
	/* Check if modifiers valid for inner enums */
	
	public boolean validInnerEnum() {
		// Unlike validEnum, private and protected are allowed here, while static is rejected
		// first.
		boolean toReturn = true;
		if ((modifiers & STATIC) > 0) {
			toReturn = false;
			illegalModifier = "static";
		} else if ((modifiers & NATIVE) > 0) {
			toReturn = false;
			illegalModifier = "native";
		} else if ((modifiers & TRANSIENT) > 0) {
			toReturn = false;
			illegalModifier = "transient";
		} else if ((modifiers & VOLATILE) > 0) {
			toReturn = false;
			illegalModifier = "volatile";
		} else if ((modifiers & SYNCHRONIZED) > 0) {
			toReturn = false;
			illegalModifier = "synchronized";
		} else if ((modifiers & ABSTRACT) > 0) {
			toReturn = false;
			illegalModifier = "abstract";
		}
		
		return toReturn;
	}
	
	/* Return illegal modifier */

	public String getIllegalModifier() {
		// Meaningful only after a valid* call returned false; otherwise it may be "" or a stale
		// value from an earlier failed check.
		return illegalModifier;
	}

	public boolean hasAnnotation() {
		// Annotations are stored as given by addAnnotations, in order, duplicates included.
		return !annotations.isEmpty();
	}

	public List<String> getAnnotations() {
		return Collections.unmodifiableList(annotations);
	}
	public void addAnnotations(String s) {
		annotations.add(s);
	}
}
