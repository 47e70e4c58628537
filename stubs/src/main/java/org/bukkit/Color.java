// Stand-in for the game server's Bukkit API.
package org.bukkit;

public final class Color {
	private final int rgb;

	private Color(int rgb) { this.rgb = rgb; }

	/**
	 * Takes any int, unlike Bukkit, which rejects values above 24 bits.
	 */
	public static Color fromRGB(int rgb) { return new Color(rgb); }
	public static Color fromRGB(int red, int green, int blue) { return new Color(red << 16 | green << 8 | blue); }
	public static Color fromBGR(int blue, int green, int red) { return fromRGB(red, green, blue); }
	public int asRGB() { return rgb; }
}
