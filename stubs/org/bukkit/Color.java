/* Stand-in for Bukkit's Color. */
package org.bukkit;

public final class Color {

    private final int rgb;

    private Color(int rgb) { this.rgb = rgb; }

    /**
     * Drops bits above 24, where Bukkit throws IllegalArgumentException.
     */
    public static Color fromRGB(int rgb) { return new Color(rgb & 0xFFFFFF); }

    public int asRGB() { return rgb; }
}
