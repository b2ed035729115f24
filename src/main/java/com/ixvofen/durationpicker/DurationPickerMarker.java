/*
 * Empty abstract class with no members, usable only as a supertype.
 */
package com.ixvofen.durationpicker;

public abstract class DurationPickerMarker {
}
