/* Stand-in for Bukkit's Vector: a mutable direction or velocity. */
package org.bukkit.util;

public class Vector {

    private double x, y, z;

    public Vector(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public Vector multiply(double m) {
        x *= m;
        y *= m;
        z *= m;
        return this;
    }

    @Override
    public String toString() {
        // Bukkit instead joins the full values with commas, not two-decimal spaced values.
        return String.format("%.2f %.2f %.2f", x, y, z);
    }
}
