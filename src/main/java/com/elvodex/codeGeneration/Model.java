/*
 * Builds the tree of types, members and main bodies from parser callbacks while tracking which
 * Decaf line each emitted Java line belongs to. Decaf line numbers are first queued through
 * addMapping or addBlankMapping. Each structural call then takes entries from that queue in order
 * via decafLineIndex and records them in the LineMap, one Java line at a time. Calls must
 * therefore arrive in source order, and the queue must already hold every entry a call reads, or
 * the list lookup throws. Nested types use a stack of enclosing types, and addToMain checks
 * methodFlag before adding an instance line.
 */
package com.elvodex.codeGeneration;

import com.elvodex.structure.DecafAnnotationInterface;
import com.elvodex.structure.DecafClass;
import com.elvodex.structure.DecafConstructor;
import com.elvodex.structure.DecafEnum;
import com.elvodex.structure.DecafField;
import com.elvodex.structure.DecafInterface;
import com.elvodex.structure.DecafMain;
import com.elvodex.structure.DecafMethod;
import com.elvodex.structure.DecafModifier;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Stack;

/*
 * This class acts as the model of the parsed file, it stores all data
 * and provides methods to add data.
 */
public class Model {
    // Class vars
    private boolean debug;

    private String packageDeclaration;

    private String defaultClassName; // The name used for classes until one is specified

    private String mainClassName = null; // The first class name specified

    /**
     * Only top-level types are listed here; inner types are attached to their enclosing type
     * through addElement.
     */
    private List<DecafClass> classes; // List of classes to recafinate

    private DecafClass decafClass; // The class currently being parsed

    private List<String> importList; // List of import lines

    private LineMap mappings; // Handles line mapping

    /**
     * Reset by each type, restored for the enclosing type when an inner one closes, and set by a
     * method, constructor or main; read through hasMethods().
     */
    private boolean methodFlag;

    /**
     * Collects loose statements from addToMain; it is cleared whenever a new top-level type opens,
     * so later statements start a fresh main.
     */
    private DecafMain currentMain;

    /**
     * Index of the next unused entry in decafLines; it only moves forward.
     */
    private int decafLineIndex;

    /**
     * Decaf line numbers queued ahead of the structural calls and consumed in order; -1 marks a
     * blank.
     */
    private List<Integer> decafLines;

    /**
     * Enclosing types of the inner type being built, innermost on top; each addInner call pushes
     * and closeInnerClass pops.
     */
    private Stack<DecafClass> classStack;


    /**
     * When debug is true, signatures, code lines, fields and queued mappings are printed to the
     * console.
     */
    public Model(String defaultClassName, boolean debug) {
        this.defaultClassName = defaultClassName;
        this.debug = debug;

        currentMain = null;

        decafClass = null;

        decafLineIndex = 0;
        mappings = new LineMap();
        this.importList = new ArrayList<String>();
        this.classes = new ArrayList<DecafClass>();

        this.classStack = new Stack<DecafClass>();
        this.decafLines = new ArrayList<Integer>();
    }

    /*
     * Adds package declaration to model
     */
    public void addPackageDeclaration(String packageDeclaration) {
        // The package line consumes one queued entry.
        this.packageDeclaration = packageDeclaration;
        mappings.addMapping(decafLines.get(decafLineIndex));
        decafLineIndex += 1;
    }

    /*
     * Adds import declaration to model
     */
    public void addImportDeclaration(String importDeclaration) {
        importList.add(importDeclaration);
        mappings.addMapping(decafLines.get(decafLineIndex));
        decafLineIndex += 1;
    }

