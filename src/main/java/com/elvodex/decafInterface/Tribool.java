package com.elvodex.decafInterface;

/**
 * The value of a specification that may be required, forbidden or left to the writer.
 * 
 */
public enum Tribool {
	TRUE, FALSE, OPTIONAL
}
