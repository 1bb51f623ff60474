package com.elvodex.structure;

import com.elvodex.decafInterface.DecafSpecifications;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
Take a Single line string and search for a library method within it , once
found expand it and then return the string
*/
public class DecafTemplateExpander
{
	protected String line;
	protected List<Integer> locationOfLmName;
	protected Map<String,String> libMethods;//library methods and their templates
	protected static Set<String> operators=null;
	
	/*
	 * Expands every library method call found in the supplied line
	 */
	public DecafTemplateExpander(String line)
	{
		this.line=line;
		DecafSpecifications specs=DecafSpecifications.getDecafSpecifications();
		this.libMethods=new HashMap<String,String>();
		// Copied into this expander's own map.
		this.libMethods.putAll(specs.getLibraryMethods());
		//set up the shared operator set once
		if(operators==null)
		{
			operators=new HashSet<String>();
			this.initOperators();
		}
		this.expand();
	}

	/**
	 * expand all occurrences of lm for various libs within supplied line
	 *
	 */
	protected void expand()
	{
		if(line.indexOf('(')>-1)
		{
			//line contains at least 1 method call
			boolean expanded=true;
			// Another pass follows whenever an expansion in a pass changed the line; only the first
			// location outside quotes is expanded each time.
			while(expanded)
			{
				expanded=false;
				for(String lmName: this.libMethods.keySet())
				{
					// Recomputed for each name because an expansion rewrites line.
					Map<Integer,Integer> stringsLocations=this.findStrings(line);
					if(this.contains(lmName)&&checkLmNameLocation(stringsLocations))
					{
						String template=this.libMethods.get(lmName);
						String temp=line;
						line=expand(lmName,template);
						expanded|=!temp.equals(line);
					}
				}//for each library method
			}

		}//if method call confirmed
	}

	/**
	 * checks that the location of the library method name is not within the bounds of a quoted string
	 * e.g. System.facebook("</a></li>"); // blah & blah should not match the Facebook library implicitly
	 * @param stringsLocations map of start and end location of quotes within a line
	 * @return true if at least one location lies outside every quoted string
	 */
	protected boolean checkLmNameLocation(Map<Integer, Integer> stringsLocations)
	{
		List<Integer> leagalLocations=new ArrayList<Integer>();
		for(int startOfLmName: this.locationOfLmName)
		{
			boolean isLegal=true;//its legal until proven illegal within where it is located
			for(int firstQuote: stringsLocations.keySet())
			{
				int closeQuote=stringsLocations.get(firstQuote);
				// Strict bounds, so a name starting on a quote index is not treated as quoted.
				if(startOfLmName>firstQuote&&startOfLmName<closeQuote)
				{
					//the lm name is within quotes...i.e illegal
					isLegal=false;
				}
			}
			if(isLegal)
			{
				leagalLocations.add(startOfLmName);
			}
		}
		// Replaces the locations from contains(), so expand() only sees names outside quotes.
		this.locationOfLmName=leagalLocations;
		return !this.locationOfLmName.isEmpty();
	}

	protected boolean rightMethod(String lmName, int lmLocation)
	{
		int end=this.line.indexOf('(',lmLocation);
		// The name may be followed only by spaces and '('; with lmName "print", "printf(" fails
		// and "print (" passes; a name with no '(' after it is no call.
		return end>-1&&this.line.substring(lmLocation, end+1).matches(lmName+"[ ]*[(]");

	}

	/*
	 * Records every location where lmName is called in the line
	 */
	protected boolean contains(String lmName)
	{
		this.locationOfLmName=new ArrayList<Integer>();
		boolean found=false;
		if(this.line.contains(lmName))
		{
			boolean gotAllNames=false;
			int lastPoint=-1;
			while(!gotAllNames)
			{
				gotAllNames=true;
				lastPoint=this.line.indexOf(lmName, lastPoint+1);
				// An occurrence that is not a call, such as part of a longer name, is passed over
				// and scanning goes on to the next one.
				if(lastPoint!=-1)
				{
					gotAllNames=false;
					if(rightMethod(lmName,lastPoint))
					{
						this.locationOfLmName.add(lastPoint);
						found=true;
					}
				}
			}
			
		}
		return found;
	}

