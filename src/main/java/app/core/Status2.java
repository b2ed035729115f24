/*
 * The three states a Resource can be in, each chosen by one of its factory methods.
 */
package app.core;

public enum Status2 {
    SUCCESS,
    ERROR,
    LOADING
}
