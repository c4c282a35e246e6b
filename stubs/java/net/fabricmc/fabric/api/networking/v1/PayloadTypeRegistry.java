// Stand-in for Fabric API's payload type registry: one a direction, with codecs and receivers.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public final class PayloadTypeRegistry {
  private static final PayloadTypeRegistry SERVERBOUND = new PayloadTypeRegistry();
  private static final PayloadTypeRegistry CLIENTBOUND = new PayloadTypeRegistry();
  private final Map<CustomPacketPayload.Type<?>, StreamCodec<RegistryFriendlyByteBuf, ?>> codecs = new HashMap<>();
  public final Map<CustomPacketPayload.Type<?>, BiConsumer<?, ?>> receivers = new HashMap<>();

  public static PayloadTypeRegistry serverboundPlay() {
    return SERVERBOUND;
  }

  public static PayloadTypeRegistry clientboundPlay() {
    return CLIENTBOUND;
  }

  public <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type, StreamCodec<RegistryFriendlyByteBuf, T> codec) {
    // A second registration of the same type silently replaces the codec here; Fabric API rejects
    // a duplicate registration with an exception.
    codecs.put(type, codec);
  }

  /** Writes the payload with its type's codec, reads it back from those bytes and hands it to the receiver. */
  @SuppressWarnings("unchecked")
  public <C> void send(CustomPacketPayload payload, C context) {
    StreamCodec<RegistryFriendlyByteBuf, CustomPacketPayload> codec = (StreamCodec<RegistryFriendlyByteBuf, CustomPacketPayload>) codecs.get(payload.type());
    RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
    codec.encode(buffer, payload);
    CustomPacketPayload received = codec.decode(buffer);
    System.out.println((this == SERVERBOUND ? "client -> server: " : "server -> client: ") + received);
    ((BiConsumer<CustomPacketPayload, C>) receivers.get(received.type())).accept(received, context);
  }
}