	/*
	 * Operators and reserved words that may precede a method call
	 */
	protected void initOperators()
	{

		operators.add("+");
		operators.add("-");
		operators.add("(");
		operators.add(")");
		operators.add("=");
		operators.add("*");
		operators.add("/");
		operators.add(">");
		operators.add("<");
		operators.add("&");
		operators.add("|");
		operators.add("%");
		operators.add("?");
		operators.add(":");
		operators.add(";");
		operators.add("!");
		operators.add("^");
		operators.add("~");
		operators.add("{");
		operators.add("}");
		operators.add(",");
		operators.add("[");
		//reserved words!
		operators.add("return");
		operators.add("if");
		operators.add("instanceof");
		operators.add("for");
		operators.add("while");
		operators.add("do");
		operators.add("try");
		operators.add("catch");
		operators.add("switch");
		operators.add("throw");
		operators.add("new");
		operators.add("case");
		operators.add("const");
		operators.add("goto");
		operators.add("else");
	}

	/**
	 * Intended replaceFirstMatch with supplied template String
	 * @return created method bodies
	 */
	protected String expand(String lmName, String template)
	{
		template=this.processTemplateVaribles(template,line);
		String wholeLine=line;//given back whole where the name is no call of the library method
		boolean assignment=false;
		String varName=null;
		String varTypeName=null;
		int locationOfAssignmentStart=0;//start of the statement holding the assignment
		int startIndex=locationOfLmName.get(0);
		int equalIndex=this.findAssignment(line, startIndex);

		//get if is value assignment otherwise not?
		if(equalIndex>-1)
		{
			locationOfAssignmentStart=findStartofLine( line, equalIndex);
		}
		if(equalIndex>-1&&startIndex>-1)
		{
			// This character class admits any character except ';', so the '=' only counts when no
			// statement break lies between it and the call.
			if(Pattern.matches("[.*[^;].*]*", line.substring(equalIndex, startIndex)))
			{
				varTypeName=line.substring(locationOfAssignmentStart, equalIndex).trim();
				String[] parts=varTypeName.split(" ");
				if(parts.length>1)
				{
					// Only a declaration, with at least two words left of '=', counts; a plain "a
					// = foo(x)" keeps the whole statement in line.
					assignment=true;
					varName=parts[parts.length-1];
					// Drops the brackets so "int a[]" yields the name "a".
					varName=varName.replace("[]", "");
				}
			}
		}

		//turn into a valid store to (outerMost) Valid value
		if(assignment)
		{
			//cut from equal sign back to previous lineLevel
			template=line.substring(0, equalIndex).trim()+";\n"+template;
			// For "int a = foo(x);" and "int a= foo(x);" this gives "a = foo(x);", while "int a;"
			// goes ahead of the template.
			line=varName+" "+line.substring(equalIndex);
		}
		else
		{
			//is not assignment
			//look for assignments higher up in lineLevel and start line from there
			template=line.substring(0, locationOfAssignmentStart).trim()+template;
			// Text before the statement start has moved to the front of the template; line keeps
			// only the statement.
			line=line.substring(locationOfAssignmentStart);
		}

		//once this has been done replace place holders;
		//the call keeps its distance from the end of the line, where an earlier occurrence of the name is no call
		startIndex=line.length()-(wholeLine.length()-startIndex);
		int lbIndex=startIndex+line.substring(startIndex).indexOf('(');//find "("
		int rbIndex=lbIndex+line.substring(lbIndex).indexOf(')');//find ")"
		//a call that closes in this line ends at the ")" that matches its "(", outside quoted text
		Map<Integer,Integer> stringsLocations=this.findStrings(line);
		for(int i=lbIndex+1,depth=1;i<line.length()&&depth>0;i++)
		{
			if(stringsLocations.containsKey(i))
			{
				i=stringsLocations.get(i);
			}
			else if(line.charAt(i)=='(')
			{
				depth++;
			}
			else if(line.charAt(i)==')'&&--depth==0)
			{
				rbIndex=i;
			}
		}
		int operIndex=this.findLastOperator(line.substring(0, lbIndex));
		// Expands only when the text between the last operator and '(' is exactly the name, so
		// "obj.foo(" is left alone because '.' is not an operator.
		if(line.substring(operIndex+1, lbIndex).trim().equals(lmName))//is a func call : method;
		{
			// "##" must be replaced before "#", or each "#" would take half of it; for "a = foo(x,
			// y);" the three values are "a = ", "x, y" and ";".
			template=template.replace("##", line.substring(0, startIndex));
			// Arguments end at the ')' that matches the '(', so nested calls stay whole; a call whose
			// arguments go on past this line, such as an anonymous class, ends at its first ')'.
			template=template.replace("@", line.substring(lbIndex+1,rbIndex));
			template=template.replace("#", line.substring(rbIndex+1));
			template=this.formatCode(template);
			return template;
		}
		return wholeLine;
	}