    /*
     * Adds class declaration to model
     */
    public void addClass(DecafModifier modifier) {
        // Annotation
        if (modifier.hasAnnotation()) {
            // Each annotation is taken to sit on its own Java line, so each consumes one entry
            // ahead of the declaration line.
            for (int i = 0; i < modifier.getAnnotations().size(); i++) {
                mappings.addMapping(decafLines.get(decafLineIndex));
                decafLineIndex += 1;
            }
        }


        // Once a type has been opened, one more entry is mapped ahead of this declaration's own
        // line.
        if(decafClass !=null){
            mappings.addMapping(decafLines.get(decafLineIndex));
            decafLineIndex+=1;
        }
        // New class
        decafClass = new DecafClass(defaultClassName);
        decafClass.setModifier(modifier);
        // A new top-level type replaces the current one rather than nesting, and nothing is pushed
        // on classStack.
        classes.add(decafClass);
        mappings.addMapping(decafLines.get(decafLineIndex));
        decafLineIndex += 1;

        methodFlag = false;

        // Clearing currentMain makes the next addToMain create a new main in this type instead of
        // extending the previous type's main.
        if (currentMain != null) {
            currentMain = null;
        }


    }

    /*
     * Adds interface declaration to model
     */
    public void addInterface(DecafModifier modifier) {
        // Annotation
        if (modifier.hasAnnotation()) {
            for (int i = 0; i < modifier.getAnnotations().size(); i++) {
                mappings.addMapping(decafLines.get(decafLineIndex));
                decafLineIndex += 1;
            }
        }
        // Same extra entry as in addClass when an earlier type exists.
        if(decafClass !=null){
            mappings.addMapping(decafLines.get(decafLineIndex));
            decafLineIndex+=1;
        }
        // New interface
        decafClass = new DecafInterface(defaultClassName);
        decafClass.setModifier(modifier);
        classes.add(decafClass);
        mappings.addMapping(decafLines.get(decafLineIndex));
        decafLineIndex += 1;
        methodFlag = false;
        if (currentMain != null) {
            currentMain = null;
        }


    }

    /*
     * Adds annotation interface declaration to model
     */
    public void addAnnotationInterface(DecafModifier modifier) {
        // Annotation
        if (modifier.hasAnnotation()) {
            for (int i = 0; i < modifier.getAnnotations().size(); i++) {
                mappings.addMapping(decafLines.get(decafLineIndex));
                decafLineIndex += 1;
            }
        }

        if(decafClass !=null){
            mappings.addMapping(decafLines.get(decafLineIndex));
            decafLineIndex+=1;
        }
        // New annotation interface
        decafClass = new DecafAnnotationInterface(defaultClassName);
        decafClass.setModifier(modifier);
        classes.add(decafClass);
        mappings.addMapping(decafLines.get(decafLineIndex));
        decafLineIndex += 1;
        methodFlag = false;

        if (currentMain != null) {
            currentMain = null;
        }


    }

    /*
     * Adds enumeration declaration to model
     */
    public void addEnum(DecafModifier modifier) {
        // Annotation
        if (modifier.hasAnnotation()) {
            for (int i = 0; i < modifier.getAnnotations().size(); i++) {
                mappings.addMapping(decafLines.get(decafLineIndex));
                decafLineIndex += 1;
            }
        }

        if(decafClass !=null){
            mappings.addMapping(decafLines.get(decafLineIndex));
            decafLineIndex+=1;
        }
        // New enum
        decafClass = new DecafEnum(defaultClassName);
        decafClass.setModifier(modifier);
        classes.add(decafClass);
        mappings.addMapping(decafLines.get(decafLineIndex));
        decafLineIndex += 1;
        methodFlag = false;

        if (currentMain != null) {
            currentMain = null;
        }

    }

    /*
     * Adds an enum constant to the enum currently being parsed
     */
    public void addEnumConstant(String enumConstants) {

        // The exact class is compared, so a subclass of DecafEnum would not match; when the check
        // fails no entry is consumed.
        if (decafClass.getClass() == DecafEnum.class) {
            DecafEnum dcfEnum = (DecafEnum) decafClass;
            dcfEnum.addConstant(enumConstants);
            mappings.addMapping(decafLines.get(decafLineIndex));
            decafLineIndex += 1;
        }
    }

