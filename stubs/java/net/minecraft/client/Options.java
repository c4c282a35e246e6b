// Stand-in for Minecraft's options: the vanilla key mapping that the mod reads.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.resources.Identifier;

public class Options {
  public final KeyMapping keySwapOffhand = new KeyMapping("key.swapOffhand", InputConstants.Type.KEYBOARD, 70,
      KeyMapping.Category.register(Identifier.fromNamespaceAndPath("minecraft", "inventory")));

  public Options() {
    KeyMapping.ALL.add(keySwapOffhand);
  }
}
