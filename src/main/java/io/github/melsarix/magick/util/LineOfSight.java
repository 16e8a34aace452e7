package io.github.melsarix.magick.util;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.util.Vector;

public class LineOfSight {

	/**
	 * The nearest entity in front of the viewer's eyes, within a block of its line of sight and no
	 * farther than "magick.sight.los", or null when there is none. A living body is aimed at halfway
	 * between its feet and its eyes.
	 */
	public static Entity getLineOfSight(LivingEntity viewer) {
		int range = Bukkit.getPluginManager().getPlugin("Magick").getConfig().getInt("magick.sight.los");
		Location eye = viewer.getEyeLocation();
		Vector facing = eye.getDirection();
		Entity nearest = null;
		// Starting at the range drops hits farther along the sight than it, which the box query
		// can still return.
		double nearestDistance = range;
		for (Entity e : viewer.getNearbyEntities(range, range, range)) {
			Vector body = e.getLocation().toVector();
			if (e instanceof LivingEntity) {
				body.add(((LivingEntity) e).getEyeLocation().toVector()).multiply(0.5);
			}
			Vector offset = body.subtract(eye.toVector());
			// Distance along the line of sight, then the square of the distance off it
			double distance = offset.dot(facing);
			// Skips what is behind the eye, no nearer than the best so far, or over a block off
			// the line. An offset of (2,0,2) with facing +z is 2 along and 8-4=4 off, so it is
			// skipped.
			if (distance <= 0 || distance > nearestDistance
					|| offset.lengthSquared() - distance * distance > 1) {
				continue;
			}
			nearest = e;
			nearestDistance = distance;
		}
		return nearest;
	}
}
