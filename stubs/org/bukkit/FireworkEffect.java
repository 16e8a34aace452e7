// Stand-in for the Bukkit server: a firework's burst, made with its builder.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

public final class FireworkEffect {

	public enum Type {
		BALL_LARGE, BURST, CREEPER
	}

	private Type type;
	private final List<Color> colors = new ArrayList<Color>();
	private final List<Color> fadeColors = new ArrayList<Color>();
	private boolean flicker;
	private boolean trail;

	private FireworkEffect() {
	}

	public static Builder builder() {
		return new Builder();
	}

	@Override
	public String toString() {
		return type + " " + colors + " fade " + fadeColors + (flicker ? " flicker" : "") + (trail ? " trail" : "");
	}

	public static final class Builder {

		private final FireworkEffect effect = new FireworkEffect();

		public Builder with(Type type) {
			effect.type = type;
			return this;
		}

		public Builder withColor(Color color) {
			effect.colors.add(color);
			return this;
		}

		public Builder withFade(Color color) {
			effect.fadeColors.add(color);
			return this;
		}

		public Builder flicker(boolean flicker) {
			effect.flicker = flicker;
			return this;
		}

		public Builder trail(boolean trail) {
			effect.trail = trail;
			return this;
		}

		/**
		 * Returns the one effect this builder edits, where Bukkit builds a new one. An unset type
		 * stays null here, not BALL.
		 */
		public FireworkEffect build() {
			return effect;
		}
	}
}
