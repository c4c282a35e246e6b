// Stand-in for Minecraft's client and its integrated server: one player in one level.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import java.util.*;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Minecraft {
  private static final Minecraft INSTANCE = new Minecraft();
  public final Level level = new Level();
  public final ServerPlayer player = new ServerPlayer(level);
  public final MinecraftServer server = new MinecraftServer(player);
  public final Gui gui = new Gui();
  public final Options options = new Options();
  public final Font font = new Font();
  public final KeyboardHandler keyboardHandler = new KeyboardHandler();
  public final MouseHandler mouseHandler = new MouseHandler();
  private final Window window = new Window();
  private final Queue<Runnable> tasks = new ArrayDeque<>();

  public static Minecraft getInstance() {
    return INSTANCE;
  }

  public Window getWindow() {
    return window;
  }

  public void execute(Runnable task) {
    tasks.add(task);
  }

  public void tick() {
    ClientTickEvents.START_CLIENT_TICK.invoke(this);
    for (Runnable task; (task = tasks.poll()) != null; ) {
      task.run();
    }
    // Unlike the game, which asks the server to swap hands and skips spectators, this swaps the
    // two stacks directly.
    while (options.keySwapOffhand.consumeClick()) {
      ItemStack offhand = player.offhand;
      player.offhand = player.items[player.selected];
      player.items[player.selected] = offhand;
      System.out.println("swapped hands: main hand " + offhand + ", offhand " + player.offhand);
    }
    ClientTickEvents.END_CLIENT_TICK.invoke(this);
  }
}
