/*
 * Mod entry point: at initialization it forces the config to load and logs whether per-player
 * progress is on.
 */
package dev.obnozo.ftbqnosharing;

import com.mojang.logging.LogUtils;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;

public class NoSharingMod implements ModInitializer {

    public static final String MOD_ID = "ftbqnosharing";
    public static final Logger LOGGER = LogUtils.getLogger();

    @Override
    public void onInitialize() {
        LOGGER.info("FTB Quests: No Sharing loaded (per-player progress {})",
                NoSharingConfig.enabled() ? "ENABLED" : "disabled by config");
    }
}