    /*
     * Adds inner class declaration to model
     */
    public void addInnerClass(DecafModifier modifier) {
        // Annotation
        if (modifier.hasAnnotation()) {
            for (int i = 0; i < modifier.getAnnotations().size(); i++) {
                mappings.addMapping(decafLines.get(decafLineIndex));
                decafLineIndex += 1;
            }
        }
        // Unlike addClass, no extra entry is taken for a previous type, and the new type is not
        // added to the classes list.
        DecafClass newClass = new DecafClass(defaultClassName);
        newClass.setModifier(modifier);
        decafClass.addElement(newClass);
        // The enclosing type is saved so closeInnerClass can restore it.
        classStack.push(decafClass);
        decafClass = newClass;
        methodFlag = false;
        mappings.addMapping(decafLines.get(decafLineIndex));
        decafLineIndex += 1;


    }

    /*
     * Adds inner interface declaration to model
     */
    public void addInnerInterface(DecafModifier modifier) {
        // Annotation
        if (modifier.hasAnnotation()) {
            for (int i = 0; i < modifier.getAnnotations().size(); i++) {
                mappings.addMapping(decafLines.get(decafLineIndex));
                decafLineIndex += 1;
            }
        }
        DecafClass newClass = new DecafInterface(defaultClassName);
        newClass.setModifier(modifier);
        decafClass.addElement(newClass);
        classStack.push(decafClass);
        decafClass = newClass;
        methodFlag = false;
        mappings.addMapping(decafLines.get(decafLineIndex));
        decafLineIndex += 1;


    }

    /*
     * Adds inner enum declaration to model
     */
    public void addInnerEnum(DecafModifier modifier) {
        // Annotation
        if (modifier.hasAnnotation()) {
            for (int i = 0; i < modifier.getAnnotations().size(); i++) {
                mappings.addMapping(decafLines.get(decafLineIndex));
                decafLineIndex += 1;
            }
        }

        DecafClass newClass = new DecafEnum(defaultClassName);
        newClass.setModifier(modifier);
        decafClass.addElement(newClass);
        classStack.push(decafClass);
        decafClass = newClass;
        methodFlag = false;

        mappings.addMapping(decafLines.get(decafLineIndex));
        decafLineIndex += 1;


    }

    /*
     * Closes the last inner class opened
     */
    public void closeInnerClass() {
        // Must pair with an earlier addInner call; popping an empty stack throws
        // EmptyStackException.
        decafClass = classStack.pop();
        // The flag is rebuilt from the restored type's containers, since the inner type's value no
        // longer applies.
        methodFlag = !decafClass.getContainers().isEmpty();
        // Closing the inner type consumes one entry.
        mappings.addMapping(decafLines.get(decafLineIndex));
        decafLineIndex += 1;
    }

    /*
     * Adds method to model in the current class
     */
    public void addMethod(DecafModifier modifier, String type, String name,
                          String parameters, String exceptions, String generics,
                          List<String> statements) {


        methodFlag = true;
        DecafMethod method = new DecafMethod(name, type);

        method.setModifier(modifier);
        if (modifier.hasAnnotation()) {
            for (int i = 0; i < modifier.getAnnotations().size(); i++) {
                mappings.addMapping(decafLines.get(decafLineIndex));
                decafLineIndex += 1;
            }
        }
        method.addParameter(parameters);
        // The declaration line, with its parameters, takes one entry after any annotation lines.
        mappings.addMapping(decafLines.get(decafLineIndex));
        decafLineIndex += 1;
        method.addException(exceptions);
        method.addGenerics(generics);

        // Add method code lines
        if (statements != null) {
            for (int i = 0; i < statements.size(); i++) {
                // addLine reports how many Java lines the statement became; all of them map to the
                // same Decaf entry, but the index advances only once. A statement yielding 3 lines
                // maps Java lines n, n+1 and n+2 to one entry, and a result of 0 maps nothing
                // while still using up the entry.
                int nLines = method.addLine(statements.get(i));
                for(int j=0; j<nLines; j++){
                    mappings.addMapping(decafLines.get(decafLineIndex));
                }

                decafLineIndex += 1;
            }
        }
        if (debug) {
            System.out.println(method.getSignature());
        }
        List<String> l = method.getCodeLines();

        if (debug) {
            for (int x = 0; x < l.size(); x++) {
                System.out.println(l.get(x));
            }
        }

        decafClass.addElement(method);
        // A method with no body, abstract or in an interface, is written without a closing line
        if (!method.isAbstract() && !(decafClass instanceof DecafInterface
                || decafClass instanceof DecafAnnotationInterface))
            mappings.addMapping(decafLines.get(decafLineIndex));
        // The index advances in both cases, so for a bodyless method the queued entry is skipped
        // rather than left for the next element.
        decafLineIndex += 1;
    }

