// Stand-in for Minecraft's client main: runs commands read from standard input, one a line.
package net.minecraft.client.main;

import com.google.gson.Gson;
import com.mojang.blaze3d.platform.InputConstants;
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class Main {
  /**
   * Ignores args, which Minecraft's main parses as launch options, and reads commands from
   * standard input instead of opening a game window.
   */
  public static void main(String[] args) throws Exception {
    Minecraft client = Minecraft.getInstance();
    Player player = client.player;
    GuiGraphicsExtractor frame = new GuiGraphicsExtractor();
    BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
    for (String line; (line = input.readLine()) != null; ) {
      String[] words = line.trim().split("\\s+");
      try {
        switch (words[0]) {
          case "" -> { }
          case "drop" -> {
            ItemEntity item = new ItemEntity(client.level, Double.parseDouble(words[3]), Double.parseDouble(words[4]),
                new ItemStack(words[1], Integer.parseInt(words[2])));
            client.level.entities.add(item);
            System.out.println("dropped " + item.getItem() + " at " + item.x + " " + item.z + " (entity " + item.getId() + ")");
          }
          case "walk" -> {
            player.x = Double.parseDouble(words[1]);
            player.z = Double.parseDouble(words[2]);
            System.out.println("walked to " + player.x + " " + player.z);
          }
          case "give" -> {
            ItemStack stack = new ItemStack(words[1], Integer.parseInt(words[2]));
            player.add(stack);
            System.out.println("gave " + words[1] + ", " + stack.getCount() + " did not fit");
          }
          case "tick" -> {
            int ticks = words.length > 1 ? Integer.parseInt(words[1]) : 1;
            for (int tick = 0; tick < ticks; tick++) {
              Thread.sleep(tick == 0 ? 0 : 50);
              // Client and server tick one after the other on this thread, only when a tick
              // command arrives; Minecraft's integrated server runs its own tick loop on a
              // separate thread.
              client.tick();
              client.server.tick();
              frame = new GuiGraphicsExtractor();
              client.gui.render(frame);
            }
            System.out.println("ticked " + ticks);
          }
          case "scroll" -> {
            client.mouseHandler.onScroll(0L, 0.0D, Double.parseDouble(words[1]));
            System.out.println("scrolled " + words[1]);
          }
          case "key" -> {
            KeyEvent event = new KeyEvent(Integer.parseInt(words[1]));
            client.keyboardHandler.keyPress(0L, InputConstants.PRESS, event);
            client.keyboardHandler.keyPress(0L, InputConstants.RELEASE, event);
            System.out.println("pressed key " + event.key());
          }
          case "screen" -> {
            client.gui.screen = client.gui.screen == null ? "screen" : null;
            System.out.println(client.gui.screen == null ? "screen closed" : "screen open");
          }
          case "hide" -> {
            client.gui.hud.hidden = !client.gui.hud.hidden;
            System.out.println(client.gui.hud.hidden ? "HUD hidden" : "HUD shown");
          }
          case "hud" -> frame.lines.forEach(System.out::println);
          case "inventory" -> {
            System.out.println("hotbar slot " + player.selected + ", offhand " + player.offhand);
            for (int slot = 0; slot < player.items.length; slot++) {
              if (!player.items[slot].isEmpty()) {
                System.out.println("slot " + slot + ": " + player.items[slot]);
              }
            }
          }
          case "controls" -> printControls();
          default -> System.out.println("unknown command: " + words[0]);
        }
      } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
        System.out.println("bad arguments: " + line);
      }
    }
  }

  // The Controls screen
  private static void printControls() throws IOException {
    Map<KeyMapping.Category, List<KeyMapping>> categories = new LinkedHashMap<>();
    KeyMapping.ALL.forEach(mapping -> categories.computeIfAbsent(mapping.category, category -> new ArrayList<>()).add(mapping));
    Map<String, String> names = new HashMap<>();
    for (KeyMapping.Category category : categories.keySet()) {
      // Only the en_us file of each category's namespace is read; Minecraft uses the language the
      // player selected.
      try (InputStream lang = Main.class.getResourceAsStream("/assets/" + category.id().namespace() + "/lang/en_us.json")) {
        if (lang != null) {
          names.putAll(new Gson().fromJson(new InputStreamReader(lang, StandardCharsets.UTF_8), Map.class));
        }
      }
      String key = "key.category." + category.id().namespace() + "." + category.id().path();
      System.out.println(names.getOrDefault(key, key));
      for (KeyMapping mapping : categories.get(category)) {
        // Minecraft shows localized key names; here a letter or digit code prints as that
        // character and anything else as its raw number.
        String keyName = Character.isLetterOrDigit(mapping.key) ? String.valueOf((char) mapping.key) : "key " + mapping.key;
        System.out.println("  " + names.getOrDefault(mapping.name, mapping.name) + ": " + keyName);
      }
    }
  }
}
