package com.elvodex.decafInterface;

/**
 * The interface for the Decaf API. It provides the user with the infrastructure they need to translate Decaf files
 * into Java.
 *
 */
public interface Decaf {
	
	/**
	 * This method is used to translate an entire Decaf file into Java code. The return value can be displayed to the
	 * user.
	 * 
	 * @param fileName
	 *            The name of the Decaf file which is to be translated.
	 * @return The result of the translation.
	 */
	public Recaffino translateFile(String fileName);
	
	/**
	 * This method is used to translate a snippet of Decaf code into Java code. The return value can be displayed to the
	 * user.
	 * 
	 * @param text
	 *            The text which is to be translated into Java code.
	 * @return The result of the translation.
	 */
	public Recaffino translateText(String text);
	
	/**
	 * Checks to see if input contains Decaf syntax errors without performing any translation.
	 * 
	 * @param text
	 *            The string which is to be checked for syntax errors.
	 * @return Returns a Recaffino object containing syntax errors encountered.
	 */
	public Recaffino checkText(String text);
	
	/**
	 * Applies a new XML file of settings on top of the default settings in DefaultDecafSpecs.xml.
	 * 
	 * @param xmlFileName
	 *            The name of the XML file to be read.
	 * @return True if the settings are successfully applied and false if an error occurs.
	 */
	public boolean changeSettings(String xmlFileName);
	
	/**
	 * Resets specifications to the default settings specified in DefaultDecafSpecs.xml.
	 * 
	 * @return True if the settings were successfully applied and false if an error occured - usually an XML problem.
	 */
	public boolean resetSettings();
	
}
