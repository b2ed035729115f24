/*
 * Three direction cases, Forward, Backward and Layout, with no behavior attached.
 */
package calendar;

enum ScrollDirection {
    Forward, Backward, Layout
}
