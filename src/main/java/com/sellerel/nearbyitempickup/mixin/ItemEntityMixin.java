package com.sellerel.nearbyitempickup.mixin;

import com.sellerel.nearbyitempickup.NearbyItemPickup;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

// Items are only picked up when the player asks for them from the nearby list.
@Mixin(ItemEntity.class)
public abstract class ItemEntityMixin {

  @Inject(method = "playerTouch", at = @At("HEAD"), cancellable = true)
  private void nearbyItemPickup$onlyManualPickup(Player player, CallbackInfo ci) {
    if (!NearbyItemPickup.isManualPickupAllowed()) {
      ci.cancel();
    }
  }
}
