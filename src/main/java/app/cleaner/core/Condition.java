/*
 * Single-method test that reports whether some condition currently holds.
 */
package app.cleaner.core;

public interface Condition {
    boolean check();
}
