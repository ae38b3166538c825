// Stand-in for Minecraft's player (intermediary name).
package net.minecraft;

import java.util.UUID;

public class class_1657 {

    private final class_1937 level;
    private final UUID uuid;

    /**
     * Minecraft's player constructor also takes a position, rotation and profile.
     */
    public class_1657(class_1937 level, UUID uuid) {
        this.level = level;
        this.uuid = uuid;
    }

    public class_1937 method_37908() {
        return level;
    }

    public UUID method_5667() {
        return uuid;
    }
}
