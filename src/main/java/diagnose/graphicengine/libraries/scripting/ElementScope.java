package diagnose.graphicengine.libraries.scripting;

import diagnose.utils.Lang;
import diagnose.utils.Log;

import java.util.ArrayList;
import java.util.HashMap;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.ImporterTopLevel;
import org.mozilla.javascript.NativeJavaObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * Class representing scoped, compiled library element context.
 */
public class ElementScope {

	/** Global scope. */
	private Scriptable scope;
	/** Element ID for eval string. */
	private String elementID;
	/** Line counter for eval string. */
	private int lineID = 1;
	/** Compiled methods. */
	private HashMap functions = new HashMap();

	/**
	 * Default constructor.
	 * @param elementID Element ID for evaluation string.
	 */
	public ElementScope( String elementID ){
		this.elementID = elementID;
		// ImporterTopLevel provides the importPackage function that importPackage below evaluates.
		Context cx = enter();
		try {
			scope = new ImporterTopLevel( cx );
		} finally {
			Context.exit();
		}
	}

	/**
	 * Context.enter binds a Rhino context to the current thread, so every use of the scope enters
	 * one and exits it again: the scope can be used from any thread that calls it.
	 * @return Context of the calling thread.
	 */
	private static Context enter(){
		Context cx = Context.enter();
		cx.setLanguageVersion( Context.VERSION_1_6 );
		return cx;
	}

	/**
	 * Imports JavaScript Package to library scope.
	 * @param packageName Name of package to import.
	 */
	public void importPackage( String packageName ){
		// packageName is pasted into script text, so it must be a valid JavaScript expression such
		// as Packages.java.util. Each import gets its own line number under elementID#GlobalScope,
		// so an error points at that import.
		Context cx = enter();
		try {
			cx.evaluateString( scope,
				"importPackage("+packageName+");", elementID+"#GlobalScope", lineID++,
				null );
		} finally {
			Context.exit();
		}
	}

	/**
	 * Compiles function string into script and imports it as
	 * JavaScript function.
	 * @param name Name of function
	 * @param body Body of script
	 */
	public void compileFunction( String name, String body ){
		// The source name elementID#name, line 1, makes errors name both the element and the
		// function. Compiling a name again replaces the earlier function.
		Context cx = enter();
		try {
			Function fun = cx.compileFunction( scope, body, elementID+"#"+name, 1, null );
			functions.put( name, fun );
		} finally {
			Context.exit();
		}
	}

	/**
	 * Calls function within scope using ArrayList arguments.
	 * @param name Name of the function to call.
	 * @param args Function arguments.
	 * @return Function result.
	 */
	public Object callFunctionEx( String name, ArrayList args ){
		// An unknown name is logged and returns null, the same result as a function that returns
		// null.
		Function f = (Function)functions.get( name );
		if ( f == null ){
			Log.warn( Lang.get( "log.unabletofindmethod", name, elementID ) );
			return null;
		}
		// The global scope serves as both the lookup scope and "this".
		Context cx = enter();
		try {
			return f.call( cx, scope, scope, args.toArray() );
		} finally {
			Context.exit();
		}
	}

	public Object callFunction( String name ){
		Function f = (Function)functions.get( name );
		if ( f == null ){
			Log.warn( Lang.get( "log.unabletofindmethod", name, elementID ) );
			return null;
		}
		Context cx = enter();
		try {
			return f.call( cx, scope, scope, new Object[0] );
		} finally {
			Context.exit();
		}
	}

	public Object callFunction( String name, Object arg0 ){
		ArrayList args = new ArrayList( 1 );
		args.add( arg0 );
		return callFunctionEx( name, args );
	}

	public Object callFunction( String name, Object arg0, Object arg1 ){
		ArrayList args = new ArrayList( 2 );
		args.add( arg0 );
		args.add( arg1 );
		return callFunctionEx( name, args );
	}

	/**
	 * Puts value with given name into the scope.
	 * @param name Name of value to put in.
	 * @param val Value to put to scope.
	 */
	public void putObject( String name, Object val ){
		// javaToJS wraps the value so scripts can call its Java methods.
		enter();
		try {
			val = Context.javaToJS( val, scope );
			ScriptableObject.putProperty( scope, name, val );
		} finally {
			Context.exit();
		}
	}

	/**
	 * Helper function used to unwrap java object.
	 * @param wrapped Wrapped object to unwrap.
	 * @return Unwrapped object.
	 */
	public static Object unwrap( Object wrapped ){
		// The argument must be a NativeJavaObject, or this throws ClassCastException.
		return ((NativeJavaObject)wrapped).unwrap();
	}

	/**
	 * Evaluates string within scope.
	 * @param s String to eval.
	 */
	public void evalString( String s ){
		// Every evaluation reports line 1, unlike importPackage's running counter.
		Context cx = enter();
		try {
			cx.evaluateString( scope, s, elementID+"#GlobalScope", 1,null );
		} finally {
			Context.exit();
		}
	}
}