	/**
	 * returns the last math operator used in string s
	 * @param s text to search
	 * @return index of the last character of the last operator, or -1
	 */
	protected int findLastOperator(String s)
	{
		int indexOf=-1;
		for(String c: this.operators)
		{
			int index=s.lastIndexOf(c);
			int endPointer=index+c.length()-1;
			boolean startClear=true;
			if(index>0)
			{
				//not at start of string check previous chars;
				startClear=!checkChars(s, index-1, index);
			}

			//a reserved word only counts when no letter or digit follows it
			boolean endClear=true;
			if(endPointer+1<s.length())
			{
				endClear=!checkChars(s, endPointer+1, endPointer+2);
			}
			// A single character counts anywhere; a reserved word counts only as a word of its
			// own, between non-alphanumeric characters, as in "return foo".
			boolean operator=c.length()==1||(startClear&&endClear);
			if(operator&&index>indexOf)
			{
				// Index of the operator's last character, so the method name starts after it.
				indexOf=index+c.length()-1;
			}
		}
		return indexOf;
	}


	/**
	 * checks if two points in the string produce something other that an alpha num between
	 * @param toCheck string to inspect
	 * @param from start index
	 * @param to end index
	 * @return true if the section is alphanumeric
	 */
	protected boolean checkChars(String toCheck, int from, int to)
	{
		String s=toCheck.substring(from, to);
		return s.matches("[ ]*[a-zA-Z0-9]+[ ]*");//alpha numbers only remove white space
	}

	protected int findStartofLine(String line, int equalIndex)
	{
		int locationOfAssignmentStart=0;//start of the statement
		//closing/opening bracket and semi colon all needs to be checked
		List<String> breakChars=new LinkedList<String>();
		breakChars.add(";");
		breakChars.add("{");
		breakChars.add(")");
		breakChars.add("(");
		breakChars.add("}");
		breakChars.add("?");
		breakChars.add(":");
		for(String s: breakChars)
		{
			int location=line.lastIndexOf(s,equalIndex);
			// Keeps the latest break before the '='; for "for(int i=0" with '=' at 9 this returns
			// 4, the start of "int i". A break at index 0 leaves the result 0.
			if(location>locationOfAssignmentStart)
			{
				//beyound the end of more recent same line assignment
				locationOfAssignmentStart=location+1;//don't want the break char itself
			}
		}
		return locationOfAssignmentStart;
	}

	/**
	 * finds a character that does not lie within a quoted string
	 * @param lineIn line to scan
	 * @param stringsLocations map of start and end location of quotes within the line, from findStrings
	 * @param c character to find
	 * @param from index to start from
	 * @return index of the first c at or after from outside every quoted string, or -1
	 */
	protected int indexOutsideStrings(String lineIn, Map<Integer, Integer> stringsLocations, char c, int from)
	{
		int index=lineIn.indexOf(c, from);
		boolean quoted=true;
		while(index>-1&&quoted)
		{
			quoted=false;
			for(int firstQuote: stringsLocations.keySet())
			{
				if(index>firstQuote&&index<stringsLocations.get(firstQuote))
				{
					quoted=true;
				}
			}
			if(quoted)
			{
				index=lineIn.indexOf(c, index+1);
			}
		}
		return index;
	}

