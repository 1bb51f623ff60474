/*
 * Renders the collected Decaf class models into Java source through a Velocity template, with a
 * macro library loaded alongside it. The constructor configures and starts the Velocity engine;
 * callers then add classes, imports and the package declaration, and call recaffeinate to merge
 * the template. Failures are appended to the caller's exception list instead of being thrown.
 */
package com.elvodex.codeGeneration;

import com.elvodex.structure.DecafClass;

import java.io.StringWriter;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.Velocity;

/*
 * This class handles Velocity template integration
 */
public class RecafContext {

    private String template;

    private VelocityContext vcontext;

    private List<Exception> exceptions;

    private List<DecafClass> classes = new LinkedList<DecafClass>();

    public RecafContext(List<Exception> exceptions, boolean logout) {

        Properties velocityProps = new Properties();
        this.template = "com/elvodex/codeGeneration/decaf.vm";
        vcontext = new VelocityContext();
        this.exceptions = exceptions;

        // The file system is searched first, then the classpath.
        velocityProps.setProperty("resource.loader", "file, class");
        velocityProps.setProperty("file.resource.loader.class",
                "org.apache.velocity.runtime.resource.loader.FileResourceLoader");
        velocityProps.setProperty("class.resource.loader.class",
                "org.apache.velocity.runtime.resource.loader.ClasspathResourceLoader");
        velocityProps.setProperty("velocimacro.library", "com/elvodex/codeGeneration/macros.vm");


        if(logout){
            velocityProps.setProperty("runtime.log.silent","false");
        }else{
            velocityProps.setProperty("runtime.log.silent","true");
        }

        velocityProps.setProperty("runtime.log.logsystem.class","com.elvodex.decafInterface.Log");

        try {
            // Velocity.init sets up the static Velocity engine, so these settings govern every
            // template fetched through Velocity.
            Velocity.init(velocityProps);
        } catch (Exception e) {
            exceptions.add(e);
        }

    }

    public String recaffeinate() {

        // Classes are put in the context only here, so every addClass call must come first.
        vcontext.put("classes", classes);
        try {
            StringWriter w = new StringWriter();
            Template t = Velocity.getTemplate(template);
            t.merge(vcontext, w);

            return w.toString();
        } catch (Exception e) {
            exceptions.add(e);
        }
        // A null result means rendering failed and the exception was recorded.
        return null;
    }

    public void addImports(List<String> imports) {
        // Only the first import list is kept; later calls are ignored.
        if (!vcontext.containsKey("imports")) {
            vcontext.put("imports", imports);
        }
    }

    public void addClass(DecafClass clazz) {
        classes.add(clazz);
    }

    public void addPackageDeclaration(String packageDeclaration) {
        // The first non-null declaration wins, and null leaves the key absent.
        if (!vcontext.containsKey("package") && packageDeclaration!=null) {
            vcontext.put("package", packageDeclaration);
        }

    }
}
