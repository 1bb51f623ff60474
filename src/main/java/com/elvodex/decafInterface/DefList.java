package com.elvodex.decafInterface;

/**
 * This enum is used to clean up the presentation of Strings that DecafCommander may refer to.
 * 
 */
public enum DefList {

	/** Defines the Java extension. */
	JAVAEXTENSION(".java"),
	
	/** Location of the XML specifications file. */
	DEFAULTXMLLOC("com/elvodex/decafInterface/DefaultDecafSpecs.xml"),
	
	/** Explanation strings for catching IOExceptions. */
	IOEXCEPTION("An IO Exception occured. There was a problem in reading or writing from the file."),
	
	/** Explanation strings for catching File Not Found exception. */
	BADEXTENSION(" has the wrong extension, please use "), FILENOTFOUND(" was not found in the current directory."),
	
	/** Explanation strings for catching Runtime exception. */
	RUNTIMEERROR("The DecafEngine has experienced a malfunction. Please try again"),
	
	/** Explanation string for catching a null filename. */
	NOFILENAMEGENERATED("The generator could not generate a file name. This usually indicates a more serious problem"),
	
	/** Explanation string for no parameters passed to Decaf. */
	NOPARAMS("No parameters entered into Decaf, please try again."),
	
	/** Statement to greet the user with. */
	WELCOME("Welcome to Decaf - Translating "),
	
	/** Messages reporting the result of translating a file. */
	SUCCESSFUL(" was successfully translated from Decaf into Java."),
	/**
	 * Printed after the original file name, while SUCCESSFUL and FAILED are appended after the
	 * generated or given file name.
	 */
	ORIGINALFILE("    The orginal file name was: "),
	FAILED(" failed to translate."),
	
	/** Strings to explain a summary of number of files converted and failed. */
	NUMTRANLSATE(" translated successfully, "), NUMNOTRANLSATE(" failed to translate. Goodbye!"),
	
	/**
	 * Printed before the generated code when "-c" is given.
	 */
	VCODEINTRO("*** Code Returned ***"),
	
	/**
	 * Printed before the line map when "-l" is given.
	 */
	LINEMAPINTRO("*** Java To Decaf Line Mapping ***"),
	
	/**
	 * WOW, HAL and HGTG are compared, with ".decaf" appended, against the first command-line
	 * argument. The paired constants are printed when it matches.
	 */
	WOW("wow"), WOW1("World of Warcraft is a Feeling!"),
	
	HAL("hal"), HAL1("Welcome Dave, HAL9000 is here to assist you..."), HAL2("I'm sorry Dave, I cannot let you do that..."),
	
	HGTG("hgtg"), HGTG1("***** Hmmmmmmmmmmmmmm *****\nShare and Enjoy\nShare and Enjoy\nJourney through life\nWith a plastic boy\nOr Girl by your side\nLet your pal be your guide\nAnd when it breaks down\nOr starts to annoy\nOr grinds when it moves\nAnd gives you no joy\nCos it's eaten your hat\nOr had sex with your cat\nBled oil on your floor\nOr ripped off your door\nYou get to the point\nYou can't stand any more\nBring it to us, we won't give a fig\nWe'll tell you, 'Go stick your head in a pig'.\n***** Haaaaaaaaaaaaaa *****");
	
	private final String value;
	
	DefList(String value) {
		this.value = value;
	}
	
	/**
	 * Overridden so string concatenation yields the text. name() still returns the constant
	 * identifier.
	 */
	public String toString() {
		return value;
	}
}
