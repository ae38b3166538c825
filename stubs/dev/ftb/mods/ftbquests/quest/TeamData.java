// Stand-in for FTB Quests' team progress.
package dev.ftb.mods.ftbquests.quest;

import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

public class TeamData {

    private final UUID teamId;

    public final Set<Long> completed = new TreeSet<>();

    public TeamData(UUID teamId) {
        this.teamId = teamId;
    }

    public UUID getTeamId() {
        return teamId;
    }
}