    /*
     * Sets the current class name, the first name given is kept as the main class name
     */
    public void setClassName(String specifiedClassName) {
        if (mainClassName == null) {
            mainClassName = specifiedClassName;
        }
        // Later names only rename the current type.
        decafClass.setName(specifiedClassName);


    }

    /*
     * Appends generics to the current class model
     */
    public void addClassGenerics(String generics) {
        decafClass.addGenerics(generics);
    }

    /*
     * Adds a field to the current class model
     */
    public void addField(DecafModifier modifier, String type, String name,
                         String initialiser, int lineNum) {
        DecafField field = new DecafField(name, type);

        field.setModifier(modifier);
        // An empty initialiser means the field has none.
        if (initialiser.length() != 0) {
            field.setInitialisation(initialiser);
        }

        if (debug) {
            System.out.println(modifier + " " + type + " " + name);
        }
        decafClass.addElement(field);
        // The element is added before its annotations are mapped, but the mapping order still puts
        // the annotation lines first and then the field line.
        if (modifier.hasAnnotation()) {
            for (int i = 0; i < modifier.getAnnotations().size(); i++) {
                mappings.addMapping(decafLines.get(decafLineIndex));
                decafLineIndex += 1;
            }
        }
        mappings.addMapping(decafLines.get(decafLineIndex));
        decafLineIndex += 1;
    }

    /*
     * Returns an immutable list of the imports
     */
    public List<String> getImportDeclarations() {
        return Collections.unmodifiableList(importList);
    }

    /*
     * Returns the class currently being parsed
     */
    public DecafClass getDecafClass() {
        return decafClass;
    }

    /*
     * Returns the package header string
     */
    public String getPackageDeclaration() {
        return packageDeclaration;
    }

    /*
     * Returns an immutable list of the classes in the model
     */
    public List<DecafClass> getClasses() {
        return Collections.unmodifiableList(classes);
    }

    /*
     * Returns the main class name, or the default name if none was specified
     */
    public String getMainClassName() {
        return mainClassName != null ? mainClassName : defaultClassName;
    }

    /*
     * Returns the current class name, without its generics
     */
    public String getCurrentClassName() {
        // Everything from the first '<' onward is removed, so "Pair<K, V>" gives "Pair".
        return decafClass.getName().replaceAll("<.*", "");
    }

    /**
     * Queues a Decaf line number for the structural calls; each entry must be queued before a call
     * reads it.
     */
    public void addMapping(int i){
        if(debug)System.out.println("Adding mapping decaf line: "+i);
        decafLines.add(i);
    }

    public void addBlankMapping(){

        // The -1 flows through to the LineMap, where whitespace drops it.
        decafLines.add(-1);
    }

    public LineMap getLineMap(){
        return mappings;
    }

