// Stand-in for FTB Quests' client quest file.
package dev.ftb.mods.ftbquests.client;

import dev.ftb.mods.ftbquests.quest.BaseQuestFile;
import dev.ftb.mods.ftbquests.quest.TeamData;

import net.minecraft.class_1657;

public class ClientQuestFile extends BaseQuestFile {

    public TeamData selfTeamData;

    @Override
    public boolean isPlayerOnTeam(class_1657 player, TeamData teamData) {
        return teamData == selfTeamData;
    }
}
