// Stand-in for Fabric API's client tick events.
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.client.Minecraft;

public final class ClientTickEvents {
  public static final ClientTickEvents START_CLIENT_TICK = new ClientTickEvents();
  public static final ClientTickEvents END_CLIENT_TICK = new ClientTickEvents();
  private final List<Consumer<Minecraft>> callbacks = new ArrayList<>();

  public void register(Consumer<Minecraft> callback) {
    callbacks.add(callback);
  }

  public void invoke(Minecraft client) {
    callbacks.forEach(callback -> callback.accept(client));
  }
}
