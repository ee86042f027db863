package com.wellebex.winner.utils;

import java.io.Serializable;

public class MyPointF implements Serializable {
    public float x; //!< The x coordinate of this point
    public float y; //!< The y coordinate of this point

    /**
     * Create a new point with the specified (x,y) offsets.
     */
    public MyPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Create a new point initialized to (0,0).
     */
    public MyPointF() {
        // don't do any initialization - defaults are zeros.
    }

    /**
     * Set the point's x and y values to the specified x and y
     */
    public final void set(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Set the point's x and y values to the points's x and y
     */
    public final void set(MyPointF src) {
        // src must not be null.
        this.x = src.x;
        this.y = src.y;
    }

    /**
     * Uses ==, so unlike equals(Object) it treats -0.0f and 0.0f as equal and NaN as never equal.
     */
    public final boolean equals(float x, float y) {
        return this.x == x && this.y == y;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MyPointF myPointF = (MyPointF) o;

        if (Float.compare(myPointF.x, x) != 0) return false;
        return Float.compare(myPointF.y, y) == 0;

    }

    @Override
    public int hashCode() {
        // Both zeros hash to 0, and floatToIntBits folds all NaNs into one value, so points that
        // equals() finds equal always hash the same.
        int result = (x != +0.0f ? Float.floatToIntBits(x) : 0);
        result = 31 * result + (y != +0.0f ? Float.floatToIntBits(y) : 0);
        return result;
    }

    @Override
    public String toString() {
        return "MyPointF(" + x + ", " + y + ")";
    }
}
