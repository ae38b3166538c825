package dev.obnozo.ftbqnosharing;

import dev.ftb.mods.ftbquests.client.ClientQuestFile;
import dev.ftb.mods.ftbquests.quest.BaseQuestFile;
import dev.ftb.mods.ftbquests.quest.TeamData;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_1657;
import net.minecraft.class_310;

/**
 * Client-only helpers, kept in their own class so that client-only classes such
 * as {@link ClientQuestFile} are never loaded on a dedicated server. This class is
 * only referenced from code paths that first check that the level is client-side.
 */
public final class ClientBridge {

    private ClientBridge() {
    }

    /**
     * The client's own per-player team data, or empty if the given player isn't
     * the local player.
     */
    public static Optional<TeamData> localTeamData(BaseQuestFile file, class_1657 player) {
        // Empty when mc.field_1724 is null or is a different player, so the caller keeps the
        // original lookup for everyone but the player in mc.field_1724.
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null || !mc.field_1724.method_5667().equals(player.method_5667())) {
            return Optional.empty();
        }

        UUID personalId = player.method_5667();
        // selfTeamData is reused only when its team id is this player's UUID; otherwise
        // getOrCreateTeamData is called with that UUID.
        if (file instanceof ClientQuestFile clientFile
                && clientFile.selfTeamData != null
                && personalId.equals(clientFile.selfTeamData.getTeamId())) {
            return Optional.of(clientFile.selfTeamData);
        }
        return Optional.of(file.getOrCreateTeamData(personalId));
    }
}
