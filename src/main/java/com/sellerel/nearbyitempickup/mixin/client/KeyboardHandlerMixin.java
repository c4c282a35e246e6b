/*
 * Intercepts key presses at the start of KeyboardHandler.keyPress and cancels the rest of the
 * handler when the swap-offhand binding is pressed and NearbyItemPickupClient.queuePhysicalPickup
 * reports that it took the press.
 */
package com.sellerel.nearbyitempickup.mixin.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.sellerel.nearbyitempickup.client.NearbyItemPickupClient;
import net.minecraft.client.KeyboardHandler;
import net.minecraft.client.Minecraft;
import net.minecraft.client.input.KeyEvent;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

// While the nearby list is shown, the swap-offhand key picks up the selected item instead of swapping hands.
@Mixin(KeyboardHandler.class)
public abstract class KeyboardHandlerMixin {

	@Inject(method = "keyPress", at = @At("HEAD"), cancellable = true)
	private void nearbyItemPickup$pickUpWithSwapKey(long window, int action, KeyEvent event, CallbackInfo ci) {
		// The && order means queuePhysicalPickup runs only for a press of the swap-offhand key, so
		// releases and other keys pass through untouched.
		if (action == InputConstants.PRESS
			&& Minecraft.getInstance().options.keySwapOffhand.matches(event)
			&& NearbyItemPickupClient.queuePhysicalPickup()) {
			ci.cancel();
		}
	}
}
