package com.elvodex.codeGeneration;

import com.elvodex.decafInterface.DecafSpecifications;
import com.elvodex.decafInterface.Tribool;
import com.elvodex.decafParser.Node;
import com.elvodex.decafParser.ParseException;
import com.elvodex.decafParser.SimpleNode;
import com.elvodex.decafParser.Token;
import com.elvodex.exceptions.DecafAmbiguityException;
import com.elvodex.exceptions.DecafSyntaxException;
import com.elvodex.structure.DecafModifier;

import static com.elvodex.decafParser.DecafParserTreeConstants.*;

import java.util.ArrayList;
import java.util.List;

/**
 * Walks the parse tree once and passes declarations to the Model, checking them against the Decaf
 * specification options. Output calls go with addMapping for their source line, or addBlankMapping
 * where there is none. classCounter, mainBuilt and mainToken are never reset, so one instance
 * serves one tree.
 */
public class NodeVisitor {

	private Node root;
	private Model model;
	private boolean classFreeClass;
	private List<SimpleNode> floatingFields;
	private DecafSpecifications specs;
	private Token mainToken;
	private boolean mainBuilt;
	private int classCounter;
	private Token visibleToken;

	/**
	 * Each option falls back to OPTIONAL when its key is absent. A value that is present must be a
	 * Tribool, or the cast fails.
	 */
	private Tribool visible;
	private Tribool voidSpec;
	private Tribool fullJava;

	public NodeVisitor(SimpleNode root, Model model) {
		this.root = root;
		this.model = model;

		this.classFreeClass = false;
		this.floatingFields = new ArrayList<SimpleNode>();
		specs = DecafSpecifications.getDecafSpecifications();

		this.mainToken = null;
		this.classCounter = 0;
		this.visibleToken = null;

		// Cache options so they don't have to be looked up repeatedly
		if (specs.getSpecifications().containsKey("Visibility"))
			visible = (Tribool) specs.getSpecifications().get("Visibility");
		else
			visible = Tribool.OPTIONAL;

		if (specs.getSpecifications().containsKey("Declare Void Return Type"))
			voidSpec = (Tribool) specs.getSpecifications().get(
					"Declare Void Return Type");
		else
			voidSpec = Tribool.OPTIONAL;

		if (specs.getSpecifications().containsKey("Full Java"))
			fullJava = (Tribool) specs.getSpecifications().get("Full Java");
		else
			fullJava = Tribool.OPTIONAL;
	}

	// Functions
	/**
	 * This function parses through the syntax tree and pulls out all code that
	 * will be converted to Java for translation.
	 * 
	 * @throws ParseException
	 * @throws DecafAmbiguityException
	 * @throws DecafSyntaxException
	 */
	public void processTree() throws ParseException, DecafAmbiguityException,
			DecafSyntaxException {

		// Get next valid node
		for (int i = 0; i < root.jjtGetNumChildren(); i++) {
			SimpleNode n = (SimpleNode) root.jjtGetChild(i);

			switch (n.getID()) {
			case JJTPACKAGEDECLARATION:
				processPackageNode(n);
				break;

			case JJTIMPORTDECLARATION:
				processImportNode(n);
				break;

			case JJTTYPEDECLARATION:
				processTypeNode(n);
				break;

			default:
				break;
			}
		}

		// Add blanks/classfree items
		if (mainBuilt)
			model.addBlankMapping();

		if (classFreeClass)
			model.addBlankMapping();

		// Create variable declarations
		if (!floatingFields.isEmpty())
			createFieldsFromFloatingFields();

		// The main-method option is checked only after the whole walk, once every main declaration
		// has had its chance to set mainToken. A missing key means OPTIONAL, which allows both
		// cases.
		Tribool dec;
		if (specs.getSpecifications().containsKey("Main Method"))
			dec = (Tribool) specs.getSpecifications().get("Main Method");
		else
			dec = Tribool.OPTIONAL;

		if (mainToken == null && dec.equals(Tribool.TRUE)) {
			throw new DecafSyntaxException(((SimpleNode) root).getLastToken(),
					"Main method declaration required.");
		} else if (mainToken != null && dec.equals(Tribool.FALSE))
			throw new DecafSyntaxException(mainToken,
					"Main method declaration not allowed.");

		// Ensure no visible modifiers used if tribool is false;
		if (visibleToken != null && visible.equals(Tribool.FALSE))
			throw new DecafSyntaxException(visibleToken,
					"Visibility modifiers are not allowed");
	}

	/**
	 * Turns fields still held back at the end into real fields. They stay held only while no
	 * method or constructor has followed them.
	 */
	private void createFieldsFromFloatingFields()
			throws DecafAmbiguityException, DecafSyntaxException {
		for (SimpleNode ch : floatingFields)
			processFieldDeclarationNode(ch);
	}

	private void processPackageNode(SimpleNode n) {
		String s = "";
		Token t = n.getFirstToken();
		Token tEnd = n.getLastToken();

		// Skips the node's first token and joins the rest through the last token with no spaces,
		// so "a", ".", "b" become "a.b". The node must hold at least two tokens.
		do {
			t = t.next;
			s += t.image;
		} while (t != tEnd);

		model.addMapping(n.getFirstToken().beginLine);
		model.addPackageDeclaration(s);
	}

	private void processImportNode(SimpleNode n) {
		String s = "";

		Token t = n.getFirstToken();
		Token tEnd = n.getLastToken();

		// Same joining as for packages, but for the space after "static".
		do {
			t = t.next;
			s += t.image.equals("static") ? "static " : t.image;
		} while (t != tEnd);

		model.addMapping(n.getFirstToken().beginLine);
		model.addImportDeclaration(s);
	}

