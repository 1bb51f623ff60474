/*
 * Assigns each syntax-tree node kind a fixed integer id from 0 to 106 and keeps, in jjtNodeName,
 * the readable name of each kind at the index equal to its id. Code holding a node kind as an int
 * can get its name with jjtNodeName[id], so the constants and the array order must stay in step.
 * Adding, removing or reordering a kind means renumbering every constant after it and moving its
 * string to the matching slot. The ids are dense and start at zero, which is what lets them serve
 * directly as array indexes.
 */
package com.elvodex.decafParser;

/**
 * Holds only constants, and fields of an interface are implicitly public, static and final, so a
 * class that implements it can use these names unqualified.
 */
public interface DecafParserTreeConstants
{
  /**
   * Ids begin at 0 so the first name sits at jjtNodeName[0]; each later constant is exactly one
   * greater than the one before, with no gaps or repeats.
   */
  public int JJTCOMPILATIONUNIT = 0;
  public int JJTPACKAGEDECLARATION = 1;
  public int JJTIMPORTDECLARATION = 2;
  public int JJTMODIFIERS = 3;
  public int JJTTYPEDECLARATION = 4;
  public int JJTCLASSORINTERFACEDECLARATION = 5;
  public int JJTTYPEPARAMETERS = 6;
  public int JJTTYPEPARAMETER = 7;
  public int JJTTYPEBOUND = 8;
  public int JJTEXTENDSLIST = 9;
  public int JJTIMPLEMENTSLIST = 10;
  public int JJTCLASSORINTERFACEBODY = 11;
  public int JJTCLASSORINTERFACEBODYDECLARATION = 12;
  public int JJTINITIALIZER = 13;
  public int JJTCLASSFREEDECLARATION = 14;
  public int JJTVARIABLEDECLARATOR = 15;
  public int JJTVARIABLEDECLARATORID = 16;
  public int JJTVARIABLEINITIALIZER = 17;
  public int JJTARRAYINITIALIZER = 18;
  /**
   * Worked example of the pairing: JJTEXPRESSION is 19, and counting from 0 down the name array,
   * jjtNodeName[19] is "Expression".
   */
  public int JJTEXPRESSION = 19;
  public int JJTCONDITIONALEXPRESSION = 20;
  public int JJTCONDITIONALOREXPRESSION = 21;
  public int JJTCONDITIONALANDEXPRESSION = 22;
  public int JJTINCLUSIVEOREXPRESSION = 23;
  public int JJTEXCLUSIVEOREXPRESSION = 24;
  public int JJTANDEXPRESSION = 25;
  public int JJTEQUALITYEXPRESSION = 26;
  public int JJTINSTANCEOFEXPRESSION = 27;
  public int JJTRELATIONALEXPRESSION = 28;
  public int JJTADDITIVEEXPRESSION = 29;
  public int JJTMULTIPLICATIVEEXPRESSION = 30;
  public int JJTUNARYEXPRESSION = 31;
  public int JJTPREINCREMENTEXPRESSION = 32;
  public int JJTPREDECREMENTEXPRESSION = 33;
  public int JJTUNARYEXPRESSIONNOTPLUSMINUS = 34;
  public int JJTCASTLOOKAHEAD = 35;
  public int JJTPOSTFIXEXPRESSION = 36;
  public int JJTCASTEXPRESSION = 37;
  public int JJTPRIMARYEXPRESSION = 38;
  public int JJTPRIMARYPREFIX = 39;
  public int JJTALLOCATIONEXPRESSION = 40;
  public int JJTARRAYDIMSANDINITS = 41;
  public int JJTARGUMENTS = 42;
  public int JJTARGUMENTLIST = 43;
  public int JJTPRIMARYSUFFIX = 44;
  public int JJTMEMBERSELECTOR = 45;
  public int JJTASSIGNMENTOPERATOR = 46;
  public int JJTMETHODDECLARATION = 47;
  public int JJTNAMELIST = 48;
  public int JJTMETHODDECLARATOR = 49;
  public int JJTFORMALPARAMETERS = 50;
  public int JJTFORMALPARAMETER = 51;
  /**
   * MainDeclaration (52) and MainDeclarator (54) are not adjacent: FieldDeclaration sits between
   * them at 53, and the name array repeats that same interleaving. Ids follow listing order, not
   * grouping by name.
   */
  public int JJTMAINDECLARATION = 52;
  public int JJTFIELDDECLARATION = 53;
  public int JJTMAINDECLARATOR = 54;
  public int JJTCONSTRUCTORDECLARATION = 55;
  public int JJTEXPLICITCONSTRUCTORINVOCATION = 56;
  public int JJTENUMDECLARATION = 57;
  public int JJTENUMBODY = 58;
  public int JJTENUMCONSTANT = 59;
  public int JJTANNOTATIONTYPEDECLARATION = 60;
  public int JJTANNOTATIONTYPEBODY = 61;
  public int JJTANNOTATIONTYPEMEMBERDECLARATION = 62;
  public int JJTDEFAULTVALUE = 63;
  public int JJTMEMBERVALUE = 64;
  public int JJTANNOTATION = 65;
  public int JJTNORMALANNOTATION = 66;
  public int JJTMARKERANNOTATION = 67;
  public int JJTSINGLEMEMBERANNOTATION = 68;
  public int JJTMEMBERVALUEPAIRS = 69;
  public int JJTMEMBERVALUEPAIR = 70;
  public int JJTMEMBERVALUEARRAYINITIALIZER = 71;
  public int JJTTYPE = 72;
  public int JJTREFERENCETYPE = 73;
  public int JJTCLASSORINTERFACETYPE = 74;
  public int JJTTYPEARGUMENTS = 75;
  public int JJTTYPEARGUMENT = 76;
  public int JJTWILDCARDBOUNDS = 77;
  public int JJTPRIMITIVETYPE = 78;
  public int JJTRESULTTYPE = 79;
  public int JJTNAME = 80;
  public int JJTSTATEMENT = 81;
  public int JJTLABELEDSTATEMENT = 82;
  public int JJTASSERTSTATEMENT = 83;
  public int JJTBLOCK = 84;
  public int JJTBLOCKSTATEMENT = 85;
  public int JJTLOCALVARIABLEDECLARATION = 86;
  public int JJTEMPTYSTATEMENT = 87;
  public int JJTSTATEMENTEXPRESSION = 88;
  public int JJTSWITCHSTATEMENT = 89;
  public int JJTSWITCHLABEL = 90;
  public int JJTIFSTATEMENT = 91;
  public int JJTWHILESTATEMENT = 92;
  public int JJTDOSTATEMENT = 93;
  public int JJTFORSTATEMENT = 94;
  public int JJTFORINIT = 95;
  public int JJTSTATEMENTEXPRESSIONLIST = 96;
  public int JJTFORUPDATE = 97;
  public int JJTBREAKSTATEMENT = 98;
  public int JJTCONTINUESTATEMENT = 99;
  public int JJTRETURNSTATEMENT = 100;
  public int JJTTHROWSTATEMENT = 101;
  public int JJTSYNCHRONIZEDSTATEMENT = 102;
  public int JJTTRYSTATEMENT = 103;
  public int JJTLITERAL = 104;
  public int JJTBOOLEANLITERAL = 105;
  /**
   * NullLiteral at 106 is the highest id, so valid ids run from 0 to 106, 107 kinds in all, and
   * jjtNodeName holds 107 entries to match. Indexing the array with an id outside that range
   * throws ArrayIndexOutOfBoundsException.
   */
  public int JJTNULLLITERAL = 106;


