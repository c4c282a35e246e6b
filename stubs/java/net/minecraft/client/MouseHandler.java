// Stand-in for Minecraft's mouse handler: the wheel moves the hotbar slot when no screen is open.
package net.minecraft.client;

public class MouseHandler {
  public void onScroll(long window, double horizontal, double vertical) {
    Minecraft client = Minecraft.getInstance();
    if (client.gui.screen() == null && vertical != 0.0D) {
      client.player.selected = Math.floorMod(client.player.selected - (int) Math.signum(vertical), 9);
    }
  }
}
