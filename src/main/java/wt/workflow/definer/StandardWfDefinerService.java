/*
 * Turns template code into runnable WfExpression objects. getRobotExpression takes a robot's code
 * and its process template's variables and passes them to getExpression. getExpression builds a
 * method body that unpacks and repacks the variables, and caches one compiled expression per
 * distinct body. compile wraps that body in a generated class, compiles it in memory with the
 * system compiler and loads it through a new class loader. The cache and the class counter are
 * touched only inside the synchronized getExpression.
 */
package wt.workflow.definer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.URI;
import java.security.CodeSource;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.tools.FileObject;
import javax.tools.ForwardingJavaFileManager;
import javax.tools.JavaCompiler;
import javax.tools.JavaFileManager;
import javax.tools.JavaFileObject;
import javax.tools.SimpleJavaFileObject;
import javax.tools.ToolProvider;

import wt.util.WTException;

/**
 * Compiles template code with the JDK's compiler, in memory. The code is the body of a method in
 * which each variable is a local of its declared class and result holds what the code gives back
 * (TRUE unless it sets another value); the locals are written back to the values when it ends, and
 * any exception it throws becomes a WTException.
 */
public class StandardWfDefinerService implements WfDefinerService {
	/**
	 * Keyed by the whole generated body, so code compiled on other variable names or classes is a
	 * different entry; nothing here removes entries.
	 */
	private final Map<String, WfExpression> compiled = new HashMap<String, WfExpression>();
	/**
	 * Numbers each generated class, e.g. the first miss compiles WfCompiledExpression1.
	 */
	private int count;

	public WfExpression getRobotExpression(WfExprRobotTemplate template) throws WTException {
		String code = template.getExpression();
		// Blank or whitespace-only code gives null, not an empty expression.
		if (code == null || code.trim().length() == 0)
			return null;
		WfProcessTemplate process = template.getProcessTemplate();
		// Without a process template the code sees no locals, only result.
		return getExpression(code, process == null ? new WfVariableInfo[0] : process.getVariableList());
	}

	/**
	 * Example: with one variable n of class Integer, the body opens with "java.lang.Integer n =
	 * (java.lang.Integer) values$[0];" and ends with "values$[0] = n;" before the return.
	 */
	public synchronized WfExpression getExpression(String code, WfVariableInfo[] variables) throws WTException {
		// The LinkedHashSet keeps class path order and drops duplicate entries.
		Set<String> path = new LinkedHashSet<String>(Arrays.asList(System.getProperty("java.class.path").split(File.pathSeparator)));
		// The generated class implements WfExpression, so the place it was loaded from must be on
		// the compile path even when java.class.path lacks it.
		addLocation(path, WfExpression.class);
		StringBuilder locals = new StringBuilder();
		StringBuilder writeBack = new StringBuilder();
		for (int i = 0; i < variables.length; i++) {
			Class type = variables[i].getVariableClass();
			// Each variable's class is added too, so its name resolves when the body compiles.
			addLocation(path, type);
			String name = variables[i].getName();
			// getCanonicalName gives the source form, e.g. Outer.Inner rather than Outer$Inner,
			// and String[] for an array.
			locals.append(type.getCanonicalName()).append(' ').append(name).append(" = (").append(type.getCanonicalName()).append(") values$[").append(i).append("];\n");
			writeBack.append("values$[").append(i).append("] = ").append(name).append(";\n");
		}
		// Any Exception becomes a WTException, passed on unchanged when it already is one; Errors
		// pass through. Write-back follows the try, so a thrown exception leaves the values array
		// untouched.
		String body = locals + "Object result = Boolean.TRUE;\ntry {\n" + code + "\n} catch (Exception e$) {\n"
				+ "throw e$ instanceof wt.util.WTException ? (wt.util.WTException) e$ : new wt.util.WTException(e$);\n}\n" + writeBack
				+ "return result;\n";
		WfExpression expression = compiled.get(body);
		if (expression == null) {
			// The counter moves only on a miss; if compile throws, nothing is cached and the next
			// call compiles again.
			expression = compile("WfCompiledExpression" + (++count), body, String.join(File.pathSeparator, path));
			compiled.put(body, expression);
		}
		return expression;
	}

	/**
	 * Classes with no code source, such as those from the bootstrap loader, add nothing; a
	 * location that is not a file URI fails as a WTException.
	 */
	private static void addLocation(Set<String> path, Class type) throws WTException {
		CodeSource source = type.getProtectionDomain().getCodeSource();
		try {
			if (source != null && source.getLocation() != null)
				path.add(new File(source.getLocation().toURI()).getPath());
		} catch (Exception e) {
			throw new WTException(e);
		}
	}

	/**
	 * The new loader's parent is WfExpression's loader, so the class sees that interface and what
	 * that loader sees.
	 */
	private static WfExpression compile(final String className, String body, String classPath) throws WTException {
		JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
		// A runtime without the compiler returns null here.
		if (compiler == null)
			throw new WTException("No Java compiler is available to compile workflow expressions");
		// A variable named values$, result or e$ would clash with these generated names and fail
		// to compile.
		final String source = "public class " + className + " implements wt.workflow.definer.WfExpression {\n"
				+ "public Object execute(Object[] values$) throws wt.util.WTException {\n" + body + "}\n}\n";
		JavaFileObject unit = new SimpleJavaFileObject(URI.create("string:///" + className + ".java"), JavaFileObject.Kind.SOURCE) {
			public CharSequence getCharContent(boolean ignoreEncodingErrors) {
				return source;
			}
		};
		// Bytes by binary class name; classes nested in the code, such as WfCompiledExpression1$1,
		// get entries too.
		final Map<String, ByteArrayOutputStream> classes = new HashMap<String, ByteArrayOutputStream>();
		JavaFileManager files = new ForwardingJavaFileManager<JavaFileManager>(compiler.getStandardFileManager(null, null, null)) {
			public JavaFileObject getJavaFileForOutput(Location location, final String name, JavaFileObject.Kind kind, FileObject sibling) {
				return new SimpleJavaFileObject(URI.create("mem:///" + name + kind.extension), kind) {
					public OutputStream openOutputStream() {
						ByteArrayOutputStream bytes = new ByteArrayOutputStream();
						// The stream is kept at open so its bytes can be read after the compiler
						// writes them.
						classes.put(name, bytes);
						return bytes;
					}
				};
			}
		};
		StringWriter errors = new StringWriter();
		// Compiler diagnostics go to errors, whose text becomes the exception message.
		if (!compiler.getTask(errors, files, null, Arrays.asList("-proc:none", "-classpath", classPath), null, Collections.singletonList(unit)).call())
			throw new WTException("The workflow expression does not compile:\n" + errors);
		ClassLoader loader = new ClassLoader(WfExpression.class.getClassLoader()) {
			// Only names the parent cannot load reach here, that is the generated classes.
			protected Class<?> findClass(String name) throws ClassNotFoundException {
				ByteArrayOutputStream bytes = classes.get(name);
				if (bytes == null)
					throw new ClassNotFoundException(name);
				return defineClass(name, bytes.toByteArray(), 0, bytes.size());
			}
		};
		try {
			return (WfExpression) loader.loadClass(className).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new WTException(e);
		}
	}
}
