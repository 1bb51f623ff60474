package com.elvodex.decafInterface;

import com.elvodex.exceptions.XMLException;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads Decaf settings files and hands what they hold to DecafSpecifications. A file holds specification elements,
 * each with a name and a type (tribool, boolean or string), and libraryMethod elements, each with a name and the
 * template that a call of that name expands into. A later file's values go on top of an earlier one's.
 * 
 */
public class XMLChecker {
	
	/** If what is read is printed to the console. */
	private boolean debug;
	
	/** The specifications gathered so far. */
	private Map<String, Object> specifications = new HashMap<String, Object>();
	
	/** The library methods gathered so far. */
	private Map<String, String> libraryMethods = new HashMap<String, String>();
	
	/** The library methods of the default settings file. */
	private Map<String, String> defaultLibraryMethods = new HashMap<String, String>();
	
	public XMLChecker(final boolean debug) {
		this.debug = debug;
	}
	
	/**
	 * Reads and checks one settings file: the default one from the class path, any other from its path.
	 * 
	 * @param fileName
	 *            The name of the settings file.
	 * @throws XMLException
	 *             If the file is missing, does not parse, or holds a value that does not fit its type.
	 */
	public void checkXML(final String fileName) throws XMLException {
		boolean isDefault = fileName.equals(DefList.DEFAULTXMLLOC.toString());
		Map<String, Object> fileSpecs = new HashMap<String, Object>();
		Map<String, String> fileMethods = new HashMap<String, String>();
		
		if (debug) {
			System.out.println("Reading settings file: " + fileName);
		}
		try {
			InputStream in;
			if (isDefault) {
				in = XMLChecker.class.getClassLoader().getResourceAsStream(fileName);
				if (in == null) {
					throw new XMLException("The settings file " + fileName + " was not found.");
				}
			} else {
				in = new FileInputStream(fileName);
			}
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
			in.close();
			
			NodeList specs = root.getElementsByTagName("specification");
			for (int i = 0; i < specs.getLength(); i++) {
				Element spec = (Element) specs.item(i);
				String name = spec.getAttribute("name").trim();
				String type = spec.getAttribute("type").trim();
				String text = spec.getTextContent().trim();
				Object value;
				if (type.equalsIgnoreCase("tribool") && text.matches("(?i)true|false|optional")) {
					value = Tribool.valueOf(text.toUpperCase());
				} else if (type.equalsIgnoreCase("boolean") && text.matches("(?i)true|false")) {
					value = Boolean.valueOf(text);
				} else if (type.equalsIgnoreCase("string")) {
					value = text;
				} else {
					throw new XMLException("The settings file " + fileName + " gives \"" + name + "\" the value \""
							+ text + "\", which does not fit its type \"" + type + "\".");
				}
				fileSpecs.put(name, value);
				if (debug) {
					System.out.println("    Specification " + name + " = " + value);
				}
			}
			
			NodeList methods = root.getElementsByTagName("libraryMethod");
			for (int i = 0; i < methods.getLength(); i++) {
				Element method = (Element) methods.item(i);
				String name = method.getAttribute("name").trim();
				fileMethods.put(name, method.getTextContent().trim());
				if (debug) {
					System.out.println("    Library method " + name + " = " + fileMethods.get(name));
				}
			}
		} catch (XMLException e) {
			throw e;
		} catch (IOException e) {
			throw new XMLException(e, "The settings file " + fileName + " could not be read: " + e.getMessage());
		} catch (Exception e) {
			throw new XMLException(e, "The settings file " + fileName + " is not valid XML: " + e.getMessage());
		}
		
		specifications.putAll(fileSpecs);
		libraryMethods.putAll(fileMethods);
		if (isDefault) {
			defaultLibraryMethods.putAll(fileMethods);
		}
	}
	
	/**
	 * Hands the gathered specifications and library methods to the current DecafSpecifications. Where "Default
	 * Library Methods" is false, or Full Java is TRUE, the default file's library methods are left out.
	 */
	public void commitSpecs() {
		DecafSpecifications specs = DecafSpecifications.getDecafSpecifications();
		specs.setSpecifications(specifications);
		specs.setLibraryMethods(libraryMethods);
		// Full Java TRUE drops them and FALSE keeps them, as DecafDriver.applySpecifications sets "Default Library Methods"
		Object fullJava = specifications.get("Full Java");
		if (Tribool.TRUE.equals(fullJava)
				|| !Tribool.FALSE.equals(fullJava) && Boolean.FALSE.equals(specifications.get("Default Library Methods"))) {
			specs.removeLibraryMethods(defaultLibraryMethods);
		}
	}
}
