// Stand-in for Minecraft's player: 0.6 by 1.8, health, spectator mode, an offhand and 36 slots of 64, the first 9 the hotbar.
package net.minecraft.world.entity.player;

import java.util.Arrays;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player extends Entity {
  public final ItemStack[] items = new ItemStack[36];
  public ItemStack offhand = ItemStack.EMPTY;
  public int selected;
  public float health = 20.0F;
  public boolean spectator;

  public Player(Level level) {
    super(level, 0.6, 1.8);
    Arrays.fill(items, ItemStack.EMPTY);
  }

  public boolean isAlive() {
    return health > 0.0F;
  }

  public boolean isSpectator() {
    return spectator;
  }

  public void add(ItemStack stack) {
    for (boolean empty : new boolean[] {false, true}) {
      for (int slot = 0; slot < items.length && !stack.isEmpty(); slot++) {
        if (empty ? items[slot].isEmpty() : items[slot].id.equals(stack.id)) {
          if (empty) {
            items[slot] = new ItemStack(stack.id, 0);
          }
          // Every item stacks to 64 here, while the game uses each item's own stack limit.
          int moved = Math.min(stack.getCount(), 64 - items[slot].getCount());
          items[slot].setCount(items[slot].getCount() + moved);
          stack.setCount(stack.getCount() - moved);
        }
      }
    }
  }
}
