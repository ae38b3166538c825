// Stand-in for an FTB Teams team.
package dev.ftb.mods.ftbteams.api;

import java.util.UUID;

public class Team {

    private final UUID id;

    public Team(UUID id) {
        this.id = id;
    }

    public UUID getId() {
        return id;
    }
}
