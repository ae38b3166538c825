package dev.obnozo.ftbqnosharing.mixin;

import dev.obnozo.ftbqnosharing.NoSharingConfig;
import dev.obnozo.ftbqnosharing.PersonalTeams;
import dev.ftb.mods.ftbquests.quest.ServerQuestFile;
import dev.ftb.mods.ftbquests.quest.TeamData;
import dev.ftb.mods.ftbteams.api.Team;
import dev.ftb.mods.ftbteams.api.event.PlayerChangedTeamEvent;
import dev.ftb.mods.ftbteams.api.event.PlayerLoggedInAfterTeamEvent;

import net.minecraft.class_1657;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Server-side: pick each player's own team on login and stop merging on team changes. */
@Mixin(value = ServerQuestFile.class, remap = false)
public abstract class ServerQuestFileMixin {

    /**
     * Set at the head of playerLoggedIn and cleared at its return, with the ModifyArg reading it
     * in between; it holds one player, so it is only meaningful during a single playerLoggedIn
     * call.
     */
    private static class_3222 ftbqnosharing$loggingIn;

    /** Remember which player this login event is for, if the mod is enabled. */
    @Inject(method = "playerLoggedIn", at = @At("HEAD"))
    private void ftbqnosharing$rememberLoginPlayer(PlayerLoggedInAfterTeamEvent event, CallbackInfo ci) {
        // Storing null when disabled makes the ModifyArg below pass its argument through
        // unchanged.
        ftbqnosharing$loggingIn = NoSharingConfig.enabled() ? event.getPlayer() : null;
    }

    /**
     * Create the TeamData for the team FTB Teams reports for the logging-in player
     * instead of the team passed in by the login handler.
     */
    @ModifyArg(method = "playerLoggedIn",
            at = @At(value = "INVOKE",
                    target = "getOrCreateTeamData(Ldev/ftb/mods/ftbteams/api/Team;)Ldev/ftb/mods/ftbquests/quest/TeamData;"),
            index = 0)
    private Team ftbqnosharing$personalTeamOnLogin(Team partyOrPersonal) {
        // Null means the mod is disabled or the call is outside the playerLoggedIn head-to-return
        // window.
        class_3222 player = ftbqnosharing$loggingIn;
        if (player == null) {
            return partyOrPersonal;
        }
        // No team found: keep the original argument.
        return PersonalTeams.serverTeam(player.method_5667()).orElse(partyOrPersonal);
    }

    /**
     * Cleared on return so the static field doesn't keep the player referenced after login.
     */
    @Inject(method = "playerLoggedIn", at = @At("RETURN"))
    private void ftbqnosharing$forgetLoginPlayer(PlayerLoggedInAfterTeamEvent event, CallbackInfo ci) {
        ftbqnosharing$loggingIn = null;
    }

    /**
     * Skip FTB Quests' handling of team changes entirely, so progress isn't merged
     * into the new team when a player joins or leaves one.
     */
    @Inject(method = "playerChangedTeam", at = @At("HEAD"), cancellable = true)
    private void ftbqnosharing$noMergeOnTeamChange(PlayerChangedTeamEvent event, CallbackInfo ci) {
        // Cancelling at HEAD skips the whole method, so none of FTB Quests' team-change handling
        // runs while enabled, not only the merge.
        if (NoSharingConfig.enabled()) {
            ci.cancel();
        }
    }

    /**
     * Also count a player as on a team whose id matches their personal team id.
     */
    @Inject(method = "isPlayerOnTeam", at = @At("RETURN"), cancellable = true)
    private void ftbqnosharing$personalTeamCounts(class_1657 player, TeamData teamData,
                                                  CallbackInfoReturnable<Boolean> cir) {
        // Same rule as the client mixin, but here personalTeamId gives the FTB Teams team id,
        // falling back to the player's UUID.
        if (NoSharingConfig.enabled()
                && !cir.getReturnValue()
                && teamData.getTeamId().equals(PersonalTeams.personalTeamId(player))) {
            cir.setReturnValue(true);
        }
    }
}
