/*
 * Four export destinations, whose ordinals follow declaration order with Email first.
 */
package app.database;

public enum ExportTarget {

    Email,
    Items,
    Characters,
    WritingSheet;

    private ExportTarget() {
    }

}
