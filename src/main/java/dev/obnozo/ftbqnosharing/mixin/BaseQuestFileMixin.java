package dev.obnozo.ftbqnosharing.mixin;

import dev.obnozo.ftbqnosharing.ClientBridge;
import dev.obnozo.ftbqnosharing.NoSharingConfig;
import dev.obnozo.ftbqnosharing.PersonalTeams;
import dev.ftb.mods.ftbquests.quest.BaseQuestFile;
import dev.ftb.mods.ftbquests.quest.TeamData;

import java.util.Optional;

import net.minecraft.class_1657;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Makes {@code getTeamData} return the player's own quest-progress data instead
 * of the default lookup.
 */
@Mixin(value = BaseQuestFile.class, remap = false)
public abstract class BaseQuestFileMixin {

    /**
     * Replaces the result only when one is found; leaving cir untouched lets the original
     * getTeamData run, and a disabled config changes nothing.
     */
    @Inject(method = "getTeamData", at = @At("HEAD"), cancellable = true)
    private void ftbqnosharing$ownTeamData(class_1657 player, CallbackInfoReturnable<Optional<TeamData>> cir) {
        if (!NoSharingConfig.enabled()) {
            return;
        }

        // Cast through Object because the mixin class isn't a BaseQuestFile at compile time.
        BaseQuestFile self = (BaseQuestFile) (Object) this;

        // This side check must come before any ClientBridge call so its client-only classes are
        // never loaded on a dedicated server.
        if (player.method_37908().method_8608()) {
            // Client: only the local player's own data is resolved here; any other
            // player falls back to the original lookup.
            Optional<TeamData> own = ClientBridge.localTeamData(self, player);
            if (own.isPresent()) {
                cir.setReturnValue(own);
            }
            return;
        }

        // Server: the data of the player's team from FTB Teams.
        Optional<TeamData> own = PersonalTeams.serverTeam(player.method_5667()).map(self::getOrCreateTeamData);
        if (own.isPresent()) {
            cir.setReturnValue(own);
        }
    }
}
