/*
 * Writes messages to standard output, each prefixed with its level tag; the four public methods
 * pass a fixed level to log, which picks the tag and forwards the line to writeOut.
 */
package diagnose.utils;

/**
 * Simple class for writing on the standard output defined by level.
 * 
 */
public class Log
{
	public static final int DEBUG = -1;
	public static final int INFO = 0;
	public static final int WARNING = 1;
	public static final int ERROR = 2;

	public static void info(String msg)
	{
		Log.log(Log.INFO, msg);
	}

	public static void warn(String msg)
	{
		Log.log(Log.WARNING, msg);
	}

	public static void error(String msg)
	{
		Log.log(Log.ERROR, msg);
	}

	public static void debug(String msg)
	{
		Log.log(Log.DEBUG, msg);
	}

	/**
	 * A level matching none of the four constants prints nothing.
	 */
	private static void log(int level, String msg)
	{
		if (level == Log.DEBUG)
		{
			Log.writeOut("DEBUG: " + msg);
		}

		if (level == Log.INFO)
		{
			Log.writeOut("INFO: " + msg);
		}

		if (level == Log.WARNING)
		{
			Log.writeOut("WARN: " + msg);
		}

		if (level == Log.ERROR)
		{
			Log.writeOut("ERROR: " + msg);
		}
	}

	private static void writeOut(String line)
	{
		System.out.println(line);
	}
}
