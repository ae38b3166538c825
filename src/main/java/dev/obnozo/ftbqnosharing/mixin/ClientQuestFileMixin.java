/*
 * Mixin on the client quest file that widens its team-membership check. After the original
 * isPlayerOnTeam returns false, the result becomes true when the team data's id equals the
 * player's personal team id, which on the client is the player's own UUID.
 */
package dev.obnozo.ftbqnosharing.mixin;

import dev.obnozo.ftbqnosharing.NoSharingConfig;
import dev.obnozo.ftbqnosharing.PersonalTeams;
import dev.ftb.mods.ftbquests.client.ClientQuestFile;
import dev.ftb.mods.ftbquests.quest.TeamData;

import net.minecraft.class_1657;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Client-side half of the personal-team logic: a player also counts as on a team
 * whose id matches their personal team id.
 */
@Mixin(value = ClientQuestFile.class, remap = false)
public abstract class ClientQuestFileMixin {

    @Inject(method = "isPlayerOnTeam", at = @At("RETURN"), cancellable = true)
    private void ftbqnosharing$personalTeamCounts(class_1657 player, TeamData teamData,
                                                  CallbackInfoReturnable<Boolean> cir) {
        // Only a false result is ever replaced, so this can add membership but never remove it.
        if (NoSharingConfig.enabled()
                && !cir.getReturnValue()
                && teamData.getTeamId().equals(PersonalTeams.personalTeamId(player))) {
            cir.setReturnValue(true);
        }
    }
}
