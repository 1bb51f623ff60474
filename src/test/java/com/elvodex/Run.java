package com.elvodex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.tools.ToolProvider;

/**
 * Test helpers: runs the program in a JVM of its own, as a user starts it, and compiles and runs the Java it writes.
 */
public class Run {
	
	/** Runs a class in a new JVM in the given folder, with the given class path, and returns what it prints. */
	private static String java(File dir, String classPath, String... args) throws IOException, InterruptedException {
		List<String> command = new ArrayList<String>(Arrays.asList(
				Paths.get(System.getProperty("java.home"), "bin", "java").toString(), "-cp", classPath));
		command.addAll(Arrays.asList(args));
		Process p = new ProcessBuilder(command).directory(dir).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		p.waitFor();
		return out;
	}
	
	/** Runs DecafCommander of the build with the given arguments in the given folder. */
	public static String decaf(File dir, String... args) throws IOException, InterruptedException {
		List<String> all = new ArrayList<String>();
		all.add("com.elvodex.decafInterface.DecafCommander");
		all.addAll(Arrays.asList(args));
		return java(dir, System.getProperty("java.class.path"), all.toArray(new String[0]));
	}
	
	/** Compiles a Java file of the folder with the JDK's compiler, runs the class and returns what it prints. */
	public static String compileAndRun(File dir, String javaFile, String mainClass) throws Exception {
		File classes = new File(dir, "classes");
		classes.mkdirs();
		int status = ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", classes.getPath(),
				new File(dir, javaFile).getPath());
		assertEquals("javac status for " + javaFile, 0, status);
		return java(dir, classes.getPath(), mainClass);
	}
	
	/** Copies a file into the folder. */
	public static File copy(String from, File dir) throws IOException {
		Path to = dir.toPath().resolve(Paths.get(from).getFileName());
		Files.copy(Paths.get(from), to);
		return to.toFile();
	}
	
	/** Writes a file into the folder. */
	public static File write(File dir, String name, String text) throws IOException {
		File f = new File(dir, name);
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return f;
	}
	
	/** The "N -> M" entries of the -l output. */
	public static Map<Integer, Integer> lineMap(String output) {
		Map<Integer, Integer> map = new java.util.TreeMap<Integer, Integer>();
		Matcher m = Pattern.compile("(?m)^(\\d+) -> (\\d+)$").matcher(output);
		while (m.find()) {
			map.put(Integer.valueOf(m.group(1)), Integer.valueOf(m.group(2)));
		}
		return map;
	}
	
	/**
	 * Checks that each Java line of the map came from its Decaf line: with spaces and the text Decaf adds left out,
	 * one holds the other. The line that creates main's instance maps like the line after it.
	 */
	public static void assertLinesMap(Map<Integer, Integer> map, File decaf, File java) throws IOException {
		List<String> d = Files.readAllLines(decaf.toPath());
		List<String> j = Files.readAllLines(java.toPath());
		assertTrue("empty line map", map.size() > 4);
		for (Map.Entry<Integer, Integer> e : map.entrySet()) {
			String javaLine = j.get(e.getKey() - 1);
			if (javaLine.contains(" instance = new ")) {
				assertEquals(e + ": " + javaLine, map.get(e.getKey() + 1), e.getValue());
				continue;
			}
			String jl = javaLine.replaceAll("\\s|instance\\.|System\\.out\\.|public|private", "");
			String dl = d.get(e.getValue() - 1).replaceAll("\\s|public|private", "");
			assertTrue(e + ": " + javaLine + " <- " + d.get(e.getValue() - 1), jl.contains(dl) || dl.contains(jl));
		}
	}
}
