// Stand-in for Minecraft's GUI drawing: records each call as a line, at screen coordinates.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

public class GuiGraphicsExtractor {
  public final List<String> lines = new ArrayList<>();
  private final Matrix3x2fStack pose = new Matrix3x2fStack(16);

  public Matrix3x2fStack pose() {
    return pose;
  }

  public void blit(String pipeline, Identifier texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight, int color) {
    // A texture file that does not exist throws here; Minecraft instead draws its missing-texture
    // placeholder.
    if (GuiGraphicsExtractor.class.getClassLoader().getResource("assets/" + texture.namespace() + "/" + texture.path()) == null) {
      throw new IllegalStateException("Missing texture " + texture);
    }
    lines.add(String.format("blit %s %s uv %.0f,%.0f size %dx%d color %08X", texture, at(x, y), u, v, width, height, color));
  }

  public void item(ItemStack stack, int x, int y) {
    lines.add("item " + stack.id + " " + stack.getCount() + " " + at(x, y));
  }

  public void text(Font font, String text, int x, int y, int color) {
    lines.add(String.format("text \"%s\" %s color %08X", text, at(x, y), color));
  }

  private String at(int x, int y) {
    Vector2f screen = pose.transformPosition(new Vector2f(x, y));
    return "at " + Math.round(screen.x) + "," + Math.round(screen.y);
  }
}
