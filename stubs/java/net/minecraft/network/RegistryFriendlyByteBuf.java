// Stand-in for Minecraft's packet buffer: var-ints and strings.
package net.minecraft.network;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public class RegistryFriendlyByteBuf {
  private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
  private int readIndex;

  public void writeVarInt(int value) {
    while ((value & ~0x7F) != 0) {
      bytes.write(value & 0x7F | 0x80);
      value >>>= 7;
    }
    bytes.write(value);
  }

  public int readVarInt() {
    int value = 0;
    // No cap on the var-int length here; Minecraft's reader throws once a var-int runs past five
    // bytes.
    for (int shift = 0; ; shift += 7) {
      byte next = bytes.toByteArray()[readIndex++];
      value |= (next & 0x7F) << shift;
      if (next >= 0) {
        return value;
      }
    }
  }

  public void writeUtf(String text) {
    byte[] utf = text.getBytes(StandardCharsets.UTF_8);
    writeVarInt(utf.length);
    bytes.writeBytes(utf);
  }

  public String readUtf() {
    int length = readVarInt();
    String text = new String(bytes.toByteArray(), readIndex, length, StandardCharsets.UTF_8);
    readIndex += length;
    return text;
  }
}
