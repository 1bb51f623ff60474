package com.elvodex.decafInterface;

import org.apache.velocity.runtime.RuntimeServices;
import org.apache.velocity.runtime.log.LogChute;

/**
 * This class is responsible for output of Velocity model logging to the console.
 * 
 */
public class Log implements LogChute {
	
	private boolean silent;
	
	public void init(final RuntimeServices rs) throws Exception {
		// The string form of the property is parsed, so anything other than "true" in any case
		// leaves logging on.
		silent = Boolean.parseBoolean(rs.getProperty("runtime.log.silent").toString());
	}
	
	public boolean isLevelEnabled(final int level) {
		// Every level is enabled, and output is filtered only by the silent flag.
		return true;
	}
	
	public void log(final int level, final String message) {
		if (!silent) {
			if (level == LogChute.ERROR_ID) {
				System.err.println("[" + getLevelString(level) + "]" + " - " + message);
			} else {
				System.out.println("[" + getLevelString(level) + "]" + " - " + message);
			}
		}
	}
	
	/**
	 * Only the message is printed; the Throwable is not.
	 */
	public void log(final int level, final String message, final Throwable t) {
		if (!silent) {
			if (level == LogChute.ERROR_ID) {
				System.err.println("[" + getLevelString(level) + "]" + " - " + message);
			} else {
				System.out.println("[" + getLevelString(level) + "]" + " - " + message);
			}
		}
	}
	
	/**
	 * Gets LogChute level as a String.
	 * 
	 * @param level
	 *            The logging level identifier.
	 * @return Returns logging level as a String.
	 */
	private String getLevelString(final int level) {
		String levelString = "";
		switch (level) {
			case LogChute.ERROR_ID:
				levelString = "Error";
				break;
			case LogChute.WARN_ID:
				levelString = "Warn";
				break;
			case LogChute.INFO_ID:
				levelString = "Info";
				break;
			case LogChute.DEBUG_ID:
				levelString = "Debug";
				break;
			case LogChute.TRACE_ID:
				levelString = "Trace";
				break;
			// An unknown level yields an empty label, printed as "[] - message".
			default:
				break;
		}
		return levelString;
	}
}
