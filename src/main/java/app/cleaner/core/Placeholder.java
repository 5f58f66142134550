/*
 * Declares an empty class with no members, state or behavior.
 */
package app.cleaner.core;

public class Placeholder {}
