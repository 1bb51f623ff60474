/*
 * Records, line by line, which Decaf source line each generated Java line came from, then shifts
 * those Java line numbers to allow for blank lines in the final Java text. Callers append mappings
 * in Java-line order, call whitespace once with the rendered text, and read either map back as an
 * unmodifiable sorted view.
 */
package com.elvodex.codeGeneration;

import java.util.Collections;
import java.util.Scanner;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

/*
 * Line mapping class required to map Java code to Decaf code
 */
public class LineMap {

	/**
	 * Keys are consecutive Java line numbers from 1, and a value of -1 marks a Java line with no
	 * Decaf source.
	 */
	private SortedMap<Integer, Integer> javaToDecaf;

	private SortedMap<Integer, Integer> whitespaceJavaDecaf;

	private int javaLineNum;

	public LineMap() {
		javaToDecaf = new TreeMap<Integer, Integer>();
		whitespaceJavaDecaf = new TreeMap<Integer, Integer>();
		javaLineNum = 1;
	}

	public void addMapping(int decafLineNumber) {
		javaToDecaf.put(javaLineNum, decafLineNumber);
		javaLineNum += 1;
	}

	public void addBlankMapping(){
        javaToDecaf.put(javaLineNum, -1);
        javaLineNum += 1;
	}

	public SortedMap<Integer, Integer> getDecafMap(){
		return Collections.unmodifiableSortedMap(javaToDecaf);
	}

    public SortedMap<Integer, Integer> getWhitespaceMap(){
        return Collections.unmodifiableSortedMap(whitespaceJavaDecaf);
	}

	public void whitespace(String javaText){
	    int whiteCount = 0;
        Scanner scan = new Scanner(javaText);
	    for(Integer i : javaToDecaf.keySet()){
            // Each pass consumes the blank lines plus the next non-blank one, so whiteCount totals
            // the blanks seen so far; for the text "a", "", "b", key 1 stays 1 and key 2 becomes
            // 3.
            while(scan.hasNextLine()  && scan.nextLine().trim().equals("") ){ whiteCount++;}
            int decaf = javaToDecaf.get(i);
            // Only positive values are kept, so the -1 blank mappings are dropped here.
            if(decaf>0){
                whitespaceJavaDecaf.put(i+whiteCount,javaToDecaf.get(i));}
        }
    }

    public void printDecafMappings(){
        Set<Integer> s = javaToDecaf.keySet();
        System.out.println("== Line Mappings no Whitespace ==");
        for(Integer num : s){
            System.out.println(num+" -> "+javaToDecaf.get(num));
        }

    }


	public void printMappings(){
        Set<Integer> s = whitespaceJavaDecaf.keySet();
        System.out.println("== Line Mappings ==");
        for(Integer num : s){
            System.out.println(num+" -> "+whitespaceJavaDecaf.get(num));
        }

	}

}