	private void processTypeNode(SimpleNode n) throws DecafAmbiguityException,
			DecafSyntaxException {

		// Get next valid node
		Tribool dec;
		if (specs.getSpecifications().containsKey("Class Declarations"))
			dec = (Tribool) specs.getSpecifications().get(
					"Class Declarations");
		else
			dec = Tribool.OPTIONAL;

		// This option is a Boolean, not a Tribool, and defaults to true. Forbidding class
		// declarations also forbids more than one.
		boolean multipleClasses;
		if (specs.getSpecifications().containsKey("Allow Multiple Classes"))
			multipleClasses = (Boolean) specs.getSpecifications().get(
					"Allow Multiple Classes");
		else
			multipleClasses = true;

		if (dec.equals(Tribool.FALSE))
			multipleClasses = false;

		for (int i = 0; i < n.jjtGetNumChildren(); i++) {
			SimpleNode ch = (SimpleNode) n.jjtGetChild(i);

			switch (ch.getID()) {
			case JJTCLASSORINTERFACEDECLARATION:

				if (dec.equals(Tribool.FALSE))
					throw new DecafSyntaxException(ch.getFirstToken(),
							"No class declaration allowed.");
				// classCounter is a field, so classes, interfaces, annotations and enums count
				// together across every top-level type node.
				classCounter++;
				if (!multipleClasses && classCounter > 1)
					throw new DecafSyntaxException(ch.getFirstToken(),
							"Multiple classes are not allowed.");

				DecafModifier mod = getModifier(ch);

				// Only the first top-level class or interface gets an implicit public. Later ones
				// keep their modifier.
				if (!model.hasClass() && mod.equals(DecafModifier.NONE)
						&& (visible.equals(Tribool.OPTIONAL) || visible
								.equals(Tribool.FALSE)))
					mod.setModifier("public");

				if (!mod.validClass())
					throw new DecafSyntaxException(n.getFirstToken(),
							"Illegal Class modifier - \""
									+ mod.getIllegalModifier() + "\".");

				// Add class code
				model.addMapping(ch.getFirstToken().beginLine);

				if (ch.getFirstToken().image.equals("class")) {
					model.addClass(mod);
					processClassDeclarationNode(ch);
				} else if (ch.getFirstToken().image.equals("interface")) {
					model.addInterface(mod);
					processInterfaceDeclarationNode(ch);
				}
				break;

			case JJTANNOTATIONTYPEDECLARATION:
				if (dec.equals(Tribool.FALSE))
					throw new DecafSyntaxException(ch.getFirstToken(),
							"No annotation declaration allowed.");
				classCounter++;
				if (!multipleClasses && classCounter > 1)
					throw new DecafSyntaxException(ch.getFirstToken(),
							"Multiple classes are not allowed.");

				mod = getModifier(ch);
				if (mod.equals("")
						&& (visible.equals(Tribool.OPTIONAL) || visible
								.equals(Tribool.FALSE)))
					mod.setModifier("public");

				if (!mod.validClass())
					throw new DecafSyntaxException(n.getFirstToken(),
							"Illegal Annotation modifier - \""
									+ mod.getIllegalModifier() + "\".");

				// Add annotation interface code
				model.addMapping(ch.getFirstToken().beginLine);
				model.addAnnotationInterface(mod);
				processAnnotaionInterfaceDeclarationNode(ch);

				break;

			case JJTENUMDECLARATION:

				if (dec.equals(Tribool.FALSE))
					throw new DecafSyntaxException(ch.getFirstToken(),
							"No enum declaration allowed.");
				classCounter++;
				if (!multipleClasses && classCounter > 1)
					throw new DecafSyntaxException(ch.getFirstToken(),
							"Multiple classes are not allowed.");

				mod = getModifier(ch);

				if (mod.equals("")
						&& (visible.equals(Tribool.OPTIONAL) || visible
								.equals(Tribool.FALSE)))
					mod.setModifier("public");

				if (!mod.validEnum())
					throw new DecafSyntaxException(n.getFirstToken(),
							"Illegal Class modifier - \""
									+ mod.getIllegalModifier() + "\".");

				// Create class
				model.addMapping(ch.getFirstToken().beginLine);
				model.addEnum(mod);
				processEnumDeclarationNode(ch);

				break;

			case JJTCLASSFREEDECLARATION:
				if (dec.equals(Tribool.TRUE))
					throw new DecafSyntaxException(ch.getFirstToken(),
							"Required class declaration not provided.");
				processClassFreeDeclarationNode(ch);
				break;

			default:
				break;
			}

		}
	}

	/**
	 * This is the actual function which will check a 3rd level node for field
	 * definitions
	 * 
	 * @param n
	 *            Node to process
	 */
	private void processFieldDeclarationNode(SimpleNode n)
			throws DecafAmbiguityException, DecafSyntaxException {
		/*
		 * Once methods exist and the program is not full Java, a field
		 * declaration is treated as loose code and goes into the main method.
		 */
		if (model.hasMethods() && !fullJava.equals(Tribool.TRUE)) {
			processClassFreeFieldDeclarationNode(n);
			return;
		}

		// Setup token
		Token t = n.getFirstToken();

		// Get modifiers
		DecafModifier modifier = getModifier(n);

		String s = "";

		// Setup data
		String type = "";
		String name = "";

		// The first token is also tried as a modifier on its own. If that yields anything but
		// NONE, it replaces the modifier from getModifier and is skipped, so it stays out of the
		// type.
		DecafModifier m = new DecafModifier(t.image);

		if (!m.equals(DecafModifier.NONE)) {
			t = t.next;
			modifier = m;
		}

		// Every token up to the last one before ";" or "=" belongs to the
		// type, the last one is the name
		String last = t.image;

		t = t.next;
		// Each pass adds the previous piece to type, so the final piece is left out and becomes
		// the name. "List < String > items =" gives type "List<String>" and name "items". "int x
		// ;" gives "int" and "x".
		while (!(t.image.equals(";") || t.image.equals("="))) {

			type = type + last;

			s = t.image;
			// Non-punctuation pieces get a leading space, except right after . ( : or <. The space
			// is trimmed off when the piece ends up as the name.
			if (!(s.matches("[.:?<>,]") || s.equals("++") || s.equals("--")
					|| s.equals("[") || s.equals("]"))) {

				// Ensure no space after certain characters
				char lastC = type.charAt(type.length() - 1);
				if (!(lastC == '.' || lastC == '(' || lastC == ':' || lastC == '<'))
					s = " " + s;
			}

			last = s;

			t = t.next;
		}

		name = last.trim();

		// Build the initializer if there is one
		String initialiser = "";

		// Initializer tokens are spaced like block statements. Commas are not in the no-space set,
		// so "new Foo ( 1 , 2 )" gives "new Foo(1 , 2)". Without "=", initialiser stays "" and is
		// passed as is.
		if (t.image.equals("=")) {
			t = t.next;
			while (!(t.image.equals(";"))) {

				s = t.image;
				if (!(initialiser.length() == 0 || s.matches("[(){}.;:?]")
						|| s.equals("++") || s.equals("--") || s.equals("[") || s
						.equals("]"))) {

					// Ensure no space after certain characters
					char lastC = initialiser.charAt(initialiser.length() - 1);
					if (!(lastC == '.' || lastC == '(' || lastC == ':'))
						s = " " + s;
				}

				initialiser += s;

				t = t.next;
			}
		}

		// Check the modifiers
		if (modifier.equals(DecafModifier.NONE)
				&& (visible.equals(Tribool.OPTIONAL) || visible
						.equals(Tribool.FALSE)))
			modifier.setModifier("private");

		// The default private is applied before this check, so the default is validated as well.
		if (!modifier.validField())
			throw new DecafSyntaxException(n.getFirstToken(),
					"Illegal Field modifier - \""
							+ modifier.getIllegalModifier() + "\".");

		model.addMapping(n.getFirstToken().beginLine);
		model.addField(modifier, type, name, initialiser, n.getFirstToken().beginLine);
	}

	/**
	 * Joins the constant's tokens without spaces, then appends the "," or ";" that follows the node,
	 * but not the enum's closing "}".
	 */
	private void processEnumConstantDeclarationNode(SimpleNode n)
			throws DecafSyntaxException {

		Token t = n.getFirstToken();
		Token tEnd = n.getLastToken();
		String s = "";

		s = s + t.image;

		// Add variable declaration
		while (t != tEnd) {
			t = t.next;
			s += t.image;
		}

		// Include the separator following the constant
		t = t.next;
		if (!t.image.equals("}"))
			s += t.image;

		model.addMapping(n.getFirstToken().beginLine);
		model.addEnumConstant(s);
	}

