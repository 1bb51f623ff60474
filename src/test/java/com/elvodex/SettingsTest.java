/*
 * Checks what settings files change, each built as a temporary file and passed to a new
 * DecafDriver or to changeSettings. The helpers wrap XML fragments in the decafSpecifications root
 * element. translate returns either the Java text or the first exception's message, so each
 * assertion matches on a single string. The tests cover tribool and boolean rules, library method
 * templates and removing the defaults, the accepted extension, the save folder, the default class
 * name, and settings that fail to load.
 */
package com.elvodex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elvodex.decafInterface.DecafDriver;
import com.elvodex.decafInterface.Recaffino;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Settings files on top of DefaultDecafSpecs.xml: the specification rules, library methods and file options.
 */
public class SettingsTest {
	
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	
	/**
	 * newFile gives a fresh empty file, which Run.write then overwrites with the wrapped XML.
	 */
	private String settings(String body) throws Exception {
		File f = tmp.newFile();
		Run.write(f.getParentFile(), f.getName(), "<decafSpecifications>" + body + "</decafSpecifications>");
		return f.getPath();
	}
	
	/**
	 * Builds a file with one specification. The type attribute selects how XMLChecker reads the
	 * value: tribool, boolean or string.
	 */
	private String spec(String name, String type, String value) throws Exception {
		return settings("<specification name=\"" + name + "\" type=\"" + type + "\">" + value + "</specification>");
	}
	
	/**
	 * A null settings file keeps the defaults. Only the first exception's message is returned, so
	 * rule messages are matched with endsWith or contains.
	 */
	private String translate(String settingsFile, String text) {
		Recaffino r = new DecafDriver(settingsFile).translateText(text);
		return r.getExceptions().isEmpty() ? r.getJavaText() : r.getExceptions().get(0).getMessage();
	}
	
	@Test
	public void eachRuleIsEnforcedWithItsMessageAndIsOptionalByDefault() throws Exception {
		// Each row holds a specification, its value, Decaf text that breaks the rule, and the end
		// of the expected message. Full Java TRUE behaves like a required class declaration, and
		// FALSE like a forbidden one.
		String[][] rules = { { "Visibility", "FALSE", "public greet() { }", "Visibility modifiers are not allowed" },
				{ "Declare Void Return Type", "TRUE", "greet() { }", "Void return types must be explicitly declared." },
				{ "Declare Void Return Type", "FALSE", "void greet() { }", "Void return types may not be defined" },
				{ "Class Declarations", "FALSE", "class A { }", "No class declaration allowed." },
				{ "Class Declarations", "TRUE", "int x = 1;", "Required class declaration not provided." },
				{ "Main Method", "TRUE", "int x = 1;", "Main method declaration required." },
				{ "Main Method", "FALSE", "main(String[] args) { }", "Main method declaration not allowed." },
				{ "Full Java", "TRUE", "greet() { }", "Required class declaration not provided." },
				{ "Full Java", "FALSE", "class A { }", "No class declaration allowed." } };
		for (String[] rule : rules) {
			assertTrue(rule[0], translate(spec(rule[0], "tribool", rule[1]), rule[2]).endsWith(rule[3]));
			// The same text translates under the defaults and yields a class, so each rule applies
			// only when set.
			assertTrue(rule[0], translate(null, rule[2]).contains("class "));
		}
		String twoClasses = "class A { }\nclass B { }";
		// Allow Multiple Classes is a boolean; under the defaults a second class is kept.
		assertTrue(translate(spec("Allow Multiple Classes", "boolean", "false"), twoClasses)
				.endsWith("Multiple classes are not allowed."));
		assertTrue(translate(null, twoClasses).contains("class B {"));
	}
	
