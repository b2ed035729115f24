/*
 * Gives static three-way comparisons between doubles, between longs, and of a double against a
 * long. In all of them NaN orders below every other value.
 */
package app.math;

public abstract class NumericCompare {

    public NumericCompare() {
    }

    // NaN sorts below every long; values outside the long range sort beyond it
    public static int compareDoubleToLong(double value, long other) {
        if (Double.isNaN(value)) {
            return -1;
        }
        if (value < -9.2233720368547758E+018D) {
            return -1;
        }
        if (value >= 9.2233720368547758E+018D) {
            return 1;
        }
        // The cast truncates toward zero, so the fraction decides only when the integer parts tie.
        // For example, 5.7 against 5 gives 1, and -0.5 against 0 gives -1.
        long truncated = (long) value;
        int result = NumericCompare.compareLongs(truncated, other);
        if (result != 0) {
            return result;
        }
        return NumericCompare.compareDoubles(value, other);
    }

    public static int compareDoubles(double x, double y) {
        if (x < y) {
            return -1;
        }
        if (x > y) {
            return 1;
        }
        if (x == y) {
            return 0;
        }
        // Reached only when at least one side is NaN: a NaN x sorts below a number, a NaN y above
        // one, and two NaNs are equal.
        if (!Double.isNaN(y)) {
            return -1;
        }
        if (!Double.isNaN(x)) {
            return 1;
        }
        return 0;
    }

    public static int compareLongs(long x, long y) {
        return Long.compare(x, y);
    }
}
