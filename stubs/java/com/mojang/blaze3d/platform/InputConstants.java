// Stand-in for Minecraft's input constants: GLFW key codes and the keys held down.
package com.mojang.blaze3d.platform;

import java.util.HashSet;
import java.util.Set;

public final class InputConstants {
  public static final int RELEASE = 0;
  public static final int PRESS = 1;
  public static final Set<Integer> DOWN = new HashSet<>();

  public static boolean isKeyDown(int key) {
    return DOWN.contains(key);
  }

  public enum Type {
    KEYBOARD;

    public Key getOrCreate(int value) {
      return new Key(value);
    }
  }

  public record Key(int value) {
  }
}