	@Test
	public void libraryMethodsExpandAndTheDefaultsCanBeDropped() throws Exception {
		// In the twiceOut template, @ receives the argument t0 and t_ comes out as t1, a name the
		// Decaf text does not use. The template's two statements come out on separate lines.
		String text = "int t0 = 2;\ntwiceOut(t0);\nprintln(t0);";
		String java = translate(settings("<libraryMethod name=\"twiceOut\">##int t_ = @; System.out.println(t_ + t_)#"
				+ "</libraryMethod>"), text);
		assertTrue(java, java.contains("int t1 = t0;\n\t\t System.out.println(t1 + t1);"));
		assertTrue(java, java.contains("System.out.println(t0);"));
		// Semicolons and braces inside a string literal are not taken as statement or block ends.
		java = translate(null, "println(\"Done; bye {ok}\");");
		assertTrue(java, java.contains("\t\tSystem.out.println(\"Done; bye {ok}\");\n"));
		// The argument may itself call a user method. Such calls come out prefixed with instance.
		// and with a space before each argument comma, and a parenthesis inside a string literal
		// does not close the call.
		java = translate(settings("<libraryMethod name=\"square\">##int q_ = @; System.out.println(q_ * q_)#</libraryMethod>"),
				"int add(int a, int b) {\n\treturn a + b;\n}\nsquare(add(2, 1));\nprintln(\")\" + add(1, 1));");
		assertTrue(java, java.contains("int q0 =instance.add(2 , 1);\n\t\t System.out.println(q0 * q0);\n"));
		assertTrue(java, java.contains("System.out.println(\")\" +instance.add(1 , 1));\n"));
		// Here the template is used as an expression, in a return and inside a call argument. The
		// for, if and Math.max lines around it pass through with only their spacing changed.
		java = translate(settings("<libraryMethod name=\"twice\">##(2 * (@))#</libraryMethod>"), "int f(int x) {\n"
				+ "\treturn twice(x);\n}\nint printed = 1;\nfor (int i = 0; i < 2; i++) System.out.println(i);\n"
				+ "if (printed <= Math.max(0, twice(1))) printed++;\nint n = Math.max(1, printed);\nprintln('\"');");
		assertTrue(java, java.contains("return (2 * (x));"));
		assertTrue(java, java.contains("for(int i = 0; i < 2; i++) System.out.println(i);"));
		assertTrue(java, java.contains("if(printed <= Math.max(0 , (2 * (1)))) printed++;"));
		assertTrue(java, java.contains("int n = Math.max(1 , printed);"));
		// A char literal holding a double quote does not open a string.
		assertTrue(java, java.contains("System.out.println('\"');"));
		
		// With Default Library Methods false, the default methods are removed, so println is left
		// as written and nothing becomes System.out.
		java = translate(spec("Default Library Methods", "boolean", "false"), text);
		assertTrue(java, java.contains("println(t0);"));
		assertFalse(java, java.contains("System.out"));
		// Full Java TRUE also drops the default library methods, as XMLChecker.commitSpecs does,
		// so println inside a full class stays as is.
		java = translate(spec("Full Java", "tribool", "TRUE"), "public class A {\n\tpublic static void main(String[] args) {\n"
				+ "\t\tprintln(\"x\");\n\t}\n}");
		assertTrue(java, java.contains("println(\"x\");"));
		assertFalse(java, java.contains("System.out"));
	}
	
	@Test
	public void extensionSaveLocationAndClassName() throws Exception {
		File dir = tmp.newFolder();
		// The .dcf extension is refused under the defaults and accepted once Add Extension names
		// it. The capitalised Java file is then written beside the source.
		File dcf = Run.write(dir, "a.dcf", "println(1);\n");
		Recaffino r = new DecafDriver().translateFile(dcf.getPath());
		assertEquals("The extension of the given file is not valid", r.getExceptions().get(0).getMessage());
		r = new DecafDriver(spec("Add Extension", "string", "dcf")).translateFile(dcf.getPath());
		assertEquals(new File(dir, "A.java").getPath(), r.getNewFileName());
		
		File out = new File(dir, "out");
		out.mkdir();
		// Specify Save Location with a folder path ending in a slash sends the Java file into that
		// folder.
		String save = settings("<specification name=\"Specify Save Location\" type=\"boolean\">true</specification>"
				+ "<specification name=\"Set Save Location\" type=\"string\">" + out.getPath() + "/</specification>");
		r = new DecafDriver(save).translateFile(Run.write(dir, "b.decaf", "println(1);\n").getPath());
		assertEquals(new File(out, "B.java").getPath(), r.getNewFileName());
		assertTrue(new File(out, "B.java").exists());
		// The same folder without its trailing slash is refused: no file name is returned, and
		// this message is the first exception.
		save = settings("<specification name=\"Specify Save Location\" type=\"boolean\">true</specification>"
				+ "<specification name=\"Set Save Location\" type=\"string\">" + out.getPath() + "</specification>");
		r = new DecafDriver(save).translateFile(new File(dir, "b.decaf").getPath());
		assertNull(r.getNewFileName());
		assertEquals("The user specified path does not end with a slash", r.getExceptions().get(0).getMessage());
		
		// Default Class Name names the class built from class-free text. A value containing spaces
		// falls back to DefaultClass.
		assertTrue(translate(spec("Default Class Name", "string", "Script"), "int x = 1;").contains("public class Script {"));
		assertTrue(translate(spec("Default Class Name", "string", "Not A Name"), "int x = 1;").contains("class DefaultClass"));
	}
	
	@Test
	public void brokenSettingsFailAndTheDefaultsCanBeRestored() throws Exception {
		// changeSettings returns false for XML that does not parse, a tribool value other than
		// TRUE, FALSE or OPTIONAL, a boolean other than true or false, and a missing file.
		DecafDriver driver = new DecafDriver();
		assertFalse(driver.changeSettings(settings("<specification>")));
		assertFalse(driver.changeSettings(spec("Visibility", "tribool", "MAYBE")));
		assertFalse(driver.changeSettings(spec("Allow Multiple Classes", "boolean", "yes")));
		assertFalse(driver.changeSettings(new File(tmp.getRoot(), "missing.xml").getPath()));
		// resetSettings restores the defaults, after which the driver translates println again.
		assertTrue(driver.resetSettings());
		assertTrue(driver.translateText("println(1);").getJavaText().contains("System.out.println(1);"));
		// A new driver given an invalid settings file still translates on the defaults, where
		// public is allowed.
		assertTrue(translate(spec("Visibility", "tribool", "MAYBE"), "public greet() { }").contains("public void greet()"));
	}
}
