// Stand-in for Fabric API's server-side play networking.
package net.fabricmc.fabric.api.networking.v1;

import java.util.function.BiConsumer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public final class ServerPlayNetworking {
  public static <T extends CustomPacketPayload> void registerGlobalReceiver(CustomPacketPayload.Type<T> type, BiConsumer<T, Context> handler) {
    PayloadTypeRegistry.serverboundPlay().receivers.put(type, handler);
  }

  /**
   * Ignores player and hands the payload straight to the one local client.
   */
  public static void send(ServerPlayer player, CustomPacketPayload payload) {
    PayloadTypeRegistry.clientboundPlay().send(payload, new ClientPlayNetworking.Context(Minecraft.getInstance()));
  }

  public record Context(MinecraftServer server, ServerPlayer player) {
  }
}
