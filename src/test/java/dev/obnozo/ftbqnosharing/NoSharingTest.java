/*
 * Tests how a config switch changes which progress data a player is given, using the quest files
 * and team manager defined alongside. Each test first calls start, which writes or removes the
 * config file, clears the mod's cached enabled flag and reruns the mod entrypoints while capturing
 * stderr. The helpers then put players into one shared party. With the mod enabled, server and
 * client lookups must return data keyed by the player's own UUID, and a team change must copy no
 * completions. A player with no personal team, or a client player other than the local one, keeps
 * the party lookup; with the mod disabled, party members share one data object.
 */
package dev.obnozo.ftbqnosharing;

import static org.junit.jupiter.api.Assertions.*;

import dev.ftb.mods.ftbquests.client.ClientQuestFile;
import dev.ftb.mods.ftbquests.quest.*;
import dev.ftb.mods.ftbteams.api.*;
import dev.ftb.mods.ftbteams.api.event.*;

import java.io.*;
import java.lang.reflect.Field;
import java.nio.file.*;
import java.util.UUID;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.stub.FabricLauncher;
import net.minecraft.*;

import org.junit.jupiter.api.Test;

class NoSharingTest {

    private static final Path CONFIG = FabricLoader.getInstance().getConfigDir().resolve("ftbqnosharing.json");

    /**
     * FTBTeamsAPI hands out one manager for the whole run, so teams from earlier tests remain;
     * random UUIDs keep each test's players and party apart.
     */
    private final TeamManager teams = FTBTeamsAPI.api().getManager();
    private final Team party = new Team(UUID.randomUUID());
    private final ServerQuestFile server = new ServerQuestFile();
    private final ClientQuestFile client = new ClientQuestFile();

    private static String start(String config) throws Exception {
        Files.deleteIfExists(CONFIG);
        if (config != null) {
            Files.writeString(CONFIG, config);
        }
        // Setting the mod's static enabled field back to null means an earlier start's value is
        // not reused, so the file written just above is read again.
        Field cached = NoSharingConfig.class.getDeclaredField("enabled");
        cached.setAccessible(true);
        cached.set(null, null);
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // The mod's startup messages reach System.err, and autoflush makes them land in the buffer
        // before it is read back as text.
        System.setErr(new PrintStream(log, true));
        FabricLauncher.startGame();
        System.setErr(err);
        return log.toString();
    }

    /**
     * With withPersonalTeam false the player's current team is only the party, the case in which
     * the mod keeps the party lookup; the login event decides which data entry the server creates.
     */
    private class_3222 partyMember(boolean withPersonalTeam) {
        class_3222 player = new class_3222(UUID.randomUUID());
        if (withPersonalTeam) {
            teams.createPersonalTeam(player.method_5667());
        }
        teams.setParty(player.method_5667(), party);
        server.playerLoggedIn(new PlayerLoggedInAfterTeamEvent(player, party));
        return player;
    }

    private static class_1657 localPlayer() {
        return class_310.method_1551().field_1724 = new class_1657(new class_1937(true), UUID.randomUUID());
    }

    @Test
    void startWritesDefaultConfigAndLogsEnabled() throws Exception {
        assertTrue(start(null).contains("FTB Quests: No Sharing loaded (per-player progress ENABLED)"));
        // The default file must match exactly, including the two-space indent and the trailing
        // newline.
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
        // Disabled, the team change copies the party's completions, here the set [1], into the
        // personal team's data.
        assertEquals(shared.completed, server.getOrCreateTeamData(own).completed);
        class_1657 local = localPlayer();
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
            // The player counts as on both their own data and the party's data, so checks against
            // party-keyed data still pass.
            assertTrue(server.isPlayerOnTeam(player, new TeamData(party.getId())));
        }
    }

    @Test
    void serverTeamChangeMergesNothing() throws Exception {
        start(null);
        Team own = teams.createPersonalTeam(partyMember(true).method_5667());
        server.getOrCreateTeamData(party).completed.add(1L);
        server.playerChangedTeam(new PlayerChangedTeamEvent(party, own));
        assertTrue(server.getOrCreateTeamData(own).completed.isEmpty());
    }

    @Test
    void clientGivesLocalPlayerTheirOwnData() throws Exception {
        start(null);
        class_1657 local = localPlayer();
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
        // "[]" parses but is not an object, so the mod logs a read failure and still reports
        // enabled; (?s) lets the dot match across newlines in the captured log.
        assertTrue(start("[]").matches("(?s).*Could not read.*ENABLED.*"));
    }

    @Test
    void ownLookupKeptForServerPlayerWithoutTeamAndOtherClientPlayer() throws Exception {
        start(null);
        assertEquals(party.getId(), server.getTeamData(partyMember(false)).orElseThrow().getTeamId());
        localPlayer();
        class_1657 other = new class_1657(new class_1937(true), UUID.randomUUID());
        teams.setParty(other.method_5667(), party);
        assertSame(client.getOrCreateTeamData(party), client.getTeamData(other).orElseThrow());
    }
}
