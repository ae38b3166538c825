// Stand-in for FTB Teams' team change event.
package dev.ftb.mods.ftbteams.api.event;

import dev.ftb.mods.ftbteams.api.Team;

public class PlayerChangedTeamEvent {

    private final Team previousTeam;
    private final Team team;

    public PlayerChangedTeamEvent(Team previousTeam, Team team) {
        this.previousTeam = previousTeam;
        this.team = team;
    }

    public Team getPreviousTeam() {
        return previousTeam;
    }

    public Team getTeam() {
        return team;
    }
}
