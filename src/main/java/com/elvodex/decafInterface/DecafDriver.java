package com.elvodex.decafInterface;

import com.elvodex.codeGeneration.LineMap;
import com.elvodex.codeGeneration.Model;
import com.elvodex.codeGeneration.NodeVisitor;
import com.elvodex.codeGeneration.RecafContext;
import com.elvodex.decafParser.DecafParser;
import com.elvodex.decafParser.ParseException;
import com.elvodex.exceptions.DecafAmbiguityException;
import com.elvodex.exceptions.DecafSyntaxException;
import com.elvodex.exceptions.XMLException;
import com.elvodex.structure.DecafClass;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 
 * A class that drives through the Recaffination process. This class implements the Decaf interface, and it backs up
 * DecafCommander
 * 
 */
public class DecafDriver implements Decaf {
	
	/** The name of the file read in. */
	private String currentFileName = null;
	
	/** A mapping of line numbers from Java to Decaf. */
	private LineMap mapJavaToDecaf;
	
	/** The specifications and knowledge of the current run. */
	private DecafSpecifications specs;
	
	/** If debug output is printed to the console. */
	private boolean debug;
	
	/** If the Decaf input is only being checked for parse exceptions. */
	private boolean parseOnly;
	
	/** The name to be used for the default class. */
	private String defaultClassName = "DefaultClass";
	
	/** A list of valid file extensions. */
	private List<String> extensions;
	
	/** If a save location has been specified. */
	private boolean specifiedSaveLoc = false;
	
	/** The path entered by the user to save generated Java files into. */
	private String savePath = "";
	
	/** The depth passed when printing the parsed tree. */
	private static final int TREE_DEPTH = 13;
	
	/**
	 * Constructor. Calls the main constructor with the debug flag off.
	 */
	public DecafDriver() {
		this(false);
	}
	
	/**
	 * Constructor. It checks the XML file and sets the specifications according to the default specifications in
	 * DefaultDecafSpecs.xml. If the XML file cannot be processed, the program exits.
	 * 
	 * @param deb
	 *            The value of the debug flag.
	 */
	protected DecafDriver(final boolean deb) {
		// Each field is set before the XML is read, and applySpecifications runs last because it
		// reads specs.
		extensions = new ArrayList<String>();
		
		specs = DecafSpecifications.createDecafSpecifications();
		debug = deb;
		parseOnly = false;
		
		try {
			XMLChecker check = new XMLChecker(debug);
			check.checkXML(DefList.DEFAULTXMLLOC.toString());
			check.commitSpecs();
		} catch (XMLException e) {
			System.err.println(e);
			// A broken default settings file ends the JVM; there is no further fallback.
			System.exit(1);
		}
		
		applySpecifications();
	}
	
	/**
	 * Constructor. Calls the main constructor with the debug flag off.
	 * 
	 * @param fileName
	 *            The file name of an XML to be read in.
	 */
	public DecafDriver(final String fileName) {
		this(fileName, false);
	}
	
