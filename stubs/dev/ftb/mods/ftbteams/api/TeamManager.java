// Stand-in for FTB Teams' team manager.
package dev.ftb.mods.ftbteams.api;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

public class TeamManager {

    private final Map<UUID, Team> personal = new HashMap<>();
    private final Map<UUID, Team> parties = new HashMap<>();

    public Optional<Team> getPlayerTeamForPlayerID(UUID player) {
        return Optional.ofNullable(personal.get(player));
    }

    public Team createPersonalTeam(UUID player) {
        return personal.computeIfAbsent(player, Team::new);
    }

    /** A null party takes the player out of theirs. */
    public void setParty(UUID player, Team party) {
        parties.put(player, party);
    }

    public Team getCurrentTeam(UUID player) {
        Team party = parties.get(player);
        return party != null ? party : personal.get(player);
    }
}
