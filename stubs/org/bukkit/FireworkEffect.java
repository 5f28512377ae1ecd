/* Stand-in for Bukkit's FireworkEffect: a firework's burst type and colours. */
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

public final class FireworkEffect {

    public enum Type { BALL, BALL_LARGE, STAR, BURST, CREEPER }

    private final Type type;
    private final List<Color> colors;

    private FireworkEffect(Type type, List<Color> colors) {
        this.type = type;
        this.colors = colors;
    }

    public static Builder builder() { return new Builder(); }

    public Type getType() { return type; }

    public List<Color> getColors() { return colors; }

    public static final class Builder {

        private Type type = Type.BALL;
        private final List<Color> colors = new ArrayList<>();

        public Builder with(Type type) {
            this.type = type;
            return this;
        }

        public Builder withColor(Iterable<?> colors) {
            for (Object color : colors) {
                this.colors.add((Color) color);
            }
            return this;
        }

        /**
         * Builds even with no colours, where Bukkit throws IllegalStateException.
         */
        public FireworkEffect build() { return new FireworkEffect(type, List.copyOf(colors)); }
    }
}
