/*
 * Exercises DecafDriver through the Decaf interface inside the test JVM. It covers four things:
 * translating text into a DefaultClass with a Java-to-Decaf line map, checking syntax without
 * producing Java, translating a file so the Java lands next to it, and applying a settings file
 * and then resetting it. Files go into a JUnit temporary folder.
 */
package com.elvodex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elvodex.decafInterface.Decaf;
import com.elvodex.decafInterface.DecafDriver;
import com.elvodex.decafInterface.Recaffino;
import com.elvodex.exceptions.DecafSyntaxException;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The API: DecafDriver behind the Decaf interface.
 */
public class ApiTest {
	
	/**
	 * Each test gets a fresh folder, which JUnit deletes afterwards. The file translation and
	 * settings tests write into it.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	
	@Test
	public void translateTextReturnsJavaOfTheDefaultClass() {
		// The two Decaf statements become the body of a class named DefaultClass.
		Recaffino r = new DecafDriver().translateText("int x = 2;\nprintln(x * 21);");
		assertTrue(r.getExceptions().isEmpty());
		// Translating text writes no file, so there is no new file name.
		assertNull(r.getNewFileName());
		assertTrue(r.getJavaText(), r.getJavaText().contains("public class DefaultClass {"));
		assertTrue(r.getJavaText(), r.getJavaText().contains("\t\tSystem.out.println(x * 21);\n"));
		// getLineNumber is keyed by Java line and holds the Decaf line, so the fifth Java line
		// comes from Decaf's second line, the println.
		assertEquals(Integer.valueOf(2), r.getLineNumber().get(5));
		// Empty input still returns Java text, which is blank once trimmed.
		assertEquals("", new DecafDriver().translateText("").getJavaText().trim());
	}
	
	@Test
	public void checkTextReportsSyntaxErrorsAndWritesNoJava() throws Exception {
		Decaf decaf = new DecafDriver();
		Recaffino r = decaf.checkText("int x = ;");
		assertNull(r.getJavaText());
		assertEquals(1, r.getExceptions().size());
		DecafSyntaxException e = (DecafSyntaxException) r.getExceptions().get(0);
		assertEquals(1, e.getLineNumber());
		assertEquals(9, e.getColumnNumber());
		assertTrue(e.expectedTokens().contains("<IDENTIFIER>"));
		// The sample programs parse without errors, and checking them still yields no Java. The
		// paths are relative to the build's working directory.
		for (String sample : new String[] { "examples/hello.decaf", "src/test/resources/samples/zoo.decaf",
				"src/test/resources/samples/box.decaf", "src/test/resources/samples/shapes.decaf" }) {
			r = decaf.checkText(new String(Files.readAllBytes(Paths.get(sample))));
			assertTrue(sample + r.getExceptions(), r.getExceptions().isEmpty());
			assertNull(r.getJavaText());
		}
		// The same driver still translates after these checks.
		assertTrue(decaf.translateText("println(1);").getJavaText().contains("System.out.println(1);"));
	}
	
	@Test
	public void translateFileWritesTheJavaBesideIt() throws Exception {
		File decaf = Run.copy("examples/hello.decaf", tmp.getRoot());
		// A null settings file keeps the defaults. The Java file is named after the Decaf file
		// with a capital first letter and is written in the same folder; the returned text equals
		// the file on disk.
		Recaffino r = new DecafDriver(null).translateFile(decaf.getPath());
		File java = new File(tmp.getRoot(), "Hello.java");
		assertEquals(java.getPath(), r.getNewFileName());
		assertEquals(new String(Files.readAllBytes(java.toPath())), r.getJavaText());
		assertEquals(Integer.valueOf(2), r.getLineNumber().get(3));
	}
	
	@Test
	public void changeSettingsAppliesAFileAndResetSettingsDropsIt() throws Exception {
		// This settings file forbids main methods. changeSettings returns true once it is applied.
		File xml = Run.write(tmp.getRoot(), "s.xml", "<decafSpecifications><specification name=\"Main Method\" "
				+ "type=\"tribool\">FALSE</specification></decafSpecifications>");
		Decaf decaf = new DecafDriver();
		String main = "main(String[] args) {\n}";
		assertTrue(decaf.changeSettings(xml.getPath()));
		// The message begins with a general syntax sentence; stripping it leaves the rule's own
		// text.
		assertEquals("Main method declaration not allowed.",
				((DecafSyntaxException) decaf.translateText(main).getExceptions().get(0)).getDescription()
						.replace("The syntax was not correct decaf grammar. ", ""));
		// Back on the defaults, a main method is allowed again.
		assertTrue(decaf.resetSettings());
		assertTrue(decaf.translateText(main).getExceptions().isEmpty());
	}
}
