/*
 * Adds no members to B5.b_2; TranslateComponents passes its class object.
 */
package app.translate;

public abstract class TranslatorLifecycle extends B5.b_2 {}
