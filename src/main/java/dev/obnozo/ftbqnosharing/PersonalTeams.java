package dev.obnozo.ftbqnosharing;

import dev.ftb.mods.ftbteams.api.FTBTeamsAPI;
import dev.ftb.mods.ftbteams.api.Team;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_1657;

/** FTB Teams lookups, split out so all server-team access stays in one place. */
public final class PersonalTeams {

    private PersonalTeams() {
    }

    /** Looks up the FTB Teams team of the given player, if any. */
    public static Optional<Team> serverTeam(UUID playerId) {
        // Empty when FTB Teams has no team for this id.
        return FTBTeamsAPI.api().getManager().getPlayerTeamForPlayerID(playerId);
    }

    /**
     * The id to use for a player's own team. On the server this is the id of
     * their FTB Teams team (or their UUID if none is found); on a client it's
     * just their own UUID.
     */
    public static UUID personalTeamId(class_1657 player) {
        // Client-side levels skip the FTB Teams lookup and use the UUID, matching the id
        // ClientBridge checks against selfTeamData.
        if (player.method_37908().method_8608()) {
            return player.method_5667();
        }
        return serverTeam(player.method_5667()).map(Team::getId).orElse(player.method_5667());
    }
}
