// Stand-in for Minecraft's keyboard handler: a press holds the key and clicks its mappings.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.client.input.KeyEvent;

public class KeyboardHandler {
  public void keyPress(long window, int action, KeyEvent event) {
    if (action == InputConstants.PRESS) {
      InputConstants.DOWN.add(event.key());
      KeyMapping.click(event.key());
    } else {
      InputConstants.DOWN.remove(event.key());
    }
  }
}
