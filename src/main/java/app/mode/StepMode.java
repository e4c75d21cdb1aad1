/*
 * Lists three modes, INCREMENT, DECREMENT and MANUAL, with no extra state.
 */
package app.mode;

public enum StepMode {

    INCREMENT,
    DECREMENT,
    MANUAL
}
