// Stand-in for Minecraft's GUI: the HUD's hidden flag, the open screen and the HUD's layers.
package net.minecraft.client.gui;

import java.util.Map;
import java.util.function.BiConsumer;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.resources.Identifier;

public class Gui {
  public final Hud hud = new Hud();
  public String screen;

  public String screen() {
    return screen;
  }

  public void render(GuiGraphicsExtractor graphics) {
    for (Map.Entry<Identifier, BiConsumer<GuiGraphicsExtractor, Float>> element : HudElementRegistry.ELEMENTS) {
      element.getValue().accept(graphics, 1.0F);
    }
  }

  public static class Hud {
    public boolean hidden;

    public boolean isHidden() {
      return hidden;
    }
  }
}
