// Stand-in for Minecraft's item entity: a stack lying on the ground.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
  private final ItemStack stack;

  public ItemEntity(Level level, double x, double z, ItemStack stack) {
    super(level, 0.25, 0.25);
    this.x = x;
    this.z = z;
    this.stack = stack;
  }

  public ItemStack getItem() {
    return stack;
  }

  /**
   * No pickup delay or owner check here, unlike Minecraft's item entity.
   */
  public void playerTouch(Player player) {
    player.add(stack);
    if (stack.isEmpty()) {
      discard();
    }
  }
}
