/*
 * Runs Decaf from the command line. It strips option flags out of the argument list, translates
 * each remaining argument with a new DecafDriver, and prints the outcome for each file followed by
 * a count of successes and failures. The static printTree flag is set here and read by DecafDriver
 * through printTree() during generation, so it must be set before any translation starts.
 */
package com.elvodex.decafInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * The main class through which Decaf is run.
 * 
 */
public class DecafCommander {
	
	private static final String decafExt = ".decaf";
	
	private static boolean printTree = false;
	
	/**
	 * @param args
	 *            The file names which should be recaffeinated into Java code.
	 */
	public static void main(final String[] args) {
		boolean debug = false;
		boolean xml = false;
		boolean linemap = false;
		boolean verboseCode = false;
		boolean silentExceptions = false;
		String xmlFileName = null;
		int success = 0;
		
		if (args.length > 0) {
			if (args[0].equals(DefList.HAL.toString() + decafExt)) {
				System.out.println(DefList.HAL1);
			}
			
			if (args[0].equals(DefList.WOW.toString() + decafExt)) {
				System.out.println(DefList.WOW1);
			}
			
			// The list is copied into an ArrayList because the list from Arrays.asList cannot
			// remove elements, and iter.remove needs to. After the loop only file names are left.
			List<String> argList = new ArrayList<String>(Arrays.asList(args));
			ListIterator<String> iter = argList.listIterator();
			String current;
			while (iter.hasNext()) {
				current = iter.next();
				
				if (current.equalsIgnoreCase("-v")) {
					debug = true;
					iter.remove();
				}
				if (current.equalsIgnoreCase("-s")) {
					xml = true;
					iter.remove();
				}
				// Only an .xml argument that comes after -s is taken as the settings file. For
				// example, "-s a.xml b.decaf" gives xmlFileName "a.xml" and files [b.decaf], but
				// "a.xml -s" keeps a.xml as a file to translate.
				if (xml && xmlFileName == null && current.endsWith(".xml")) {
					xmlFileName = current;
					iter.remove();
				}
				if (current.equalsIgnoreCase("-l")) {
					linemap = true;
					iter.remove();
				}
				if (current.equalsIgnoreCase("-c")) {
					verboseCode = true;
					iter.remove();
				}
				if (current.equalsIgnoreCase("-e")) {
					silentExceptions = true;
					iter.remove();
				}
				if (current.equalsIgnoreCase("-t")) {
					printTree = true;
					iter.remove();
				}
			}
			
			if (argList.size() != 1) {
				System.out.println(DefList.WELCOME.toString() + argList.size() + " files.");
			} else {
				System.out.println(DefList.WELCOME + "1 file.");
			}
			
			if (debug) {
				System.out.println("** VERBOSE DEBUG MODE ENABLED **");
			}
			
			if (xmlFileName != null) {
				System.out.println("An XML file has been specified: " + xmlFileName);
			}
			
			for (String file : argList) {
				// Create a new DecafDriver for each file
				Decaf run = new DecafDriver(xmlFileName, debug);
				Recaffino currentResult = run.translateFile(file);
				// Success is judged by a non-null new file name, not by an empty exception list. A
				// file written alongside a NOFILENAMEGENERATED exception still counts as
				// translated.
				if (currentResult.getNewFileName() != null) {
					System.out.println(currentResult.getNewFileName() + DefList.SUCCESSFUL);
					System.out.println(DefList.ORIGINALFILE + file);
					
					if (verboseCode) {
						System.out.println(DefList.VCODEINTRO.toString());
						System.out.println(currentResult.getJavaText());
					}
					
					if (linemap) {
						System.out.println(DefList.LINEMAPINTRO.toString());
						Iterator<Integer> it = currentResult.getLineNumber().keySet().iterator();
						// The print sits in the update clause, so it runs after the body assigns
						// num, giving one "java -> decaf" line per key.
						for (int num; it.hasNext(); System.out.println(num + " -> "
								+ currentResult.getLineNumber().get(num))) {
							num = it.next();
						}
						System.out.println();
					}
					success++;
				} else {
					if (args[0].equals(DefList.HAL.toString() + decafExt)) {
						System.out.println(DefList.HAL2);
					}
					
					System.out.println(file + DefList.FAILED);
					if (!silentExceptions) {
						for (Exception e : currentResult.getExceptions()) {
							if (e instanceof NullPointerException) {
								e.printStackTrace();
							} else {
								System.out.println("    " + e.toString());
							}
						}
					}
				}
				currentResult = null;
			}
			
			if (success != 1) {
				System.out.print(success + " files" + DefList.NUMTRANLSATE);
			} else {
				System.out.print("1 file" + DefList.NUMTRANLSATE);
			}
			// Failures are the remaining arguments minus successes. For example, 3 files with 2
			// successes prints "2 files ... 1 file failed".
			if (argList.size() - success != 1) {
				System.out.println(argList.size() - success + " files" + DefList.NUMNOTRANLSATE);
			} else {
				System.out.println("1 file" + DefList.NUMNOTRANLSATE);
			}
			
			if (args[0].equals(DefList.HGTG.toString() + decafExt)) {
				System.out.println(DefList.HGTG1.toString());
			}
		} else {
			System.out.println(DefList.NOPARAMS);
		}
	}
	
	/**
	 * 
	 * @return true if print tree option selected, returns false otherwise
	 */
	public static boolean printTree() {
		return printTree;
	}
	
}
