// Stand-in for Minecraft's window: 640×360 after GUI scale.
package com.mojang.blaze3d.platform;

public class Window {
  public int getGuiScaledWidth() {
    return 640;
  }

  public int getGuiScaledHeight() {
    return 360;
  }
}
