// Stand-in for Fabric API's client-side play networking.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.function.BiConsumer;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public final class ClientPlayNetworking {
  public static <T extends CustomPacketPayload> void registerGlobalReceiver(CustomPacketPayload.Type<T> type, BiConsumer<T, Context> handler) {
    PayloadTypeRegistry.clientboundPlay().receivers.put(type, handler);
  }

  public static boolean canSend(CustomPacketPayload.Type<?> type) {
    return PayloadTypeRegistry.serverboundPlay().receivers.containsKey(type);
  }

  public static void send(CustomPacketPayload payload) {
    Minecraft client = Minecraft.getInstance();
    // Calls the server receiver at once, in-process; Fabric API sends the packet over the
    // connection instead.
    PayloadTypeRegistry.serverboundPlay().send(payload, new ServerPlayNetworking.Context(client.server, client.player));
  }

  public record Context(Minecraft client) {
  }
}
