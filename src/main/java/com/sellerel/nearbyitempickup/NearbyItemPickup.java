/*
 * Lets a client ask the server to pick up one specific dropped item entity by its id and reports
 * back how much was actually taken. The receiver runs on the server thread, rejects unknown,
 * removed, distant or ineligible targets, and otherwise calls the entity's normal touch logic
 * while a thread-local flag is set. The flag is public through isManualPickupAllowed so other code
 * can tell a requested pickup from an ordinary one. Every request gets a result payload echoing
 * its entity id, with an empty stack on any failure.
 */
package com.sellerel.nearbyitempickup;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class NearbyItemPickup implements ModInitializer {

  public static final String MOD_ID = "nearby_item_pickup";
  /**
   * Squared so it compares directly with distanceToSqr, giving a reach of 2.5 blocks.
   */
  public static final double MAX_PICKUP_DISTANCE_SQUARED = 6.25D;
  // True on the server thread only while a requested pickup is being performed.
  private static final ThreadLocal<Boolean> MANUAL_PICKUP = ThreadLocal.withInitial(() -> false);

  public static boolean isManualPickupAllowed() {
    return MANUAL_PICKUP.get();
  }

  private static void performManualPickup(ItemEntity item, Player player) {
    MANUAL_PICKUP.set(true);
    try {
      item.playerTouch(player);
    } finally {
      // Cleared in finally so an exception inside playerTouch cannot leave later touches on this
      // thread marked as manual.
      MANUAL_PICKUP.remove();
    }
  }

  private static void sendPickupResult(ServerPlayer player, int entityId, ItemStack pickedStack) {
    ServerPlayNetworking.send(player, new PickupResultPayload(entityId, pickedStack));
  }

  @Override
  public void onInitialize() {
    // Both payload types are registered before the receiver that reads one and sends the other.
    PayloadTypeRegistry.serverboundPlay().register(PickupRequestPayload.ID, PickupRequestPayload.CODEC);
    PayloadTypeRegistry.clientboundPlay().register(PickupResultPayload.ID, PickupResultPayload.CODEC);

    ServerPlayNetworking.registerGlobalReceiver(PickupRequestPayload.ID, (payload, context) -> {
      // Queued onto the server's main thread, where world lookups and the thread-local flag apply.
      context.server().execute(() -> {
        ServerPlayer player = context.player();
        Entity entity = player.level().getEntity(payload.entityId());
        // Non-item and already removed targets are still answered, so the client is not left
        // waiting.
        if (!(entity instanceof ItemEntity item) || item.isRemoved()) {
          sendPickupResult(player, payload.entityId(), ItemStack.EMPTY);
          return;
        }

        if (!player.isAlive() || player.isSpectator() || player.distanceToSqr(item) > MAX_PICKUP_DISTANCE_SQUARED) {
          sendPickupResult(player, payload.entityId(), ItemStack.EMPTY);
          return;
        }

        // Copied first so the original count and components survive whatever the pickup does to
        // the entity's stack.
        ItemStack before = item.getItem().copy();
        performManualPickup(item, player);
        // A removed entity means the whole stack was taken; for example 16 before and 4 remaining
        // gives 12 collected, and removal gives 16.
        int remaining = item.isRemoved() ? 0 : item.getItem().getCount();
        // Clamped so a stack that grew during the touch reports zero rather than a negative count.
        int collected = Math.max(0, before.getCount() - remaining);
        ItemStack pickedStack = collected == 0 ? ItemStack.EMPTY : before.copy();
        if (!pickedStack.isEmpty()) {
          pickedStack.setCount(collected);
        }
        sendPickupResult(player, payload.entityId(), pickedStack);
      });
    });
  }

  public record PickupRequestPayload(int entityId) implements CustomPacketPayload {
    public static final Type<PickupRequestPayload> ID = new Type<>(Identifier.fromNamespaceAndPath(MOD_ID, "pickup"));
    public static final StreamCodec<RegistryFriendlyByteBuf, PickupRequestPayload> CODEC = CustomPacketPayload.codec(
        PickupRequestPayload::write,
        PickupRequestPayload::new);

    private PickupRequestPayload(RegistryFriendlyByteBuf buffer) {
      this(buffer.readVarInt());
    }

    private void write(RegistryFriendlyByteBuf buffer) {
      buffer.writeVarInt(this.entityId);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
      return ID;
    }
  }

  /**
   * OPTIONAL_STREAM_CODEC lets the empty stack that signals failure be sent.
   */
  public record PickupResultPayload(int entityId, ItemStack pickedStack) implements CustomPacketPayload {
    public static final Type<PickupResultPayload> ID = new Type<>(Identifier.fromNamespaceAndPath(MOD_ID, "pickup_result"));
    public static final StreamCodec<RegistryFriendlyByteBuf, PickupResultPayload> CODEC = CustomPacketPayload.codec(
        PickupResultPayload::write,
        PickupResultPayload::new);

    private PickupResultPayload(RegistryFriendlyByteBuf buffer) {
      this(buffer.readVarInt(), ItemStack.OPTIONAL_STREAM_CODEC.decode(buffer));
    }

    private void write(RegistryFriendlyByteBuf buffer) {
      buffer.writeVarInt(this.entityId);
      ItemStack.OPTIONAL_STREAM_CODEC.encode(buffer, this.pickedStack);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
      return ID;
    }
  }
}
