// The host's part for the README's start command.
import dev.ftb.mods.ftbquests.client.ClientQuestFile;
import dev.ftb.mods.ftbquests.quest.*;
import dev.ftb.mods.ftbteams.api.*;
import dev.ftb.mods.ftbteams.api.event.*;

import java.util.UUID;

import net.fabricmc.loader.stub.FabricLauncher;
import net.minecraft.*;

public class Example {

    public static void main(String[] args) throws Exception {
        // Calls every main entrypoint listed in fabric.mod.json, so the mod is initialized before
        // any quest data is looked up.
        FabricLauncher.startGame();
        TeamManager teams = FTBTeamsAPI.api().getManager();
        Team party = new Team(new UUID(0, 100));
        ServerQuestFile server = new ServerQuestFile();
        // Fixed UUIDs keep the printed ids the same from run to run.
        class_3222[] players = {new class_3222(new UUID(0, 1)), new class_3222(new UUID(0, 2))};
        for (class_3222 player : players) {
            teams.createPersonalTeam(player.method_5667());
            teams.setParty(player.method_5667(), party);
            server.playerLoggedIn(new PlayerLoggedInAfterTeamEvent(player, party));
        }
        // Adds completion id 1 to whichever data player 1's lookup returns; the loop below shows
        // whether player 2's data holds it too.
        server.getTeamData(players[0]).orElseThrow().completed.add(1L);
        for (class_3222 player : players) {
            TeamData data = server.getTeamData(player).orElseThrow();
            System.out.println("Player " + player.method_5667() + " (party " + party.getId() + "): data " + data.getTeamId() + ", completed "
                    + data.completed + ", isPlayerOnTeam " + server.isPlayerOnTeam(player, data));
        }
        UUID id = players[0].method_5667();
        // Gives back the personal team made in the first loop, because createPersonalTeam uses
        // computeIfAbsent.
        Team own = teams.createPersonalTeam(id);
        teams.setParty(id, null);
        // ServerQuestFile.playerChangedTeam copies the previous team's completions into the new
        // team's data, so the print shows whether that copy still happens.
        server.playerChangedTeam(new PlayerChangedTeamEvent(party, own));
        System.out.println("Player 1 leaves. Party completed " + server.getOrCreateTeamData(party).completed
                + ", player 1's team completed " + server.getOrCreateTeamData(own).completed);
        ClientQuestFile client = new ClientQuestFile();
        client.selfTeamData = client.getOrCreateTeamData(party);
        class_1657 local = class_310.method_1551().field_1724 = new class_1657(new class_1937(true), id);
        // isPlayerOnTeam is asked about data created for player 1's own UUID rather than the party
        // id.
        System.out.println("Client, player 1, selfTeamData the party's: getTeamData " + client.getTeamData(local)
                .map(TeamData::getTeamId) + ", isPlayerOnTeam " + client.isPlayerOnTeam(local, client.getOrCreateTeamData(id)));
    }
}
