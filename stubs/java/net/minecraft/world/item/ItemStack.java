// Stand-in for Minecraft's item stack: an item id and a count; its hover name is the id.
package net.minecraft.world.item;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;

public final class ItemStack {
  public static final ItemStack EMPTY = new ItemStack("air", 0);
  public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> OPTIONAL_STREAM_CODEC = new StreamCodec<>() {
    @Override
    public ItemStack decode(RegistryFriendlyByteBuf buffer) {
      int count = buffer.readVarInt();
      return count <= 0 ? EMPTY : new ItemStack(buffer.readUtf(), count);
    }

    @Override
    public void encode(RegistryFriendlyByteBuf buffer, ItemStack stack) {
      buffer.writeVarInt(stack.count);
      if (stack.count > 0) {
        // Minecraft writes a registry id and components here, not a string.
        buffer.writeUtf(stack.id);
      }
    }
  };
  public final String id;
  private int count;

  public ItemStack(String id, int count) {
    this.id = id;
    this.count = count;
  }

  /**
   * Checks only the count; Minecraft also treats a stack of air as empty.
   */
  public boolean isEmpty() {
    return count <= 0;
  }

  public int getCount() {
    return count;
  }

  public void setCount(int count) {
    this.count = count;
  }

  public ItemStack copy() {
    return isEmpty() ? EMPTY : new ItemStack(id, count);
  }

  public Component getHoverName() {
    return () -> id;
  }

  @Override
  public String toString() {
    return isEmpty() ? "empty" : count + " " + id;
  }
}
