// Stand-in for FTB Quests' server quest file.
package dev.ftb.mods.ftbquests.quest;

import dev.ftb.mods.ftbteams.api.FTBTeamsAPI;
import dev.ftb.mods.ftbteams.api.Team;
import dev.ftb.mods.ftbteams.api.event.PlayerChangedTeamEvent;
import dev.ftb.mods.ftbteams.api.event.PlayerLoggedInAfterTeamEvent;

import net.minecraft.class_1657;

public class ServerQuestFile extends BaseQuestFile {

    public void playerLoggedIn(PlayerLoggedInAfterTeamEvent event) {
        getOrCreateTeamData(event.getTeam());
    }

    public void playerChangedTeam(PlayerChangedTeamEvent event) {
        getOrCreateTeamData(event.getTeam()).completed.addAll(getOrCreateTeamData(event.getPreviousTeam()).completed);
    }

    @Override
    public boolean isPlayerOnTeam(class_1657 player, TeamData teamData) {
        Team team = FTBTeamsAPI.api().getManager().getCurrentTeam(player.method_5667());
        return team != null && team.getId().equals(teamData.getTeamId());
    }
}
