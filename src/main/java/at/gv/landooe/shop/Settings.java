/*
 * Compile-time switch: true makes the database connection use a file store instead of an in-memory
 * one.
 */
package at.gv.landooe.shop;

public interface Settings {
	
	public static final boolean USE_FILE_DB		= true;
}