	/**
	 * Take a String (line) and find where all string start and Finish 
	 * inputStr is a line!
	 * @param lineIn line to scan
	 * @return map of opening quote index to closing quote index
	 */
	protected Map<Integer ,Integer> findStrings(String lineIn)
	{
		Map<Integer ,Integer> points=new HashMap<Integer ,Integer>();
		// A quote counts when the character before it is not a backslash or ends an even run of
		// backslashes; \G also lets a quote right after the previous match count, so both quotes
		// of "" are found.
		Pattern p = Pattern.compile("([^\\\\]|(\\G))((\")|((\\\\\\\\)(\\\\\\\\)*(\")))");
		Matcher matcher = p.matcher(lineIn);
		while (matcher.find())
		{
			int start=matcher.end()-1;
			// Matches are paired in order, the first opening a string and the next closing it; key
			// and value are the two quote indices. A quote left with no partner, as in '"', opens
			// no string.
			if(!matcher.find())
			{
				break;
			}
			int end=matcher.end()-1;
			points.put(start, end);
		}
		// Always get unmodifiable collections to return!
		return Collections.unmodifiableMap(points);
	}

	/**
	 * returns the expanded result line(s)
	 * @return the expanded line
	 */
	public String getLine()
	{
		return line;
	}

	/*
	 * Finds the assignment operator to the left of startIndex, or -1
	 */
	protected int findAssignment(String line, int startIndex)
	{
		int equalIndex=line.lastIndexOf('=',startIndex );//get to left of supplied method call
		if(equalIndex>-1)
		{
			// Compound assignments move the index to the operator's first character so the left
			// side excludes it; for "x >>>= f(" the '=' at 5 gives 2.
			if(line.substring(equalIndex-1, equalIndex).equals("="))
			{
				//"==" is a comparison, not an assignment
				equalIndex=-1;
			}
			else if(line.substring(equalIndex-1, equalIndex).equals("!"))
			{
				//"!=" is a comparison; an assignment can only stand left of it
				equalIndex=this.findAssignment(line, equalIndex-2);
			}
			//once not previous equal double check if is before orOpperator or and oppperator etc...
			//will confirm not a template confusion between store and &&
			else if(line.substring(equalIndex-1, equalIndex).equals("+"))
			{
				equalIndex--;
			}
			else if(line.substring(equalIndex-1, equalIndex).equals("-"))
			{
				equalIndex--;
			}
			else if(line.substring(equalIndex-1, equalIndex).equals("*"))
			{
				equalIndex--;
			}
			else if(line.substring(equalIndex-1, equalIndex).equals("/"))
			{
				equalIndex--;
			}
			else if(line.substring(equalIndex-1, equalIndex).equals("%"))
			{
				equalIndex--;
			}
			else if(line.substring(equalIndex-1, equalIndex).equals("^"))
			{
				equalIndex--;
			}
			else if(line.substring(equalIndex-1, equalIndex).equals("|"))
			{
				equalIndex--;
			}
			else if(line.substring(equalIndex-1, equalIndex).equals("&"))
			{
				equalIndex--;
			}
			else if(equalIndex>3)
			{
				if(line.substring(equalIndex-3, equalIndex).equals(">>>"))
				{
					equalIndex=equalIndex-3;
				}
				else if(line.substring(equalIndex-2, equalIndex).equals("<<"))
				{
					equalIndex=equalIndex-2;
				}
				else if(line.substring(equalIndex-2, equalIndex).equals(">>"))
				{
					equalIndex=equalIndex-2;
				}
				else if(line.substring(equalIndex-1, equalIndex).equals("<")||line.substring(equalIndex-1, equalIndex).equals(">"))
				{
					//"<=" and ">=" are comparisons; an assignment can only stand left of them
					equalIndex=this.findAssignment(line, equalIndex-2);
				}
			}
		}
		return equalIndex;
	}

	/*
	 * Returns the name from a "type name" declaration, or null
	 */
	protected String getVaribleName(String line)
	{
		String varName=null;
		line=line.trim();
		String[] parts=line.split(" ");
		if(parts.length==2)
		{
			varName=parts[1];
		}
		return varName;
	}