	/**
	 * Constructor. It checks the XML file and sets the specifications according to the default specifications in
	 * DefaultDecafSpecs.xml, with any new arguments passed in from the provided XML file, should one be given. If this
	 * fails, the default settings are restored, and the program exits if that also fails.
	 * 
	 * @param fileName
	 *            The file name of an XML file to be read in.
	 * @param deb
	 *            The value of the debug flag.
	 */
	protected DecafDriver(final String fileName, final boolean deb) {
		extensions = new ArrayList<String>();
		
		specs = DecafSpecifications.createDecafSpecifications();
		debug = deb;
		parseOnly = false;
		
		try {
			XMLChecker check = new XMLChecker(debug);
			check.checkXML(DefList.DEFAULTXMLLOC.toString());
			// The user file is checked after the default one so its values go on top of the
			// defaults.
			if (fileName != null) {
				check.checkXML(fileName);
			}
			check.commitSpecs();
		} catch (XMLException e) {
			System.err.println(e);
			// On failure the defaults are loaded alone into a new specs instance. The program
			// exits only if that also fails.
			boolean reset = resetSettings();
			if (!reset) {
				System.exit(1);
			}
		}
		
		applySpecifications();
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.elvodex.decafInterface.Decaf#checkText(java.lang.String)
	 */
	@Override
	public Recaffino checkText(String text) {
		// The flag is restored here so later translateText calls generate code. initiate also
		// clears it whenever generation is skipped.
		parseOnly = true;
		Recaffino result = translateText(text);
		parseOnly = false;
		return result;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.elvodex.decafInterface.Decaf#translateFile(java.lang.String)
	 */
	@Override
	public Recaffino translateFile(final String fileName) {
		String returnedFileName = null;
		List<Exception> exceptions = new ArrayList<Exception>();
		String finalCode = null;
		
		try {
			// Establish if the file handed in is of a valid extension
			boolean checkExt = false;
			// Any configured extension accepts the file. The list is empty unless "Add Extension"
			// was applied, in which case every file is rejected.
			Iterator<String> iterator = extensions.iterator();
			while (iterator.hasNext()) {
				String ext = iterator.next();
				if (checkFileNameExtension(fileName, ext)) {
					checkExt = true;
				}
			}
			
			// Attempt to parse, if there is a wrong extension then an IO Exception will be thrown
			if (checkExt) {
				BufferedReader quickBuff = new BufferedReader(new FileReader(fileName));
				
				String inputCode = "";
				String curLine;
				// Every line gets a trailing "\n", including the last, so a single-line comment at
				// the end of the file is terminated.
				while ((curLine = quickBuff.readLine()) != null) {
					inputCode += curLine + "\n";
				}
				quickBuff.close();
				
				Reader buffReader = new BufferedReader(new StringReader(inputCode));
				
				// Derive the class name from the file name, capitalising its first letter
				int lastSlash = Math.max(fileName.lastIndexOf("/"), fileName.lastIndexOf("\\"));
				// Example: "src/foo.decaf" or "src\foo.decaf" gives path "src/" or "src\" and
				// class "Foo". "dir/.decaf" gives an empty name and falls back to defaultClassName.
				String path = fileName.substring(0, lastSlash + 1);
				String newFileName = fileName.substring(lastSlash + 1);
				int endIndex = newFileName.lastIndexOf(".");
				newFileName = newFileName.substring(0, endIndex);
				
				if (newFileName.length() > 0) {
					newFileName = newFileName.substring(0, 1).toUpperCase() + newFileName.substring(1);
				} else {
					newFileName = defaultClassName;
				}
				
				finalCode = initiate(newFileName, buffReader, exceptions);
				
				if (finalCode != null) {
					// If file name is not generated (i.e. no classes are generated)
					if (currentFileName == null) {
						// The file is still written under the derived name, but the result will
						// carry an empty line map because exceptions is no longer empty.
						exceptions.add(new Exception(fileName + DefList.NOFILENAMEGENERATED.toString()));
						returnedFileName = newFileName + DefList.JAVAEXTENSION;
						
					} else { // If a file name is generated then use it
						if (!checkFileNameExtension(currentFileName, DefList.JAVAEXTENSION.toString())) {
							returnedFileName = currentFileName + DefList.JAVAEXTENSION;
						} else {
							returnedFileName = currentFileName;
						}
					}
					
					// A save path must end in "/" or "\". An empty save path writes the bare file
					// name, relative to the working directory.
					if (specifiedSaveLoc && (savePath.length() > 0) && !savePath.endsWith("\\")
							&& !savePath.endsWith("/")) {
						throw new IOException("The user specified path does not end with a slash");
					} else if (specifiedSaveLoc) {
						returnedFileName = savePath + returnedFileName;
					} else {
						returnedFileName = path + returnedFileName;
					}
					
					FileWriter file = new FileWriter(returnedFileName);
					BufferedWriter buffWriter = new BufferedWriter(file);
					buffWriter.write(finalCode);
					buffWriter.close();
				}
				
				buffReader.close();
				// Cleared so the next call on this driver cannot reuse this file's class name.
				currentFileName = null;
			} else {
				throw new IOException("The extension of the given file is not valid");
			}
		} catch (FileNotFoundException e) {
			// FileNotFoundException is an IOException, so its clause must stay before the
			// IOException one. Nothing was written, so no new file name is reported.
			exceptions.add(e);
			returnedFileName = null;
		} catch (RuntimeException e) {
			exceptions.add(e);
		} catch (IOException e) {
			exceptions.add(e);
			returnedFileName = null;
		}
		
		Recaffino theRecaf;
		if (exceptions.isEmpty()) {
			// With no exceptions, initiate has run generation, so mapJavaToDecaf is set.
			theRecaf = new Recaffino(returnedFileName, exceptions, mapJavaToDecaf.getWhitespaceMap(), finalCode);
		} else {
			theRecaf = new Recaffino(returnedFileName, exceptions, new TreeMap<Integer, Integer>(), finalCode);
		}
		return theRecaf;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.elvodex.decafInterface.Decaf#translateText(java.lang.String)
	 */
	@Override
	public Recaffino translateText(final String text) {
		List<Exception> exceptions = new ArrayList<Exception>();
		String finalCode = null;
		
		try {
			String newText = text;
			
			// This is to ensure that any single-line comments get terminated
			if ((newText.length() > 0) && (newText.charAt(newText.length() - 1) != '\n')) {
				newText += "\n";
			}
			
			Reader buffReader = new BufferedReader(new StringReader(newText));
			finalCode = initiate(defaultClassName, buffReader, exceptions);
		} catch (RuntimeException e) {
			exceptions.add(e);
		}
		
		Recaffino theRecaf;
		// No line map exists when only parsing was performed
		if (exceptions.isEmpty() && mapJavaToDecaf != null) {
			theRecaf = new Recaffino(null, exceptions, mapJavaToDecaf.getWhitespaceMap(), finalCode);
		} else {
			theRecaf = new Recaffino(null, exceptions, new TreeMap<Integer, Integer>(), finalCode);
		}
		return theRecaf;
	}
	
	/**
	 * Creates the parser, visits the tree, and then generates the final Java code.
	 * 
	 * @param mainClassName
	 *            The class name of the Decaf file which is to be translated.
	 * @param in
	 *            A reader that the Decaf text came in on.
	 * @param exceptions
	 *            The List that all exceptions are to be entered into.
	 * @return Returns the final Java code.
	 */
	private String initiate(final String mainClassName, final Reader in, final List<Exception> exceptions) {
		// Cleared so a failed or parse-only run never reports the previous run's map.
		mapJavaToDecaf = null;
		
		// The parser is given the same list, so exceptions it records count as failures below
		// along with the ParseException.
		DecafParser parser = new DecafParser(in, exceptions);
		try {
			parser.CompilationUnit();
		} catch (ParseException pe) {
			// currentToken is the last token read; the one after it is where the error stands.
			exceptions.add(new DecafSyntaxException(pe.currentToken.next, pe.expectedTokenSequences, pe.tokenImage,
					"A high level syntax exception occured"));
		}
		
		if (debug) {
			System.out.println("Parsing Complete!");
		}
		
		String finalCode = null;
		// Generation runs only if parsing left the list empty.
		if (exceptions.isEmpty() && !parseOnly) {
			try {
				// Pull model and node visitor together
				Model m = new Model(mainClassName, debug);
				NodeVisitor v = new NodeVisitor(parser.getRootNode(), m);
				v.processTree();
				
				if (debug || DecafCommander.printTree()) {
					parser.getRootNode().traverse(TREE_DEPTH);
				}
				
				mapJavaToDecaf = m.getLineMap();
				List<String> theImports = m.getImportDeclarations();
				currentFileName = m.getMainClassName();
				String packageDec = m.getPackageDeclaration();
				
				// Get the context and run the final generation
				RecafContext theContext = new RecafContext(exceptions, debug);
				theContext.addPackageDeclaration(packageDec);
				theContext.addImports(theImports);
				
				for (DecafClass dcfCl : m.getClasses()) {
					theContext.addClass(dcfCl);
				}
				
				finalCode = theContext.recaffeinate();
				// whitespace is handed the generated text, so it must run after recaffeinate.
				mapJavaToDecaf.whitespace(finalCode);
				
				if (debug) {
					mapJavaToDecaf.printDecafMappings();
					mapJavaToDecaf.printMappings();
				}
			} catch (DecafSyntaxException dse) {
				exceptions.add(dse);
				return null;
			} catch (ParseException pe) {
				exceptions.add(pe);
				return null;
			} catch (DecafAmbiguityException dae) {
				exceptions.add(dae);
				return null;
			}
		} else {
			// Also reached after syntax errors, which ends a check-only run as well.
			parseOnly = false;
		}
		
		return finalCode;
	}
	
	/**
	 * Check to see if the file name ends with the extension provided.
	 * 
	 * @param fileName
	 *            The name of the file to be checked.
	 * @param extension
	 *            The extension to be checked for.
	 * @return Returns true if the file ends with the given extension, false otherwise.
	 */
	public static boolean checkFileNameExtension(final String fileName, final String extension) {
		boolean checkSuccess = false;
		int dotLocation = fileName.lastIndexOf('.');
		// "> 0" means a name whose only dot is the first character, like ".decaf", has no
		// extension. The comparison ignores case, so "A.DECAF" matches ".decaf".
		if (dotLocation > 0) {
			String testExtension = fileName.substring(dotLocation);
			if (testExtension.equalsIgnoreCase(extension)) {
				checkSuccess = true;
			}
		}
		return checkSuccess;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.elvodex.decafInterface.Decaf#changeSettings(java.lang.String)
	 */
	@Override
	public boolean changeSettings(final String xmlFileName) {
		// specs is replaced before reading. On failure the new, empty instance remains and
		// applySpecifications is not run.
		specs = DecafSpecifications.createDecafSpecifications();
		try {
			XMLChecker check = new XMLChecker(debug);
			check.checkXML(DefList.DEFAULTXMLLOC.toString());
			if (xmlFileName != null) {
				check.checkXML(xmlFileName);
			}
			check.commitSpecs();
		} catch (XMLException e) {
			System.err.println(e);
			return false;
		}
		applySpecifications();
		return true;
	}
	
	@Override
	public boolean resetSettings() {
		specs = DecafSpecifications.createDecafSpecifications();
		try {
			XMLChecker check = new XMLChecker(debug);
			check.checkXML(DefList.DEFAULTXMLLOC.toString());
			check.commitSpecs();
		} catch (XMLException e) {
			System.err.println(e);
			return false;
		}
		applySpecifications();
		return true;
	}
	
	/**
	 * Apply the specifications that have been set. A variety of checks are carried out on the specifications. They act
	 * on the attributes of the DecafDriver according to the specification settings, or carries out extra action,
	 * resetting the specifications if needed.
	 */
	private void applySpecifications() {
		Map<String, Object> specMap = specs.getSpecifications();
		// The extensions come from these specifications alone, not from earlier ones.
		extensions.clear();
		
		// Full Java option is a shortcut to multiple specifications
		if (specMap.keySet().contains("Full Java")) {
			// specMap is a read-only view of the live map, so the values put by setSpecifications
			// are seen by the loop below. Any other Tribool value, such as OPTIONAL, adds nothing.
			Tribool dec = (Tribool) specMap.get("Full Java");
			Map<String, Object> fullSpecs = new HashMap<String, Object>();
			if (dec.equals(Tribool.TRUE)) {
				fullSpecs.put("Default Library Methods", false);
				fullSpecs.put("Allow Multiple Classes", true);
				fullSpecs.put("Declare Void Return Type", Tribool.TRUE);
				fullSpecs.put("Visibility", Tribool.TRUE);
				fullSpecs.put("Class Declarations", Tribool.TRUE);
				fullSpecs.put("Main Method", Tribool.OPTIONAL);
			} else if (dec.equals(Tribool.FALSE)) {
				fullSpecs.put("Default Library Methods", true);
				fullSpecs.put("Allow Multiple Classes", false);
				fullSpecs.put("Declare Void Return Type", Tribool.FALSE);
				fullSpecs.put("Visibility", Tribool.FALSE);
				fullSpecs.put("Class Declarations", Tribool.FALSE);
				fullSpecs.put("Main Method", Tribool.FALSE);
			}
			specs.setSpecifications(fullSpecs);
		}
		
		// Go over the entire specification map and process specifications
		for (String spec : specMap.keySet()) {
			spec = spec.trim();
			if (spec.equals("Default Class Name")) {
				String cName = specMap.get(spec).toString();
				// Only plain letters are accepted. Any other value keeps the previous name.
				if ((cName.length() == 0) || !(cName.matches("[A-Za-z]+"))) {
					continue;
				} else {
					defaultClassName = specMap.get(spec).toString();
				}
			} else if (spec.equals("Add Extension")) {
				String ext = specMap.get(spec).toString();
				ext = ext.trim();
				if ((ext.length() == 0) || !(ext.matches("[A-Za-z]+"))) {
					continue;
				} else {
					ext = "." + ext;
					extensions.add(ext);
					// ".decaf" is added with every accepted extension, so it can appear more than
					// once. A single match is enough for translateFile.
					extensions.add(".decaf");
				}
			} else if (spec.equals("Specify Save Location")) {
				Object value = specMap.get("Specify Save Location");
				// The assert only runs with -ea. Without it, a non-Boolean value fails at the cast
				// instead.
				assert (value instanceof Boolean);
				specifiedSaveLoc = (Boolean) value;
			} else if (spec.equals("Set Save Location")) {
				String newPath = specMap.get(spec).toString();
				newPath = newPath.trim();
				savePath = newPath;
			}

		}
	}
}
