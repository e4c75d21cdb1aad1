/*
 * Outcome of a receipt check, as reported by BackgroundTask kind 0.
 */
package app.database;

public enum ReceiptStatus {
    Valid,
    Fraud,
    Error;
}
