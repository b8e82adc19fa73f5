package diagnose.graphicengine.libraries.scripting;

import java.util.ArrayList;

/**
 * Factory class for library element scopes.
 */
public class ElementScopeFactory {

	/** Methods defined within factory */
	private ArrayList methods = new ArrayList();
	/** Packages imported into created scopes */
	private ArrayList imports = new ArrayList();
	/** Values imported within single element */
	private ArrayList values = new ArrayList();
	/** Element ID */
	private String elementID;

	/**
	 * Default constructor.
	 * @param elementID Factory element ID.
	 */
	public ElementScopeFactory( String elementID ){
		super();
		this.elementID = elementID;
	}

	/**
	 * Imports package into factory.
	 * @param pkg Package to import.
	 */
	public void importPackage( String pkg ){
		// Packages, values and methods are only recorded here; each createElementScope builds a
		// new scope from them.
		imports.add( pkg );
	}

	/**
	 * Defines method imported into factory.
	 * @param name name of method to import into factory.
	 * @param body body of method to import.
	 */
	public void addMethod( String name, String body ){
		// Duplicate names are all kept; the one compiled last replaces the earlier ones in the
		// scope.
		methods.add( new Method( name, body ) );
	}
	
	/**
	 * Adds imported value to factory.
	 * @param name Name of value
	 * @param val Assigned value
	 */
	public void addValue( String name, Object val ){
		values.add( new Value( name, val ));
	}

	/**
	 * Creates element scope from registered methods, library imports etc.
	 * @return Library element scope
	 */
	public ElementScope createElementScope(){
		// Order: imports first, then values, then compiled functions.
		ElementScope scope = new ElementScope( elementID );
		for ( int i = 0; i < imports.size(); i++ )
			scope.importPackage( (String)imports.get( i ) );
		for ( int i = 0; i < values.size(); i++ ){
			Value v = (Value)values.get(i); 
			// The same value objects go into every scope built by this factory.
			scope.putObject( v.name, v.value );
		}
		for ( int i = 0; i < methods.size(); i ++ ){
			Method m = (Method)methods.get( i );
			// the "init" method is not compiled into the scope
			if ( m.name.equals( "init" ) ) continue;
			scope.compileFunction( m.name, m.body );
		}
		return scope;
	}

	
	/**
	 * Internal class describing script function.
	 */
	private class Method {
		public String name;
		public String body;
		
		public Method( String name, String body ){
			this.body = body;
			this.name = name;
		}
	}
	
	/**
	 * Script values.
	 */
	private class Value {
		public String name;
		public Object value;
		
		public Value( String name, Object value ){
			this.name = name;
			this.value = value;
		}
	}
}