	private void processConstructorDeclarationNode(SimpleNode n)
			throws DecafSyntaxException, DecafAmbiguityException {
		// Once loose statements have started main, any later constructor is rejected.
		if (mainBuilt)
			throw new DecafAmbiguityException(
					"Cannot have code between methods", n.getFirstToken());

		String name = "";
		String parameters = "";
		String exceptions = "";

		// Get modifiers
		DecafModifier modifier = getModifier(n);

		// Setup token and determine if real constructor
		Token t = n.getFirstToken();

		name = t.image;
		// Class names are stored with an uppercase first letter, so the comparison ignores case:
		// "foo ( )" inside class "foo" is still a constructor. Any other name is treated as a
		// method without a return type.
		if (!name.equalsIgnoreCase(model.getCurrentClassName())) {
			// Not a constructor
			if (voidSpec.equals(Tribool.TRUE))
				throw new DecafSyntaxException(t,
						"Void return types must be explicitly declared.");

			processMethodDeclarationNode(n);
			return;
		}

		// getParameters expects t on the "(" that follows the name.
		t = t.next;

		// Params
		parameters = getParameters(t);

		model.addMapping(n.getFirstToken().beginLine);

		List<String> statements = new ArrayList<>();

		for (int x = 0; x < n.jjtGetNumChildren(); x++) {
			SimpleNode ch = (SimpleNode) n.jjtGetChild(x);

			// Get exceptions string
			if (ch.getID() == JJTNAMELIST) {
				// Throws-clause tokens are trimmed and joined, with a space after each comma, so
				// "A , B" becomes "A, B".
				Token curEx = ch.getFirstToken();
				while (curEx != ch.getLastToken()) {
					String curImage = curEx.image.trim();
					if (!curImage.equals(""))
						exceptions += curImage;
					if (curImage.equals(","))
						exceptions += " ";
					curEx = curEx.next;
				}

				// Write exceptions
				String curImage = curEx.image.trim();
				if (!curImage.equals(""))
					exceptions += curImage;
				if (curImage.equals(","))
					exceptions += " ";
			}

			// Get constructor body
			if (ch.getID() == JJTBLOCKSTATEMENT || ch.getID() == JJTEXPLICITCONSTRUCTORINVOCATION)
				statements.addAll(processBlockStatementNode(ch));
		}

		// Modifiers are validated as written. The default public is added only after this check.
		if (!modifier.validConstructor())
			throw new DecafSyntaxException(n.getFirstToken(),
					"Illegal Constructor modifier - \""
							+ modifier.getIllegalModifier() + "\".");

		// Check visible
		if (modifier.equals(DecafModifier.NONE)
				&& (visible.equals(Tribool.OPTIONAL) || visible
						.equals(Tribool.FALSE)))
			modifier.setModifier("public");

		// Add constructor
		model.addMapping(n.getLastToken().beginLine);
		model.addConstructor(modifier, parameters, exceptions, statements);
	}

	private void processEnumConstructorDeclarationNode(SimpleNode n)
			throws DecafSyntaxException, DecafAmbiguityException {
		String name = "";
		String parameters = "";
		String exceptions = "";

		// Get modifiers
		DecafModifier modifier = getModifier(n);

		// Setup token and determine if real constructor
		Token t = n.getFirstToken();

		name = t.image;
		if (!name.equalsIgnoreCase(model.getCurrentClassName())) {
			// Not a constructor
			if (voidSpec.equals(Tribool.TRUE))
				throw new DecafSyntaxException(t,
						"Void return types must be explicitly declared.");

			processMethodDeclarationNode(n);
			return;
		}

		t = t.next;

		// Params
		parameters = getParameters(t);

		model.addMapping(n.getFirstToken().beginLine);

		List<String> statements = new ArrayList<String>();

		for (int x = 0; x < n.jjtGetNumChildren(); x++) {
			SimpleNode ch = (SimpleNode) n.jjtGetChild(x);

			// Get exceptions string
			if (ch.getID() == JJTNAMELIST) {
				Token curEx = ch.getFirstToken();
				while (curEx != ch.getLastToken()) {
					String curImage = curEx.image.trim();
					if (!curImage.equals(""))
						exceptions += curImage;
					if (curImage.equals(","))
						exceptions += " ";
					curEx = curEx.next;
				}

				// Write exceptions
				String curImage = curEx.image.trim();
				if (!curImage.equals(""))
					exceptions += curImage;
				if (curImage.equals(","))
					exceptions += " ";
			}

			// Get constructor body
			if (ch.getID() == JJTBLOCKSTATEMENT || ch.getID() == JJTEXPLICITCONSTRUCTORINVOCATION)
				statements.addAll(processBlockStatementNode(ch));
		}

		if (!modifier.validEnumConstructor())
			throw new DecafSyntaxException(n.getFirstToken(),
					"Illegal Constructor modifier - \""
							+ modifier.getIllegalModifier() + "\".");

		// Check visible
		if (modifier.equals(DecafModifier.NONE)
				&& (visible.equals(Tribool.OPTIONAL) || visible
						.equals(Tribool.FALSE)))
			modifier.setModifier("private");

		// Add constructor
		model.addMapping(n.getLastToken().beginLine);
		model.addConstructor(modifier, parameters, exceptions, statements);
	}

	/**
	 * This function takes a block statement and parses it statement by
	 * statement
	 * 
	 * @param n
	 * @return A list of strings, where each element is a line in the code
	 */
	private List<String> processBlockStatementNode(SimpleNode n) {
		List<String> statements = new ArrayList<>();

		Token t = n.getFirstToken();
		String s = "";
		// Parenthesis depth while inside a for header, 0 outside of one
		int inFor = 0;
		int level = 0;
		int lineNum = n.getFirstToken().beginLine;

		while (t != n.getLastToken()) {
			// NOTE: ;'s inside the parentheses of a for statement do not end
			// a statement

			String image = t.image;
			if (!(s.length() == 0 || image.matches("[(){}.;:?]")
					|| image.equals("++") || image.equals("--") || image.equals("[") || image
					.equals("]"))) {

				// Ensure no space after certain characters
				char lastC = s.charAt(s.length() - 1);
				if (!(lastC == '.' || lastC == '(' || lastC == ':'))
					s += " ";
			}

			s += image;
			if (image.equals("{"))
				level++;
			else if (image.equals("}"))
				level--;

			// inFor becomes 1 at "for", rises with each "(" and falls with each ")". Dropping back
			// to 1 marks the header's closing parenthesis, so it is reset to 0. For "for ( x : f (
			// a ) )" it goes 1, 2, 3, 2, 1, then 0, so the ";"s in "for ( i = 0 ; i < n ; i ++ )"
			// never split the line.
			if (image.equals("for"))
				inFor++;
			else if (inFor > 0 && image.equals("("))
				inFor++;
			else if (inFor > 0 && image.equals(")")) {
				if (--inFor == 1)
					inFor = 0;
			}

			if ((image.equals(";") && inFor == 0) || image.equals("{") || image.equals("}")) {

				// End of statement, add to list
				statements.add(s);
				model.addMapping(lineNum);

				// t.next is read before the loop advances. The node's last token is never seen by
				// the split test, so a final ";" or "}" does not start an extra line.
				lineNum = t.next.beginLine;
				s = "";

				// Start with new indentation if necessary
				for (int i = 0; i < level; i++)
					s += "\t";
			}

			t = t.next;
		}

		s += t.image; // Get last token without trying to figure out
		// what needs extra stuff

		statements.add(s);
		// The final piece is always added, so the list is never empty. A node of one token yields
		// just that token.
		model.addMapping(t.beginLine);

		return statements;
	}

