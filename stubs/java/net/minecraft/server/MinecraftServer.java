// Stand-in for Minecraft's integrated server: queued tasks, then its player touches items.
package net.minecraft.server;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Queue;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;

public class MinecraftServer {
  private final Queue<Runnable> tasks = new ArrayDeque<>();
  private final ServerPlayer player;

  public MinecraftServer(ServerPlayer player) {
    this.player = player;
  }

  public void execute(Runnable task) {
    tasks.add(task);
  }

  public void tick() {
    for (Runnable task; (task = tasks.poll()) != null; ) {
      task.run();
    }
    for (Entity entity : new ArrayList<>(player.level().entities)) {
      // Grows the box by 1.0 on all axes; Minecraft's player pickup uses 1.0 horizontally and 0.5
      // vertically.
      if (entity instanceof ItemEntity item && item.getBoundingBox().intersects(player.getBoundingBox().inflate(1.0))) {
        item.playerTouch(player);
      }
    }
  }
}
