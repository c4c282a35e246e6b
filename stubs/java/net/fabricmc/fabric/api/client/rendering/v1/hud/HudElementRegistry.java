// Stand-in for Fabric API's HUD element registry: the HUD's layers in drawing order.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.*;
import java.util.function.BiConsumer;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;

public final class HudElementRegistry {
  /**
   * Only the chat layer is listed here, and it draws nothing, unlike the game's chat.
   */
  public static final List<Map.Entry<Identifier, BiConsumer<GuiGraphicsExtractor, Float>>> ELEMENTS =
      new ArrayList<>(List.of(Map.entry(VanillaHudElements.CHAT, (graphics, partialTick) -> { })));

  public static void attachElementBefore(Identifier before, Identifier id, BiConsumer<GuiGraphicsExtractor, Float> element) {
    int index = 0;
    while (!ELEMENTS.get(index).getKey().equals(before)) {
      index++;
    }
    ELEMENTS.add(index, Map.entry(id, element));
  }
}
