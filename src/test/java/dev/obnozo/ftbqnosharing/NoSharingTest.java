package dev.obnozo.ftbqnosharing;

import static org.junit.jupiter.api.Assertions.*;

import dev.ftb.mods.ftbquests.client.ClientQuestFile;
import dev.ftb.mods.ftbquests.quest.ServerQuestFile;
import dev.ftb.mods.ftbquests.quest.TeamData;
import dev.ftb.mods.ftbteams.api.FTBTeamsAPI;
import dev.ftb.mods.ftbteams.api.Team;
import dev.ftb.mods.ftbteams.api.TeamManager;
import dev.ftb.mods.ftbteams.api.event.PlayerChangedTeamEvent;
import dev.ftb.mods.ftbteams.api.event.PlayerLoggedInAfterTeamEvent;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.stub.FabricLauncher;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_310;
import net.minecraft.class_3222;

import org.junit.jupiter.api.Test;

class NoSharingTest {

    private static final Path CONFIG = FabricLoader.getInstance().getConfigDir().resolve("ftbqnosharing.json");

    private final TeamManager teams = FTBTeamsAPI.api().getManager();
    private final Team party = new Team(UUID.randomUUID());
    private final ServerQuestFile server = new ServerQuestFile();
    private final ClientQuestFile client = new ClientQuestFile();

    private static String start(String config) throws Exception {
        Files.deleteIfExists(CONFIG);
        if (config != null) {
            Files.writeString(CONFIG, config);
        }
        Field cached = NoSharingConfig.class.getDeclaredField("enabled");
        cached.setAccessible(true);
        cached.set(null, null);
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        FabricLauncher.startGame();
        System.setErr(err);
        return log.toString();
    }

    private class_3222 partyMember(boolean withPersonalTeam) {
        class_3222 player = new class_3222(UUID.randomUUID());
        if (withPersonalTeam) {
            teams.createPersonalTeam(player.method_5667());
        }
        teams.setParty(player.method_5667(), party);
        server.playerLoggedIn(new PlayerLoggedInAfterTeamEvent(player, party));
        return player;
    }

    private static class_1657 clientPlayer(boolean local) {
        class_1657 player = new class_1657(new class_1937(true), UUID.randomUUID());
        if (local) {
            class_310.method_1551().field_1724 = player;
        }
        return player;
    }

    @Test
    void startWritesDefaultConfigAndLogsEnabled() throws Exception {
        assertTrue(start(null).contains("FTB Quests: No Sharing loaded (per-player progress ENABLED)"));
        assertEquals("{\n  \"enabled\": true\n}\n", Files.readString(CONFIG));
    }

    @Test
    void disabledLeavesPartySharing() throws Exception {
        assertTrue(start("{\"enabled\": false}").contains("disabled by config"));
        class_3222 player = partyMember(true);
        TeamData shared = server.getTeamData(player).orElseThrow();
        assertSame(shared, server.getTeamData(partyMember(true)).orElseThrow());
        assertFalse(server.isPlayerOnTeam(player, new TeamData(player.method_5667())));
        shared.completed.add(1L);
        Team own = teams.getPlayerTeamForPlayerID(player.method_5667()).orElseThrow();
        server.playerChangedTeam(new PlayerChangedTeamEvent(party, own));
        assertEquals(shared.completed, server.getOrCreateTeamData(own).completed);
        class_1657 local = clientPlayer(true);
        assertFalse(client.isPlayerOnTeam(local, new TeamData(local.method_5667())));
    }

    @Test
    void serverGivesPartyMembersTheirOwnData() throws Exception {
        start(null);
        for (class_3222 player : new class_3222[] {partyMember(true), partyMember(true)}) {
            assertFalse(server.teamDataMap.containsKey(party.getId()));
            TeamData own = server.getTeamData(player).orElseThrow();
            assertSame(server.teamDataMap.get(player.method_5667()), own);
            assertTrue(server.isPlayerOnTeam(player, own));
            assertTrue(server.isPlayerOnTeam(player, new TeamData(party.getId())));
        }
    }

    @Test
    void serverTeamChangeMergesNothing() throws Exception {
        start(null);
        class_3222 player = partyMember(true);
        server.getOrCreateTeamData(party).completed.add(1L);
        Team own = teams.getPlayerTeamForPlayerID(player.method_5667()).orElseThrow();
        server.playerChangedTeam(new PlayerChangedTeamEvent(party, own));
        assertTrue(server.getOrCreateTeamData(own).completed.isEmpty());
    }

    @Test
    void clientGivesLocalPlayerTheirOwnData() throws Exception {
        start(null);
        class_1657 local = clientPlayer(true);
        client.selfTeamData = new TeamData(local.method_5667());
        assertSame(client.selfTeamData, client.getTeamData(local).orElseThrow());
        client.selfTeamData = new TeamData(party.getId());
        TeamData own = client.getTeamData(local).orElseThrow();
        assertSame(client.teamDataMap.get(local.method_5667()), own);
        assertTrue(client.isPlayerOnTeam(local, own));
    }

    @Test
    void configWithoutKeyOrObjectCountsAsEnabled() throws Exception {
        assertTrue(start("{}").contains("ENABLED"));
        assertTrue(start("[]").matches("(?s).*Could not read.*ENABLED.*"));
    }

    @Test
    void ownLookupKeptForServerPlayerWithoutTeamAndOtherClientPlayer() throws Exception {
        start(null);
        assertEquals(party.getId(), server.getTeamData(partyMember(false)).orElseThrow().getTeamId());
        clientPlayer(true);
        class_1657 other = clientPlayer(false);
        teams.setParty(other.method_5667(), party);
        assertSame(client.getOrCreateTeamData(party), client.getTeamData(other).orElseThrow());
    }
}
