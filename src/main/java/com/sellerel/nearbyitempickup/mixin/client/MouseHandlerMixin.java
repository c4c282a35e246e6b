package com.sellerel.nearbyitempickup.mixin.client;

import com.sellerel.nearbyitempickup.client.NearbyItemPickupClient;
import net.minecraft.client.MouseHandler;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

// While the nearby list is shown, the wheel moves its selection instead of the hotbar.
@Mixin(MouseHandler.class)
public abstract class MouseHandlerMixin {

	@Inject(method = "onScroll", at = @At("HEAD"), cancellable = true)
	private void nearbyItemPickup$scrollList(long window, double horizontal, double vertical, CallbackInfo ci) {
		if (NearbyItemPickupClient.handleMouseScroll(vertical)) {
			ci.cancel();
		}
	}
}
