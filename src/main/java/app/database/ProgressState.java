/*
 * Holds two flags and a count on top of BaseItem; StudyState owns one.
 */
package app.database;

public final class ProgressState extends BaseItem {
	public boolean isReady;
	public boolean isActive;
	public int count;
}
