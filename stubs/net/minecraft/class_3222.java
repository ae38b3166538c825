// Stand-in for Minecraft's server player (intermediary name).
package net.minecraft;

import java.util.UUID;

public class class_3222 extends class_1657 {

    public class_3222(UUID uuid) {
        super(new class_1937(false), uuid);
    }
}
