/*
 * Builds the displacement vector between two locations.
 */
package io.github.melsarix.magick.util;

import org.bukkit.Location;
import org.bukkit.util.Vector;

public final class VectorUtil {
	
	public static final Vector vectorFromTo(Location loc1, Location loc2) {
		return vectorFromTo(loc1.toVector(), loc2.toVector());
	}
	private static final Vector vectorFromTo(Vector vector1, Vector vector2) {
		// The result points from the first to the second location; for example, from (1,0,0) to
		// (4,2,0) gives (3,2,0).
		return vector2.subtract(vector1);
	}
}