	/**
	 * This function parses a class free declaration, which can contain
	 * methods, constructors, a main method, field declarations and loose
	 * statements. Loose statements are placed in the generated main method.
	 * 
	 * @param n
	 *            A class free declaration node
	 * @throws DecafSyntaxException
	 * @throws DecafAmbiguityException
	 */
	private void processClassFreeDeclarationNode(SimpleNode n)
			throws DecafSyntaxException, DecafAmbiguityException {
		if (!classFreeClass) {
			// Create the enclosing class the first time
			model.addBlankMapping();
			model.addClass(new DecafModifier("public"));
			classFreeClass = true;
		}

		for (int i = 0; i < n.jjtGetNumChildren(); i++) {
			SimpleNode child = (SimpleNode) n.jjtGetChild(i);

			switch (child.getID()) {
			case JJTFIELDDECLARATION:
				processClassFreeFieldDeclarationNode(child);
				break;
			case JJTMETHODDECLARATION:
				// Fields seen before the first method or constructor are held back. They become
				// real fields here, ahead of that member, so they keep source order. A main
				// declaration does not flush them.
				for (SimpleNode field : floatingFields)
					processFieldDeclarationNode(field);
				floatingFields.clear();
				processMethodDeclarationNode(child);
				break;
			case JJTCONSTRUCTORDECLARATION:
				for (SimpleNode field : floatingFields)
					processFieldDeclarationNode(field);
				floatingFields.clear();
				processConstructorDeclarationNode(child);
				break;
			case JJTMAINDECLARATION:
				processMainDeclarationNode(child);
				break;
			case JJTSTATEMENT:
				processClassFreeStatement(child);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Held-back fields that come before a loose statement become statements in main instead of
	 * fields, placed ahead of the statement.
	 */
	private void processClassFreeStatement(SimpleNode child)
			throws DecafAmbiguityException {
		// Write floating statements
		boolean firstField = true;
		for (SimpleNode n : floatingFields) {

			// Only the first held field is checked. A main declared earlier turns the whole group
			// into an error.
			if (firstField && model.hasMain())
				throw new DecafAmbiguityException(
						"Cannot have fields after methods", n.getFirstToken());
			firstField = false;

			// mainBuilt is set before the first addToMain. This adds the blank mapping only once
			// and makes every later method or constructor an error.
			if (!mainBuilt) {
				model.addBlankMapping();
				mainBuilt = true;
			}

			for (String variable : processBlockStatementNode(n))
				model.addToMain(variable);
		}

		floatingFields.clear();

		if (!mainBuilt) {
			model.addBlankMapping();
			mainBuilt = true;
		}

		List<String> statementCode = processBlockStatementNode(child);
		for (String statement : statementCode)
			model.addToMain(statement);
	}

	/**
	 * This function will process field declarations in a class free declaration
	 * 
	 * @param child
	 *            JJTFieldDeclaration Node
	 * @throws DecafAmbiguityException
	 */
	private void processClassFreeFieldDeclarationNode(SimpleNode child)
			throws DecafAmbiguityException {
		// Once methods exist the field goes into main, otherwise it is kept
		// in the floating list
		if (model.hasMethods()) {
			// A field that starts main queues no line for main's declaration
			if (!mainBuilt)
				model.addBlankMapping();
			for (String variable : processBlockStatementNode(child))
				model.addToMain(variable);
			// Setting mainBuilt here also rejects any later method or constructor.
			mainBuilt = true;
		} else
			floatingFields.add(child);

	}

	private void processClassDeclarationNode(SimpleNode n)
			throws DecafSyntaxException, DecafAmbiguityException {
		Token t = n.getFirstToken();

		// Get name
		t = t.next;
		String s = t.image;
		String g = "";

		// Only the first letter is raised: "myClass" becomes "MyClass".
		s = s.substring(0, 1).toUpperCase() + s.substring(1);
		model.setClassName(s);

		for (int i = 0; i < n.jjtGetNumChildren(); i++) {
			SimpleNode ch = (SimpleNode) n.jjtGetChild(i);

			switch (ch.getID()) {
			case JJTTYPEPARAMETERS:
				for (int j = 0; j < ch.jjtGetNumChildren(); j++) {
					SimpleNode mch = (SimpleNode) ch.jjtGetChild(j);
					if (mch.getID() == JJTTYPEPARAMETER) {
						t = mch.getFirstToken();
						while (true) {
							g += t.image;
							if (t.next.image.equals("<")
									|| t.next.image.equals(">"))
								g += ""; // No added space
							else
								g += " ";
							if ((t.image.equals("<") || t.image.equals(">")) && g.endsWith(" "))
								g = g.substring(0, g.length() - 1);
							if (t == mch.getLastToken())
								break;
							t = t.next;
						}
						if (j < (ch.jjtGetNumChildren() - 1))
							g += ", ";
					}
				}
				g = "<" + g + ">";
				model.addClassGenerics(g);
				break;
			// The superclass is the extended type's tokens joined without spaces, so "Base < T >"
			// becomes "Base<T>".
			case JJTEXTENDSLIST:
				SimpleNode gch = (SimpleNode) ch.jjtGetChild(0);
				t = gch.getFirstToken();
				String name = "";
				while (t != gch.getLastToken().next) {
					name += t.image;
					t = t.next;
				}
				model.addSuperClass(name);
				break;
			case JJTIMPLEMENTSLIST:
				processImplementsNode(ch);
				break;
			case JJTCLASSORINTERFACEBODY:
				processClassBodyNode(ch);
				break;
			default:
				break;
			}
		}

		model.addMapping(n.getLastToken().beginLine);
	}

	private void processInterfaceDeclarationNode(SimpleNode n)
			throws DecafSyntaxException, DecafAmbiguityException {
		Token t = n.getFirstToken();

		// Get name
		t = t.next;
		String s = t.image;
		String g = "";

		s = s.substring(0, 1).toUpperCase() + s.substring(1);
		model.setClassName(s);

		for (int i = 0; i < n.jjtGetNumChildren(); i++) {
			SimpleNode ch = (SimpleNode) n.jjtGetChild(i);

			switch (ch.getID()) {
			case JJTTYPEPARAMETERS:
				for (int j = 0; j < ch.jjtGetNumChildren(); j++) {
					SimpleNode mch = (SimpleNode) ch.jjtGetChild(j);
					if (mch.getID() == JJTTYPEPARAMETER) {
						t = mch.getFirstToken();
						while (true) {
							g += t.image;
							if (t.next.image.equals("<")
									|| t.next.image.equals(">"))
								g += ""; // No added space
							else
								g += " ";
							if ((t.image.equals("<") || t.image.equals(">")) && g.endsWith(" "))
								g = g.substring(0, g.length() - 1);
							if (t == mch.getLastToken())
								break;
							t = t.next;
						}
						if (j < (ch.jjtGetNumChildren() - 1))
							g += ", ";
					}
				}
				g = "<" + g + ">";
				model.addClassGenerics(g);
				break;
			// Extended interfaces are joined the same way up to "{", so "A , B" is passed as
			// "A,B".
			case JJTEXTENDSLIST:
				SimpleNode gch = (SimpleNode) ch.jjtGetChild(0);
				t = gch.getFirstToken();
				String name = "";
				while (!t.image.equals("{")) {
					name += t.image;
					t = t.next;
				}
				model.addSuperClass(name);
				break;
			case JJTCLASSORINTERFACEBODY:
				processInterfaceBodyNode(ch);
				break;
			default:
				break;
			}
		}

		model.addMapping(n.getLastToken().beginLine);
	}

	// Annotation interface body is the same as an interface body
	private void processAnnotaionInterfaceDeclarationNode(SimpleNode n)
			throws DecafSyntaxException, DecafAmbiguityException {
		Token t = n.getFirstToken();

		// Get name
		t = t.next.next; // Skip @
		String s = t.image;

		s = s.substring(0, 1).toUpperCase() + s.substring(1);
		model.setClassName(s);

		for (int i = 0; i < n.jjtGetNumChildren(); i++) {
			SimpleNode ch = (SimpleNode) n.jjtGetChild(i);
			switch (ch.getID()) {

			case JJTANNOTATIONTYPEBODY:
				processAnnotationInterfaceBodyNode(ch);
				break;
			default:
				break;
			}
		}

		model.addMapping(n.getLastToken().beginLine);

	}

	// Can have enums within enums and classes within enums
	private void processEnumDeclarationNode(SimpleNode n)
			throws DecafSyntaxException, DecafAmbiguityException {
		Token t = n.getFirstToken();

		// Get name
		t = t.next;
		String s = t.image;

		s = s.substring(0, 1).toUpperCase() + s.substring(1);
		model.setClassName(s);

		for (int i = 0; i < n.jjtGetNumChildren(); i++) {
			SimpleNode ch = (SimpleNode) n.jjtGetChild(i);
			switch (ch.getID()) {

			case JJTIMPLEMENTSLIST:
				processImplementsNode(ch);
				break;
			case JJTENUMBODY:
				processEnumBodyNode(ch);
				break;
			default:
				break;
			}
		}

		model.addMapping(n.getLastToken().beginLine);
	}

	/**
	 * Each interface is its first token plus balanced <...> arguments and a trailing comma if one
	 * follows, so "Comparable < T > ," gives "Comparable<T>,".
	 */
	private void processImplementsNode(SimpleNode n) {
		// Get children and write
		for (int i = 0; i < n.jjtGetNumChildren(); i++) {
			SimpleNode ch = (SimpleNode) n.jjtGetChild(i);

			if (ch.getID() == JJTCLASSORINTERFACETYPE) {
				String imp = "";

				// Write interfaces flat, including generic arguments
				Token t = ch.getFirstToken();
				imp += t.image;
				t = t.next;
				if (t.image.equals("<")) {
					int angleLevel = 1;
					while (angleLevel > 0) {
						imp += t.image;
						t = t.next;
						if (t.image.equals("<"))
							angleLevel += 1;
						else if (t.image.equals(">"))
							angleLevel -= 1;
					}
					imp += t.image;
					t = t.next;
				}
				if (t.image.equals(","))
					imp += t.image;

				model.addImplements(imp);
			}
		}
	}

	/**
	 * This function processes the body of a class
	 * 
	 * @param n
	 *            ClassBody node
	 * @throws DecafAmbiguityException
	 */
	private void processClassBodyNode(SimpleNode n)
			throws DecafSyntaxException, DecafAmbiguityException {
		// Children are declarations
		for (int i = 0; i < n.jjtGetNumChildren(); i++) {
			processClassBodyDeclaration((SimpleNode) n.jjtGetChild(i));
		}
	}

	/**
	 * This function processes the body of an interface
	 * 
	 * @param n
	 *            InterfaceBody node
	 * @throws DecafAmbiguityException
	 */
	private void processInterfaceBodyNode(SimpleNode n)
			throws DecafSyntaxException, DecafAmbiguityException {
		// Children are declarations
		for (int i = 0; i < n.jjtGetNumChildren(); i++) {
			processInterfaceBodyDeclaration((SimpleNode) n.jjtGetChild(i));
		}
	}

	private void processAnnotationInterfaceBodyNode(SimpleNode n)
			throws DecafAmbiguityException, DecafSyntaxException {
		// Children are declarations
		for (int i = 0; i < n.jjtGetNumChildren(); i++) {
			processAnnotationInterfaceBodyDeclaration((SimpleNode) n
					.jjtGetChild(i));
		}

	}

	/**
	 * This function processes the body of an enum body
	 * 
	 * @param n
	 *            EnumBody node
	 * @throws DecafAmbiguityException
	 * @throws DecafSyntaxException
	 */
	private void processEnumBodyNode(SimpleNode n)
			throws DecafAmbiguityException, DecafSyntaxException {
		// Children are constants or declarations
		for (int i = 0; i < n.jjtGetNumChildren(); i++) {
			SimpleNode ch = (SimpleNode) n.jjtGetChild(i);
			processEnumBodyDeclaration(ch);
		}
	}

	/**
	 * This function parses the body declarations within a class
	 * 
	 * @param n
	 *            ClassBodyDeclaration node
	 * @throws DecafAmbiguityException
	 * @throws DecafSyntaxException
	 */
	private void processClassBodyDeclaration(SimpleNode n)
			throws DecafSyntaxException, DecafAmbiguityException {
		SimpleNode child;

		for (int i = 0; i < n.jjtGetNumChildren(); i++) {

			child = (SimpleNode) n.jjtGetChild(i);
			switch (child.getID()) {
			// addInnerClass or addInnerInterface and closeInnerClass stay paired around the nested
			// walk. Inner classes get no default visibility, while inner enums default to private.
			case JJTCLASSORINTERFACEDECLARATION:
				DecafModifier modifier = getModifier(child);

				if (!modifier.validInnerClass())
					throw new DecafSyntaxException(n.getFirstToken(),
							"Illegal Inner Class modifier - \""
									+ modifier.getIllegalModifier() + "\".");

				model.addMapping(child.getFirstToken().beginLine);
				if (child.getFirstToken().image.equals("class"))
					model.addInnerClass(modifier);
				else if (child.getFirstToken().image.equals("interface"))
					model.addInnerInterface(modifier);

				// Call method to process an inner class
				processClassDeclarationNode(child);
				model.closeInnerClass();

				break;

			case JJTENUMDECLARATION:
				modifier = getModifier(child);

				if (modifier.equals(DecafModifier.NONE)
						&& (visible.equals(Tribool.OPTIONAL) || visible
								.equals(Tribool.FALSE)))
					modifier.setModifier("private");

				if (!modifier.validInnerEnum())
					throw new DecafSyntaxException(n.getFirstToken(),
							"Illegal Inner Enum modifier - \""
									+ modifier.getIllegalModifier() + "\".");

				model.addMapping(child.getFirstToken().beginLine);
				model.addInnerEnum(modifier);
				processEnumDeclarationNode(child);
				model.closeInnerClass();
				break;
			case JJTFIELDDECLARATION:
				processFieldDeclarationNode(child);
				break;
			case JJTMETHODDECLARATION:
				processMethodDeclarationNode(child);
				break;
			case JJTCONSTRUCTORDECLARATION:
				processConstructorDeclarationNode(child);
				break;
			case JJTMAINDECLARATION:
				processMainDeclarationNode(child);
				break;
			// Loose statements inside a class body also go into the generated main.
			case JJTSTATEMENT:
				processClassFreeStatement(child);
				break;
			}
		}
	}

	/**
	 * This method will handle a JJTINTERFACEBODYDECLARATION node, which can
	 * have many output type parameters
	 * 
	 * @param n
	 *            The InterfaceBodyDeclaration node
	 * @throws DecafAmbiguityException
	 * @throws DecafSyntaxException
	 */
	private void processInterfaceBodyDeclaration(SimpleNode n)
			throws DecafSyntaxException, DecafAmbiguityException {
		SimpleNode child;

		for (int i = 0; i < n.jjtGetNumChildren(); i++) {

			child = (SimpleNode) n.jjtGetChild(i);
			switch (child.getID()) {
			case JJTCLASSORINTERFACEDECLARATION:
				DecafModifier modifier = getModifier(child);

				if (!modifier.validInnerClass())
					throw new DecafSyntaxException(n.getFirstToken(),
							"Illegal Inner Class modifier - \""
									+ modifier.getIllegalModifier() + "\".");

				model.addMapping(child.getFirstToken().beginLine);
				if (child.getFirstToken().image.equals("class"))
					model.addInnerClass(modifier);
				else if (child.getFirstToken().image.equals("interface"))
					model.addInnerInterface(modifier);

				// Call method to process an inner class
				processClassDeclarationNode(child);
				model.closeInnerClass();

				break;

			case JJTENUMDECLARATION:
				modifier = getModifier(child);

				if (modifier.equals(DecafModifier.NONE)
						&& (visible.equals(Tribool.OPTIONAL) || visible
								.equals(Tribool.FALSE)))
					modifier.setModifier("private");

				if (!modifier.validInnerEnum())
					throw new DecafSyntaxException(n.getFirstToken(),
							"Illegal Inner Enum modifier - \""
									+ modifier.getIllegalModifier() + "\".");
				model.addMapping(child.getFirstToken().beginLine);
				model.addInnerEnum(modifier);
				processEnumDeclarationNode(child);
				model.closeInnerClass();
				break;
			case JJTFIELDDECLARATION:
				processFieldDeclarationNode(child);
				break;

			case JJTMETHODDECLARATION:
				processInterfaceMethodDeclarationNode(child);
				break;

			case JJTCONSTRUCTORDECLARATION:
				throw new DecafSyntaxException(child.getFirstToken(),
						"Interfaces can not have classes");
			case JJTMAINDECLARATION:
				throw new DecafSyntaxException(child.getFirstToken(),
						"Interfaces can not have a main method");
			case JJTSTATEMENT:
				throw new DecafSyntaxException(child.getFirstToken(),
						"Interfaces can not contain loose code");
			}
		}
	}

	private void processAnnotationInterfaceBodyDeclaration(SimpleNode n)
			throws DecafSyntaxException, DecafAmbiguityException {
		SimpleNode child;

		for (int i = 0; i < n.jjtGetNumChildren(); i++) {

			child = (SimpleNode) n.jjtGetChild(i);
			switch (child.getID()) {
			case JJTCLASSORINTERFACEDECLARATION:
				DecafModifier modifier = getModifier(child);

				if (!modifier.validInnerClass())
					throw new DecafSyntaxException(n.getFirstToken(),
							"Illegal Inner Class modifier - \""
									+ modifier.getIllegalModifier() + "\".");

				model.addMapping(child.getFirstToken().beginLine);
				if (child.getFirstToken().image.equals("class"))
					model.addInnerClass(modifier);
				else if (child.getFirstToken().image.equals("interface"))
					model.addInnerInterface(modifier);

				// Call method to process an inner class
				processClassDeclarationNode(child);
				model.closeInnerClass();
				break;
			case JJTENUMDECLARATION:
				modifier = getModifier(child);

				if (modifier.equals(DecafModifier.NONE)
						&& (visible.equals(Tribool.OPTIONAL) || visible
								.equals(Tribool.FALSE)))
					modifier.setModifier("private");

				if (!modifier.validInnerEnum())
					throw new DecafSyntaxException(n.getFirstToken(),
							"Illegal Inner Enum modifier - \""
									+ modifier.getIllegalModifier() + "\".");

				model.addMapping(child.getFirstToken().beginLine);
				model.addInnerEnum(modifier);
				processEnumDeclarationNode(child);
				model.closeInnerClass();
				break;
			case JJTFIELDDECLARATION:
				processFieldDeclarationNode(child);
				break;

			case JJTMETHODDECLARATION:
				processInterfaceMethodDeclarationNode(child);
				break;

			case JJTCONSTRUCTORDECLARATION:
				throw new DecafSyntaxException(child.getFirstToken(),
						"Annotation Interfaces can not have classes");
			case JJTMAINDECLARATION:
				throw new DecafSyntaxException(child.getFirstToken(),
						"Annotation Interfaces can not have a main method");
			case JJTSTATEMENT:
				throw new DecafSyntaxException(child.getFirstToken(),
						"Annotation Interfaces can not contain loose code");
			}
		}
	}

	/**
	 * This function processes the Enum body declaration
	 * 
	 * @param n
	 *            EnumBodyDeclarations node
	 * @throws DecafAmbiguityException
	 * @throws DecafSyntaxException
	 */
	private void processEnumBodyDeclaration(SimpleNode n)
			throws DecafAmbiguityException, DecafSyntaxException {
		SimpleNode child;

		// An enum constant holds no declarations
		if (JJTENUMCONSTANT != n.getID()) {

			for (int i = 0; i < n.jjtGetNumChildren(); i++) {

				child = (SimpleNode) n.jjtGetChild(i);
				switch (child.getID()) {
				case JJTCLASSORINTERFACEDECLARATION:
					DecafModifier modifier = getModifier(child);

					if (!modifier.validInnerClass())
						throw new DecafSyntaxException(n.getFirstToken(),
								"Illegal Inner Class modifier - \""
										+ modifier.getIllegalModifier() + "\".");

					model.addMapping(child.getFirstToken().beginLine);
					if (child.getFirstToken().image.equals("class"))
						model.addInnerClass(modifier);
					else if (child.getFirstToken().image.equals("interface"))
						model.addInnerInterface(modifier);

					// Call method to process an inner class
					processClassDeclarationNode(child);
					model.closeInnerClass();
					break;
				case JJTFIELDDECLARATION:
					// This reads "Full Java" directly instead of the cached value. A missing key
					// skips the check.
					if (specs.getSpecifications().containsKey("Full Java")) {
						Tribool java = (Tribool) specs.getSpecifications().get(
								"Full Java");

						// No loose code in full Java
						if (java == Tribool.TRUE && model.hasMethods())
							throw new DecafSyntaxException(n.getLastToken(),
									"No loose code allowed in Java.");
					}
					processFieldDeclarationNode(child);

					break;

				case JJTMETHODDECLARATION:
					processMethodDeclarationNode(child);
					break;

				case JJTCONSTRUCTORDECLARATION:
					// Enum constructors take their own path, which defaults to private.
					processEnumConstructorDeclarationNode(child);
					break;

				case JJTMAINDECLARATION:
					processMainDeclarationNode(child);
					break;

				case JJTSTATEMENT:
					processClassFreeStatement(child);
					break;

				}
			}
		} else
			processEnumConstantDeclarationNode(n);

	}

	/**
	 * This function will process a method declaration node
	 * 
	 * @param n
	 *            MethodDeclaration or constructor Node
	 * @throws DecafAmbiguityException
	 * @throws DecafSyntaxException
	 * 
	 */
	private void processMethodDeclarationNode(SimpleNode n)
			throws DecafAmbiguityException, DecafSyntaxException {

		DecafModifier modifier = getModifier(n);

		String type = "";
		String name = "";
		String parameters = "";
		String exceptions = "";
		String generics = "";

		// MethodDeclaration : @.... modifiers ResultType MethodHeader
		// MethodBody

		if (mainBuilt)
			throw new DecafAmbiguityException(
					"Cannot have code between methods", n.getFirstToken());

		// Header layout: optional <type parameters>, the return type, an optional single "[ ]",
		// optional <type arguments>, then the name. "int [ ] bar (" gives type "int[]" and name
		// "bar". "< T > T get (" gives generics "<T>", type "T" and name "get". "foo (" has no
		// return type, so the name is "foo" and type is null.
		Token t = n.getFirstToken();

		type = t.image;
		t = t.next;

		if (type.equals("<")) {
			generics = generics + "<";

			// Collect the method's type parameters
			int count = 1;
			// count starts at 1 for the "<" already read. The loop ends once the matching ">" is
			// consumed. A space added after a bracket is removed again, so brackets carry no
			// spaces.
			while (count != 0) {
				generics += t.image;

				if (t.next.image.equals("<") || t.next.image.equals(">"))
					generics += "";
				else
					generics += " ";

				if ((t.image.equals("<") || t.image.equals(">")) && generics.endsWith(" "))
					generics = generics.substring(0, generics.length() - 1);

				if (t.image.equals("<"))
					count++;
				if (t.image.equals(">"))
					count--;

				t = t.next;
			}

			type = t.image;
			t = t.next;
		}

		// Only one pair of array brackets is recognised. The "[" and "]" tokens are skipped.
		if (t.image.equals("[")) {
			t = t.next;
			t = t.next;
			type += "[]";
		}

		int angleLevel = 0;
		if (t.image.equals("<")) {
			angleLevel += 1;
			type += t.image;
			while (angleLevel > 0) {
				t = t.next;
				type += t.image;
				if (t.image.equals(">"))
					angleLevel -= 1;
				else if (t.image.equals("<"))
					angleLevel += 1;
			}
			t = t.next;
		}

		if (t.image.equals("(")) {
			// No return type declared
			name = type;
			type = null;
		} else {
			name = t.image;
			t = t.next;
		}

		// If name is main, process main
		if (name.equals("main"))
			processMainDeclarationNode(n);
		else {
			// Get parameters
			parameters = getParameters(t);

			model.addMapping(n.getFirstToken().beginLine);

			t = t.next;

			List<String> lines = new ArrayList<>();

			for (int x = 0; x < n.jjtGetNumChildren(); x++) {
				SimpleNode ch = (SimpleNode) n.jjtGetChild(x);

				// Get exceptions string
				if (ch.getID() == JJTNAMELIST) {
					Token curEx = ch.getFirstToken();
					while (curEx != ch.getLastToken()) {
						String curImage = curEx.image.trim();
						if (!curImage.equals(""))
							exceptions += curImage;
						if (curImage.equals(","))
							exceptions += " ";
						curEx = curEx.next;
					}

					// Write exceptions
					String curImage = curEx.image.trim();
					if (!curImage.equals(""))
						exceptions += curImage;
					if (curImage.equals(","))
						exceptions += " ";
				}

				// Get method body
				if (ch.getID() == JJTBLOCK) {
					lines.addAll(processBlockNode(ch));
					break;
				}

				// A body can also be a single block statement
				if (ch.getID() == JJTBLOCKSTATEMENT)
					lines.addAll(processBlockStatementNode(ch));
			}

			// The default public is set before validMethod, so the default is validated too.
			if (modifier.equals(DecafModifier.NONE)
					&& (visible.equals(Tribool.OPTIONAL) || visible
							.equals(Tribool.FALSE)))
				modifier.setModifier("public");

			// A declared void is rejected only when the option forbids it. A missing void under a
			// TRUE option is caught in the constructor path.
			if (type != null && type.equalsIgnoreCase("void")
					&& voidSpec.equals(Tribool.FALSE))
				throw new DecafSyntaxException(n.getFirstToken(),
						"Void return types may not be defined");

			if (!modifier.validMethod())
				throw new DecafSyntaxException(n.getFirstToken(),
						"Illegal Method modifier - \""
								+ modifier.getIllegalModifier() + "\".");

			model.addMapping(n.getLastToken().beginLine);
			model.addMethod(modifier, type, name, parameters, exceptions,
					generics, lines);
		}
	}

	/**
	 * This function will process a method declaration node inside an
	 * interface
	 * 
	 * @param n
	 *            MethodDeclaration or constructor Node
	 * @throws DecafAmbiguityException
	 * @throws DecafSyntaxException
	 * 
	 */
	private void processInterfaceMethodDeclarationNode(SimpleNode n)
			throws DecafAmbiguityException, DecafSyntaxException {
		DecafModifier modifier = getModifier(n);

		String type = "";
		String name = "";
		String parameters = "";
		String exceptions = "";
		String generics = "";

		// MethodDeclaration : @.... modifiers ResultType MethodHeader
		// MethodBody

		if (mainBuilt)
			throw new DecafAmbiguityException(
					"Cannot have code between methods", n.getFirstToken());

		Token t = n.getFirstToken();

		type = t.image;
		t = t.next;

		if (type.equals("<")) {
			generics = generics + "<";

			// Collect the method's type parameters
			int count = 1;
			while (count != 0) {
				generics += t.image;

				if (t.next.image.equals("<") || t.next.image.equals(">"))
					generics += "";
				else
					generics += " ";

				if ((t.image.equals("<") || t.image.equals(">")) && generics.endsWith(" "))
					generics = generics.substring(0, generics.length() - 1);

				if (t.image.equals("<"))
					count++;
				if (t.image.equals(">"))
					count--;

				t = t.next;
			}

			type = t.image;
			t = t.next;
		}

		if (t.image.equals("[")) {
			t = t.next;
			t = t.next;
			type += "[]";
		}

		int angleLevel = 0;
		if (t.image.equals("<")) {
			angleLevel += 1;
			type += t.image;
			while (angleLevel > 0) {
				t = t.next;
				type += t.image;
				if (t.image.equals(">"))
					angleLevel -= 1;
				else if (t.image.equals("<"))
					angleLevel += 1;
			}
			t = t.next;
		}

		if (t.image.equals("(")) {
			// No return type declared
			name = type;
			type = null;
		} else {
			name = t.image;
			t = t.next;
		}

		if (name.equals("main"))
			// Error, interfaces can't have main methods
			throw new DecafSyntaxException(n.getFirstToken(),
					"Interfaces can not have a main method");
		else {
			// Get parameters
			parameters = getParameters(t);

			model.addMapping(n.getFirstToken().beginLine);

			// Skip to the end of the parameter list
			while (!t.image.equals(")")) {
				t = t.next;
			}
			t = t.next;

			if (t.image != ";")
				// Error no implementation allowed
				throw new DecafSyntaxException(t,
						"Interfaces can only have method signatures not implementations");

			if (modifier.equals(DecafModifier.NONE)
					&& (visible.equals(Tribool.OPTIONAL) || visible
							.equals(Tribool.FALSE)))
				modifier.setModifier("public");

			if (type != null && type.equalsIgnoreCase("void")
					&& voidSpec.equals(Tribool.FALSE))
				throw new DecafSyntaxException(n.getFirstToken(),
						"Void return types may not be defined");

			if (!modifier.validMethod())
				throw new DecafSyntaxException(n.getFirstToken(),
						"Illegal Method modifier - \""
								+ modifier.getIllegalModifier() + "\".");

			model.addMapping(n.getLastToken().beginLine);
			// Interface methods are added with null in place of body lines.
			model.addMethod(modifier, type, name, parameters, exceptions,
					generics, null);
		}
	}

	/**
	 * t must be the "(" that opens the list. Tokens up to the first ")" are joined, with a space
	 * only where a word, "]" or ">" meets a following word. "( int [ ] a , List < String > b )"
	 * gives "int[] a,List<String> b". Without a ")" the walk runs off the end of the token chain.
	 */
	private String getParameters(Token t) {
		String p = "";
		t = t.next;
		
		while(!t.image.equals(")")) {
			String s = t.image;
			
			// Separate adjacent words with a space
			if(p.length() > 0) {
				char afterC = p.charAt(p.length() - 1);
				if((afterC == '>' || afterC == ']' || Character.isJavaIdentifierPart(afterC))
					 && Character.isJavaIdentifierPart(s.charAt(0)))
					p += ' ';
			}
				
			p += s;
			t = t.next;
		}

		return p;
	}

	/**
	 * Only block-statement children contribute, and their lines are concatenated in order.
	 */
	private List<String> processBlockNode(SimpleNode n) {
		List<String> statements = new ArrayList<String>();

		for (int x = 0; x < n.jjtGetNumChildren(); x++) {
			SimpleNode ch = (SimpleNode) n.jjtGetChild(x);

			// Get block statements
			if (ch.getID() == JJTBLOCKSTATEMENT) {
				statements.addAll(processBlockStatementNode(ch));
			}
		}

		return statements;
	}

	/**
	 * A second main is rejected. mainToken is set before the body is read, so processTree sees it
	 * even when no body node follows.
	 */
	private void processMainDeclarationNode(SimpleNode n)
			throws DecafAmbiguityException {
		if (model.hasMain()) {
			// Main already exists
			throw new DecafAmbiguityException("Cannot have code between methods.", n.getFirstToken());
		}

		String exceptions = "";

		mainToken = n.getFirstToken();
		model.addMapping(n.getFirstToken().beginLine);

		// Get exceptions and body
		for (int x = 0; x < n.jjtGetNumChildren(); x++) {
			SimpleNode ch = (SimpleNode) n.jjtGetChild(x);

			// Get exceptions string
			if (ch.getID() == JJTNAMELIST) {
				Token curEx = ch.getFirstToken();
				while (curEx != ch.getLastToken()) {
					String curImage = curEx.image.trim();
					if (!curImage.equals(""))
						exceptions += curImage;
					if (curImage.equals(","))
						exceptions += " ";
					curEx = curEx.next;
				}

				// Write exceptions
				String curImage = curEx.image.trim();
				if (!curImage.equals(""))
					exceptions += curImage;
				if (curImage.equals(","))
					exceptions += " ";
			}

			// Get method body
			if (ch.getID() == JJTBLOCK) {
				// Only the first body is used, and the method returns right after main is added.
				List<String> statements = processBlockNode(ch);

				model.addMapping(n.getLastToken().beginLine);
				model.addMain(exceptions, statements);
				return;
			}
		}
	}

	/**
	 * Modifiers are read from a modifiers node among the parent's children, beside the
	 * declaration. A class-free wrapper is skipped to reach the level above. Annotations are
	 * collected first, each token followed by a space, so "@ Override" gives "@ Override ". The
	 * keyword scan starts after the last annotation.
	 */
	private DecafModifier getModifier(SimpleNode n) {
		DecafModifier decafMod = new DecafModifier();

		// Modifiers are a sibling of the declaration; inside a class free
		// declaration they sit one level higher
		SimpleNode parent = (SimpleNode) n.jjtGetParent();
		if(parent.getID() == JJTCLASSFREEDECLARATION)
			parent = (SimpleNode) parent.jjtGetParent();
		
		boolean isStatic = false;
		boolean isFinal = false;
		boolean isAbstract = false;
		boolean isStrictfp = false;
		boolean isNative = false;
		boolean isVolatile = false;
		boolean isTransient = false;
		boolean isSynchronized = false;
		boolean isPrivate = false;
		boolean isPublic = false;
		boolean isProtected = false;

		String toReturn = "";

		for (int i = 0; i < parent.jjtGetNumChildren(); i++) {
			SimpleNode child = (SimpleNode) parent.jjtGetChild(i);
			if (child.getID() == JJTMODIFIERS) {
				Token mod = child.getFirstToken();
				for (int j = 0; j < child.jjtGetNumChildren(); j++)
					if (((SimpleNode) child.jjtGetChild(j)).getID() == JJTANNOTATION) {
						// Get annotation string
						SimpleNode annotation = (SimpleNode) child
								.jjtGetChild(j);
						Token annotationStart = annotation.getFirstToken();
						mod = annotation.getLastToken().next;

						String s = "";
						model.addMapping(annotationStart.beginLine);

						while (annotationStart != mod) {
							s += annotationStart.image + " ";
							annotationStart = annotationStart.next;
						}

						decafMod.addAnnotations(s);
					}

				boolean endLoop = false;

				Token modEnd = child.getLastToken();

				while (mod != null && !endLoop) {
					if (mod.image != null) {
						String image = mod.image;
						// contains is used, so a token whose text includes a keyword counts as
						// that keyword. Only the first match in this order sets a flag, and any
						// other token ends the scan.
						if (image.contains("private")) {
							isPrivate = true;
						} else if (image.contains("public")) {
							isPublic = true;
						} else if (image.contains("protected")) {
							isProtected = true;
						} else if (image.contains("static")) {
							isStatic = true;
						} else if (image.contains("abstract")) {
							isAbstract = true;
						} else if (image.contains("final")) {
							isFinal = true;
						} else if (image.contains("strictfp")) {
							isStrictfp = true;
						} else if (image.contains("native")) {
							isNative = true;
						} else if (image.contains("volatile")) {
							isVolatile = true;
						} else if (image.contains("transient")) {
							isTransient = true;
						} else if (image.contains("synchronized")) {
							isSynchronized = true;
						} else {
							endLoop = true;
						}
					}

					// visibleToken records the first token of the modifiers node, not the keyword
					// itself. A later match overwrites it, so processTree reports the last one
					// recorded.
					if ((isPrivate || isPublic || isProtected)
							&& this.visible.equals(Tribool.FALSE)) {
						// Remember the offending modifier for the error
						visibleToken = child.getFirstToken();
					}

					if (mod == modEnd)
						endLoop = true;

					mod = mod.next;
				}
				break; // Done with modifiers, move to lower levels
			}
		}

		// Construct data in order with spaces as necessary

		// Visibility
		if (isPrivate)
			toReturn += "private";
		else if (isPublic)
			toReturn += "public";
		else if (isProtected)
			toReturn += "protected";

		// static
		if (isStatic)
			toReturn += " static";

		// abstract
		if (isAbstract)
			toReturn += " abstract";

		// strictfp
		if (isStrictfp)
			toReturn += " strictfp";
		else if (isNative)
			toReturn += " native";

		// final
		if (isFinal)
			toReturn += " final";
		else if (isVolatile)
			toReturn += " volatile";

		// transient
		if (isTransient)
			toReturn += " transient";
		else if (isSynchronized)
			toReturn += " synchronized";

		// toReturn is built in a fixed order whatever the source order: "static public final"
		// gives "public static final". Of each pair only one is kept: private over public over
		// protected, strictfp over native, final over volatile, transient over synchronized. With
		// no visibility the text starts with a space, as in " static".
		decafMod.setModifier(toReturn);

		return decafMod;
	}
}
