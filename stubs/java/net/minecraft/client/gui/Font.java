// Stand-in for Minecraft's font: every character 6 pixels wide.
package net.minecraft.client.gui;

public class Font {
  public int width(String text) {
    return text.length() * 6;
  }

  public String plainSubstrByWidth(String text, int width) {
    return text.substring(0, Math.min(text.length(), Math.max(0, width / 6)));
  }
}
