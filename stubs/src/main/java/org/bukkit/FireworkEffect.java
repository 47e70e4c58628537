// Stand-in for the game server's Bukkit API.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

/** Only the colours are kept: the rest is how a firework looks, which no one here draws. */
public final class FireworkEffect {
	public enum Type { BALL, BALL_LARGE, STAR, BURST, CREEPER }

	private final List<Color> colors;

	private FireworkEffect(List<Color> colors) { this.colors = colors; }

	public List<Color> getColors() { return colors; }
	public static Builder builder() { return new Builder(); }

	public static final class Builder {
		private final List<Color> colors = new ArrayList<Color>();

		public Builder flicker(boolean flicker) { return this; }
		public Builder trail(boolean trail) { return this; }
		public Builder withColor(Color color) { colors.add(color); return this; }
		public Builder withFade(Color color) { return this; }
		public Builder with(Type type) { return this; }
		public FireworkEffect build() { return new FireworkEffect(colors); }
	}
}
