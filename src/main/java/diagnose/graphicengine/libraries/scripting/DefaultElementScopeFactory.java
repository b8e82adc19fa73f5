/*
 * Preconfigures a script scope factory. The constructor registers package imports and named
 * values, which createElementScope in the parent applies to each new scope: imports first, then
 * values, then compiled methods.
 */
package diagnose.graphicengine.libraries.scripting;

import diagnose.graphicengine.devices.AbstractDevice;
import diagnose.graphicengine.elements.CommonElement;

public class DefaultElementScopeFactory extends ElementScopeFactory {

	/**
	 * Boxed once so addValue can store them as Objects; putObject converts each with
	 * Context.javaToJS for every created scope.
	 */
	private static final Integer CREATION_CONTINUES = new Integer(CommonElement.CREATION_CONTINUES);
	private static final Integer CREATION_FINISHED = new Integer(CommonElement.CREATION_FINISHED);
	private static final Integer ELEMENT_NOT_VIABLE = new Integer(CommonElement.ELEMENT_NOT_VIABLE);
	private static final Integer ELEMENT_VIABLE = new Integer(CommonElement.ELEMENT_VIABLE);
	private static final Integer DEFAULT_DRAW = new Integer(AbstractDevice.DEFAULT_DRAW);
	private static final Integer USE_PADDING = new Integer(AbstractDevice.USE_PADDING);
	private static final Integer USE_ZOOM = new Integer(AbstractDevice.USE_ZOOM);
	private static final Integer IGNORE_VIEW_SETTINGS = new Integer(AbstractDevice.IGNORE_VIEW_SETTINGS);

	public DefaultElementScopeFactory( String elementID ){
		super( elementID );
		// Each name goes unquoted into an importPackage(...) script call, so it must be a Rhino
		// package expression such as Packages.java.util.
		importPackage( "Packages.java.util" );
		importPackage( "Packages.diagnose.graphicengine" );
		importPackage( "Packages.diagnose.graphicengine.elements.system" );
		importPackage( "Packages.diagnose.utils" );
		importPackage( "Packages.diagnose.utils.geometry" );
		importPackage( "Packages.diagnose.utils.properties" );
		// Scripts print through out, the JVM standard output stream.
		addValue( "out", System.out );
		// The constants keep their Java names in script scope.
		addValue( "CREATION_CONTINUES", CREATION_CONTINUES );
		addValue( "CREATION_FINISHED", CREATION_FINISHED );
		addValue( "ELEMENT_NOT_VIABLE", ELEMENT_NOT_VIABLE );
		addValue( "ELEMENT_VIABLE", ELEMENT_VIABLE );
		addValue( "DEFAULT_DRAW", DEFAULT_DRAW );
		addValue( "USE_ZOOM", USE_ZOOM );
		addValue( "USE_PADDING", USE_PADDING );
		addValue( "IGNORE_VIEW_SETTINGS", IGNORE_VIEW_SETTINGS );
	}

}