	protected String  processTemplateVaribles(String template,String line)
	{
		boolean allFound=false;
		int lastAssigned=template.length();//start from the end!
		while(!allFound)
		{
			int findAssignment=this.findAssignment(template, lastAssigned);
			if(findAssignment>-1)
			{
				int startOfLine=this.findStartofLine(template, findAssignment);
				String varName=this.getVaribleName(template.substring(startOfLine, findAssignment));
				if(varName!=null)
				{
					//replace "_" with the first number giving a name not already used in the line
					boolean notFound=true;
					String varNameReplaced=varName;
					Integer count=0;
					while(notFound)
					{
						// Tries 0, 1, 2... until the name does not occur in the line; "tmp_"
						// becomes "tmp1" when the line already holds "tmp0".
						varNameReplaced=varName.replace("_",count.toString());
						notFound=line.contains(varNameReplaced);
						count++;
					}
					template=template.replace(varName,varNameReplaced);
					// The next search starts left of the name just renamed, so declarations are
					// handled from the end of the template to its start.
					lastAssigned=template.indexOf(varNameReplaced);
				}
				else
				{
					//no declaration here, move back to the start of the statement
					lastAssigned=startOfLine;
				}
			}
			else
			{
				allFound=true;
			}
		}

		return template;
	}



	/**
	 * Adds newLines orderMatched to the first Block of code
	 * @param line code to format
	 * @return the formatted code
	 */
	protected String  formatCode(String line)
	{
		line=line.replace("\n", "");
		int tabCounter=0;
		int symbolUpTo=-1;
		int i=0;
		//count the number of tabs onthis line ->
		while(line.charAt(i++)=='\t')
		{
			tabCounter++;
		}
		line=line.replace("\t", "");
		//re-add the leading tabs
		for( i=0;i<tabCounter;i++)
		{
			line= "\t"+line;

		}
		// Expanded code is indented two tabs beyond the line's own leading tabs.
		tabCounter=tabCounter+2;//indent the expanded body
		boolean finished=false;
		while(!finished)
		{
			//symbols inside quoted strings do not break the line
			Map<Integer,Integer> stringsLocations=this.findStrings(line);
			int bracketOpenIndex=this.indexOutsideStrings(line,stringsLocations,'{',symbolUpTo+1);
			int semiColonIndex=this.indexOutsideStrings(line,stringsLocations,';',symbolUpTo+1);
			int bracketCloseIndex=this.indexOutsideStrings(line,stringsLocations,'}',symbolUpTo+1);
			//order line
			
			if(bracketOpenIndex>-1&&(bracketOpenIndex<semiColonIndex||semiColonIndex==-1)&&(bracketOpenIndex<bracketCloseIndex||bracketCloseIndex==-1))
			{
				//first is an opening
				symbolUpTo=bracketOpenIndex;
				tabCounter++;
			}
			else if(bracketCloseIndex>-1&&(bracketCloseIndex<semiColonIndex||semiColonIndex==-1))
			{
				//first is an closing
				symbolUpTo=bracketCloseIndex;
				tabCounter--;
				//remove a tab from the line above
				int removePoint=line.lastIndexOf("\t");
				if(removePoint>-1)
				{
					// Drops the last tab before the '}' so the closing brace sits one level out;
					// the index shifts left by one to match.
					line=line.substring(0, removePoint)+line.substring(removePoint+1);
					symbolUpTo--;
				}
			}
			else
			{
				//default to semiColon
				symbolUpTo=semiColonIndex;
			}


			if(symbolUpTo>-1)
			{
				String formater="\n";
				for(i=0;i<tabCounter;i++)
				{
					formater=formater+"\t";
				}
				line=line.substring(0,symbolUpTo+1)+formater+line.substring(symbolUpTo+1);
				symbolUpTo=symbolUpTo+formater.length();
			}
			else
			{
				//no more breaks
				int removeLastLine=line.lastIndexOf("\n");
				// Drops the newline and tabs added after the last break, where no text follows them.
				if(line.substring(removeLastLine).trim().isEmpty())
				{
					line=line.substring(0, removeLastLine);
				}
				finished=true;
			}

		}
		return line;
	}
}