  /**
   * Names are stored in id order, so jjtNodeName[JJTBLOCK], which is index 84, yields "Block". The
   * trailing comma after the last entry is allowed by Java and adds no element.
   */
  public String[] jjtNodeName = {
    "CompilationUnit",
    "PackageDeclaration",
    "ImportDeclaration",
    "Modifiers",
    "TypeDeclaration",
    "ClassOrInterfaceDeclaration",
    "TypeParameters",
    "TypeParameter",
    "TypeBound",
    "ExtendsList",
    "ImplementsList",
    "ClassOrInterfaceBody",
    "ClassOrInterfaceBodyDeclaration",
    "Initializer",
    "ClassFreeDeclaration",
    "VariableDeclarator",
    "VariableDeclaratorId",
    "VariableInitializer",
    "ArrayInitializer",
    "Expression",
    "ConditionalExpression",
    "ConditionalOrExpression",
    "ConditionalAndExpression",
    "InclusiveOrExpression",
    "ExclusiveOrExpression",
    "AndExpression",
    "EqualityExpression",
    "InstanceOfExpression",
    "RelationalExpression",
    "AdditiveExpression",
    "MultiplicativeExpression",
    "UnaryExpression",
    "PreIncrementExpression",
    "PreDecrementExpression",
    "UnaryExpressionNotPlusMinus",
    "CastLookahead",
    "PostfixExpression",
    "CastExpression",
    "PrimaryExpression",
    "PrimaryPrefix",
    "AllocationExpression",
    "ArrayDimsAndInits",
    "Arguments",
    "ArgumentList",
    "PrimarySuffix",
    "MemberSelector",
    "AssignmentOperator",
    "MethodDeclaration",
    "NameList",
    "MethodDeclarator",
    "FormalParameters",
    "FormalParameter",
    "MainDeclaration",
    "FieldDeclaration",
    "MainDeclarator",
    "ConstructorDeclaration",
    "ExplicitConstructorInvocation",
    "EnumDeclaration",
    "EnumBody",
    "EnumConstant",
    "AnnotationTypeDeclaration",
    "AnnotationTypeBody",
    "AnnotationTypeMemberDeclaration",
    "DefaultValue",
    "MemberValue",
    "Annotation",
    "NormalAnnotation",
    "MarkerAnnotation",
    "SingleMemberAnnotation",
    "MemberValuePairs",
    "MemberValuePair",
    "MemberValueArrayInitializer",
    "Type",
    "ReferenceType",
    "ClassOrInterfaceType",
    "TypeArguments",
    "TypeArgument",
    "WildcardBounds",
    "PrimitiveType",
    "ResultType",
    "Name",
    "Statement",
    "LabeledStatement",
    "AssertStatement",
    "Block",
    "BlockStatement",
    "LocalVariableDeclaration",
    "EmptyStatement",
    "StatementExpression",
    "SwitchStatement",
    "SwitchLabel",
    "IfStatement",
    "WhileStatement",
    "DoStatement",
    "ForStatement",
    "ForInit",
    "StatementExpressionList",
    "ForUpdate",
    "BreakStatement",
    "ContinueStatement",
    "ReturnStatement",
    "ThrowStatement",
    "SynchronizedStatement",
    "TryStatement",
    "Literal",
    "BooleanLiteral",
    "NullLiteral",
  };
}
