// Stand-in for FTB Quests' quest file: team data by team id.
package dev.ftb.mods.ftbquests.quest;

import dev.ftb.mods.ftbteams.api.FTBTeamsAPI;
import dev.ftb.mods.ftbteams.api.Team;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_1657;

public abstract class BaseQuestFile {

    public final Map<UUID, TeamData> teamDataMap = new HashMap<>();

    public TeamData getOrCreateTeamData(UUID teamId) {
        return teamDataMap.computeIfAbsent(teamId, TeamData::new);
    }

    public TeamData getOrCreateTeamData(Team team) {
        return getOrCreateTeamData(team.getId());
    }

    public Optional<TeamData> getTeamData(class_1657 player) {
        return Optional.ofNullable(FTBTeamsAPI.api().getManager().getCurrentTeam(player.method_5667()))
                .map(team -> teamDataMap.get(team.getId()));
    }

    public abstract boolean isPlayerOnTeam(class_1657 player, TeamData teamData);
}
