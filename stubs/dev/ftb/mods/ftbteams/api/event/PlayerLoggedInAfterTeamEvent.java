// Stand-in for FTB Teams' login event.
package dev.ftb.mods.ftbteams.api.event;

import dev.ftb.mods.ftbteams.api.Team;

import net.minecraft.class_3222;

public class PlayerLoggedInAfterTeamEvent {

    private final class_3222 player;
    private final Team team;

    public PlayerLoggedInAfterTeamEvent(class_3222 player, Team team) {
        this.player = player;
        this.team = team;
    }

    public class_3222 getPlayer() {
        return player;
    }

    public Team getTeam() {
        return team;
    }
}
