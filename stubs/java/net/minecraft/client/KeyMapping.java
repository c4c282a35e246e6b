// Stand-in for Minecraft's key mapping: a named action on a key, counting unconsumed presses.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.resources.Identifier;

public class KeyMapping {
  public static final List<KeyMapping> ALL = new ArrayList<>();
  public final String name;
  public final Category category;
  public int key;
  private int clickCount;

  public KeyMapping(String name, InputConstants.Type type, int key, Category category) {
    this.name = name;
    this.key = key;
    this.category = category;
  }

  public static void click(int key) {
    for (KeyMapping mapping : ALL) {
      if (mapping.key == key) {
        mapping.clickCount++;
      }
    }
  }

  /** Clicks read each mapping's current key, so there is no key table to rebuild. */
  public static void resetMapping() {
  }

  public void setKey(InputConstants.Key key) {
    this.key = key.value();
  }

  public boolean matches(KeyEvent event) {
    return event.key() == key;
  }

  public boolean consumeClick() {
    if (clickCount == 0) {
      return false;
    }
    clickCount--;
    return true;
  }

  public record Category(Identifier id) {
    public static Category register(Identifier id) {
      return new Category(id);
    }
  }
}
