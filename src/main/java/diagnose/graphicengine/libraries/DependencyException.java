package diagnose.graphicengine.libraries;

import java.util.ArrayList;

/**
 * Exception class, used while element library operations require external dependency.
 */
public class DependencyException extends Exception {
	/** Internal elements dependencies */
	private ArrayList dependencies;

	private static final long serialVersionUID = -4991517660518929684L;

	/**
	 * Default constructor. Initializes exception with dependency list.
	 * @param dependencies Dependency list.
	 */
	public DependencyException(ArrayList dependencies) {
		// The exception carries no message or cause; the dependency list is its only payload.
		super();
		// The list is stored as given, so getDependencies returns the same instance the thrower
		// built.
		this.dependencies = dependencies;
	}

	/**
	 * Returns element dependencies.
	 * @return Dependency list.
	 */
	public ArrayList getDependencies(){
		return dependencies;
	}
}
