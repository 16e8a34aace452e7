// Stand-in for the Bukkit server: a firework colour.
package org.bukkit;

public final class Color {

	public static final Color WHITE = fromRGB(255, 255, 255);
	public static final Color LIME = fromRGB(0, 255, 0);
	public static final Color PURPLE = fromRGB(128, 0, 128);
	public static final Color ORANGE = fromRGB(255, 165, 0);

	private final int rgb;

	private Color(int rgb) {
		this.rgb = rgb;
	}

	/**
	 * No 0 to 255 check here, unlike Bukkit, which throws.
	 */
	public static Color fromRGB(int red, int green, int blue) {
		return new Color(red << 16 | green << 8 | blue);
	}

	@Override
	public String toString() {
		return String.format("#%06X", rgb);
	}
}
