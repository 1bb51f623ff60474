/*
 * Runs DecafCommander as a separate process through Run.decaf, in a temporary folder, and checks
 * what it prints. It also compiles and runs the Java it writes with the JDK's compiler and checks
 * that program's output. Standard error is merged into the captured output, so error reports are
 * matched in the same string as normal output. The tests cover the start without arguments, the
 * -l, -e, -c, -t, -v and -s options, the report printed per file with its closing count, and file
 * names that trigger fixed greetings.
 */
package com.elvodex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The program, run as its users run it: DecafCommander in a JVM of its own.
 */
public class CommanderTest {
	
	/**
	 * The folder is the process's working directory, so relative names such as hello.decaf resolve
	 * inside it.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	
	@Test
	public void startWithoutFilesAsksForThem() throws Exception {
		// With no file names given, this request is all that is printed.
		assertEquals("No parameters entered into Decaf, please try again.", Run.decaf(tmp.getRoot()).trim());
	}
	
	@Test
	public void classFreeFileBecomesJavaThatRunsWithItsLineMap() throws Exception {
		File dir = tmp.getRoot();
		File decaf = Run.copy("examples/hello.decaf", dir);
		// -l prints the Java-to-Decaf line map as "N -> M" entries. Run.lineMap reads them back
		// and assertLinesMap compares each pair of lines.
		String out = Run.decaf(dir, "-l", "hello.decaf");
		assertTrue(out, out.contains("Hello.java was successfully translated from Decaf into Java."));
		assertTrue(out, out.contains("*** Java To Decaf Line Mapping ***"));
		// This is what the generated Hello class prints when compiled and run.
		assertEquals("Hello, Decaf!\n42\nHello, loop 0!\nHello, loop 1!\n", Run.compileAndRun(dir, "Hello.java", "Hello"));
		Run.assertLinesMap(Run.lineMap(out), decaf, new File(dir, "Hello.java"));
	}
	
	@Test
	public void classBasedFilesBecomeJavaThatRuns() throws Exception {
		File dir = tmp.getRoot();
		// Each row holds the sample name, the Java file written, the class to run (package
		// included) and its expected output. The Java file name need not match the sample, as box
		// writing Note.java with class demo.Box shows.
		String[][] samples = { { "zoo", "Zoo.java", "Zoo", "Rex says Woof (LARGE)\nTom says Meow (SMALL)\n" },
				{ "box", "Note.java", "demo.Box", "apple\nBox of 2\n" },
				{ "shapes", "Shapes.java", "geo.Shapes", "one\ncaught\nx/4 7 r 16\n05true\n" },
				{ "blocks", "Blocks.java", "Blocks", "> big\n> one at 11\n> nine\n27\n" },
				{ "calls", "Calls.java", "Calls", "12\n" }, { "fields", "Fields.java", "Fields", "11\n" } };
		for (String[] s : samples) {
			// All samples share one folder and one classes output folder across the rows.
			File decaf = Run.copy("src/test/resources/samples/" + s[0] + ".decaf", dir);
			String out = Run.decaf(dir, "-l", decaf.getName());
			assertTrue(out, out.contains(s[1] + " was successfully translated"));
			assertEquals(s[3], Run.compileAndRun(dir, s[1], s[2]));
			Run.assertLinesMap(Run.lineMap(out), decaf, new File(dir, s[1]));
		}
	}
	
	@Test
	public void eachFileIsReportedThenCounted() throws Exception {
		File dir = tmp.getRoot();
		// Six inputs, each ending a different way: a good file, a missing one, a wrong extension,
		// a syntax error, an unclosed string literal (a lexical error), and a statement mixed with
		// a method declaration.
		Run.write(dir, "a.decaf", "println(1);\n");
		Run.write(dir, "b.txt", "println(1);\n");
		Run.write(dir, "syntax.decaf", "int x = ;\n");
		Run.write(dir, "lexical.decaf", "String s = \"open;\n");
		Run.write(dir, "rule.decaf", "println(1);\ngreet() {\n}\n");
		String out = Run.decaf(dir, "a.decaf", "missing.decaf", "b.txt", "syntax.decaf", "lexical.decaf", "rule.decaf");
		// The welcome line counts every argument, including the file that does not exist.
		assertTrue(out, out.startsWith("Welcome to Decaf - Translating 6 files."));
		// The success report names the written Java file and then the Decaf file it came from.
		assertTrue(out, out.contains("A.java was successfully translated from Decaf into Java.\n"
				+ "    The orginal file name was: a.decaf"));
		assertTrue(out, out.contains("missing.decaf failed to translate.\n    java.io.FileNotFoundException"));
		assertTrue(out, out.contains("b.txt failed to translate.\n"
				+ "    java.io.IOException: The extension of the given file is not valid"));
		assertTrue(out, out.contains("syntax.decaf failed to translate.\n    DecafSyntaxException"));
		// A syntax error reports the token, line and column, then the tokens that were expected.
		assertTrue(out, out.contains("Occurred at token: \";\" on line: 1 at column: 9\nThe expected tokens were:"));
		assertTrue(out, out.contains("lexical.decaf failed to translate.\n    java.lang.Exception: Lexical error at line"));
		// Errors appear as one-line summaries, with no stack trace lines.
		assertFalse(out, out.contains("\tat "));
		assertTrue(out, out.contains("rule.decaf failed to translate.\n"
				+ "    DecafAmbiguityException: Cannot have code between methods"));
		// The closing count picks singular or plural per number: 1 file, 5 files.
		assertTrue(out, out.endsWith("1 file translated successfully, 5 files failed to translate. Goodbye!\n"));
		
		// -e leaves the exception text out of each failure report but keeps the counts.
		out = Run.decaf(dir, "-e", "a.decaf", "missing.decaf", "syntax.decaf");
		assertFalse(out, out.contains("Exception"));
		assertTrue(out, out.endsWith("1 file translated successfully, 2 files failed to translate. Goodbye!\n"));
	}
	
	@Test
	public void optionsPrintCodeTreeAndDebugOutput() throws Exception {
		File dir = tmp.getRoot();
		Run.copy("examples/hello.decaf", dir);
		// -c prints the returned Java and -t prints the parse tree, one node per line indented one
		// space per level as SimpleNode.traverse prints it. Neither option enables the parse debug
		// message.
		String out = Run.decaf(dir, "-c", "-t", "hello.decaf");
		assertTrue(out, out.contains("*** Code Returned ***\n\npublic class Hello {\n\tpublic void greet(String name) {"));
		assertTrue(out, out.contains("CompilationUnit\n TypeDeclaration\n  Modifiers\n  ClassFreeDeclaration\n"));
		assertFalse(out, out.contains("Parsing Complete!"));
		
		// -v turns on verbose output: the parse message, the line map under its own heading, and
		// the name of the logger class in use.
		out = Run.decaf(dir, "-v", "hello.decaf");
		assertTrue(out, out.contains("** VERBOSE DEBUG MODE ENABLED **"));
		assertTrue(out, out.contains("Parsing Complete!"));
		assertTrue(out, out.contains("== Line Mappings ==\n3 -> 2\n"));
		assertTrue(out, out.contains("[Debug] - Using logger class com.elvodex.decafInterface.Log"));
	}
	
	@Test
	public void settingsFileAppliesAndABrokenOneLeavesTheDefaults() throws Exception {
		File dir = tmp.getRoot();
		// Three inputs: a settings file forbidding visibility modifiers, one that is not
		// well-formed XML, and a Decaf file that uses public.
		Run.write(dir, "strict.xml", "<decafSpecifications><specification name=\"Visibility\" type=\"tribool\">"
				+ "FALSE</specification></decafSpecifications>");
		Run.write(dir, "broken.xml", "<decafSpecifications><specification>");
		Run.write(dir, "v.decaf", "public greet() {\n}\n");
		// -s applies the settings file before translating, so the public method is rejected.
		String out = Run.decaf(dir, "-s", "strict.xml", "v.decaf");
		assertTrue(out, out.contains("An XML file has been specified: strict.xml"));
		assertTrue(out, out.contains("Visibility modifiers are not allowed"));
		
		// A broken settings file is reported as an XMLException and translation continues on the
		// defaults, where public is accepted.
		out = Run.decaf(dir, "-s", "broken.xml", "v.decaf");
		assertTrue(out, out.contains("XMLException: The settings file broken.xml"));
		assertTrue(out, out.contains("V.java was successfully translated"));
	}
	
	@Test
	public void namedFilesGreetTheUser() throws Exception {
		File dir = tmp.getRoot();
		// None of these files exist in the folder; the extra lines depend only on the name given.
		String out = Run.decaf(dir, "hal.decaf");
		assertTrue(out, out.startsWith("Welcome Dave, HAL9000 is here to assist you...\n"));
		// The file still fails to translate, after a fixed refusal line.
		assertTrue(out, out.contains("I'm sorry Dave, I cannot let you do that...\nhal.decaf failed to translate."));
		assertTrue(Run.decaf(dir, "wow.decaf").startsWith("World of Warcraft is a Feeling!\n"));
		assertTrue(Run.decaf(dir, "hgtg.decaf").endsWith("***** Haaaaaaaaaaaaaa *****\n"));
	}
}
