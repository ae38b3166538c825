// Stand-in for FTB Teams' team manager: each player's personal team and party.
package dev.ftb.mods.ftbteams.api;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

public class TeamManager {

    private final Map<UUID, Team> personal = new HashMap<>();
    private final Map<UUID, Team> parties = new HashMap<>();

    /** The player's personal team, whose id is the player's UUID; empty for an unknown player. */
    public Optional<Team> getPlayerTeamForPlayerID(UUID player) {
        return Optional.ofNullable(personal.get(player));
    }

    public Team createPersonalTeam(UUID player) {
        return personal.computeIfAbsent(player, Team::new);
    }

    /** Puts the player into the party, or out of theirs when it is null. */
    public void setParty(UUID player, Team party) {
        if (party == null) {
            parties.remove(player);
        } else {
            parties.put(player, party);
        }
    }

    /** The team the player is in now: their party, else their personal team, else null. */
    public Team getCurrentTeam(UUID player) {
        return parties.getOrDefault(player, personal.get(player));
    }
}
