/*
 * Lazily loads a single on/off flag from a JSON file in the Fabric config directory and keeps it
 * for the rest of the run; a missing file is created with the default, and any read failure falls
 * back to on.
 */
package dev.obnozo.ftbqnosharing;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

/** Minimal config: a single on/off switch persisted in {@code config/ftbqnosharing.json}. */
public final class NoSharingConfig {

    private static final String DEFAULT_JSON = "{\n  \"enabled\": true\n}\n";

    /**
     * Null means not loaded yet; volatile lets the unlocked fast path in enabled() see the value
     * once another thread has stored it.
     */
    private static volatile Boolean enabled;

    private NoSharingConfig() {
    }

    public static boolean enabled() {
        Boolean v = enabled;
        if (v == null) {
            synchronized (NoSharingConfig.class) {
                // Checked again under the lock so that two first callers racing here read the file
                // only once.
                if (enabled == null) {
                    enabled = load();
                }
                v = enabled;
            }
        }
        return v;
    }

    private static boolean load() {
        Path file = FabricLoader.getInstance().getConfigDir().resolve("ftbqnosharing.json");
        try {
            if (!Files.exists(file)) {
                Files.writeString(file, DEFAULT_JSON);
                return true;
            }
            try (Reader reader = Files.newBufferedReader(file)) {
                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                // A missing key counts as enabled, so {} reads as true and {"enabled": false}
                // reads as false.
                return !json.has("enabled") || json.get("enabled").getAsBoolean();
            }
        } catch (Exception e) {
            NoSharingMod.LOGGER.error("Could not read {}, defaulting to enabled", file, e);
            return true;
        }
    }
}