    public void addConstructor(DecafModifier modifier, String parameters, String exceptions, List<String> statements){

        // The constructor is named after the current type, without generics.
        DecafConstructor dcfConst = new DecafConstructor(getCurrentClassName());

        dcfConst.setModifier(modifier);
        if (modifier.hasAnnotation()) {
            for (int i = 0; i < modifier.getAnnotations().size(); i++) {
                mappings.addMapping(decafLines.get(decafLineIndex));
                decafLineIndex += 1;
            }
        }
        dcfConst.addParameter(parameters);
        dcfConst.addException(exceptions);

        // Parameters and exceptions share the single declaration entry.
        mappings.addMapping(decafLines.get(decafLineIndex));
        decafLineIndex += 1;

        // Unlike addMethod, statements is not null-checked here, so a null list throws.
        for(String line : statements){
            int nLines = dcfConst.addLine(line);
            for(int j=0; j<nLines; j++){
                mappings.addMapping(decafLines.get(decafLineIndex));
            }

            decafLineIndex += 1;
        }
        // Set after the body, so a first addToMain in this type afterwards adds an instance line.
        methodFlag = true;
        decafClass.addElement(dcfConst);
        // One further entry is mapped after the body lines.
        mappings.addMapping(decafLines.get(decafLineIndex));
        decafLineIndex+=1;
    }


    public void addToMain(String statement){
        // The first loose statement creates the main and maps its declaration line.
        if(currentMain==null){
            currentMain = new DecafMain();
            mappings.addMapping(decafLines.get(decafLineIndex));
            decafLineIndex+=1;
            // With no type open yet, a class with the default name is made to hold the main and
            // takes its own entry.
            if(decafClass ==null){
                decafClass =new DecafClass(defaultClassName);
                mappings.addMapping(decafLines.get(decafLineIndex));
                decafLineIndex+=1;
            }
            currentMain.setClassName(getCurrentClassName());
            // Where the type has methods, the instance is declared first, mapped like the line after it
            if(methodFlag){
                currentMain.addInstance();
                mappings.addMapping(decafLines.get(decafLineIndex));
            }
            decafClass.addElement(currentMain);
            // Later calls skip this block because currentMain is now set, and hasMethods reads
            // true from here on.
            methodFlag = true;
        }
        // Each statement follows the same expansion rule as in addMethod.
        int nLines = currentMain.addLine(statement);
        for(int j=0; j<nLines; j++){
             mappings.addMapping(decafLines.get(decafLineIndex));
        }

        decafLineIndex+=1;
    }

    public void addMain(String exceptions,List<String> statements){
        DecafMain dcfMain = new DecafMain();

        if(debug)System.out.println("Mapping main declaration");
        mappings.addMapping(decafLines.get(decafLineIndex));
        decafLineIndex+=1;
        dcfMain.setClassName(getCurrentClassName());
        dcfMain.addException(exceptions);
        // A main that calls a method of its type declares the instance first, mapped like the line after it
        DecafMain calls = new DecafMain();
        // The probe main is fed every statement only to learn hasInstance, because the instance
        // line must be mapped before any statement is.
        for(String line : statements) calls.addLine(line);
        if(calls.hasInstance()){
            dcfMain.addInstance();
            mappings.addMapping(decafLines.get(decafLineIndex));
        }
        for(int i=0; i<statements.size(); i++){
            String line = statements.get(i);
            int nLines = dcfMain.addLine(line);
            for(int j=0; j<nLines; j++){
                mappings.addMapping(decafLines.get(decafLineIndex));
            }

            decafLineIndex+=1;
        }
        decafClass.addElement(dcfMain);
        methodFlag = true;
        // One further entry is mapped after the body lines.
        mappings.addMapping(decafLines.get(decafLineIndex));
        decafLineIndex+=1;

    }

    public boolean hasMethods(){
        return methodFlag;
    }



    public void addImplements(String interfaceName){
        decafClass.addImplements(interfaceName);
    }

    public void addSuperClass(String className){
        decafClass.addSuperClass(className);
    }

    public boolean hasMain(){
        // Reports on the current type only, so a type must already be open.
        return decafClass.hasMain();
    }

    public boolean hasClass(){
        // Counts top-level types only.
        if(classes.size() > 0) return true;
        return false;
    }



}
