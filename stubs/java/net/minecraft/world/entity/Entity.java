// Stand-in for Minecraft's entity: an id, a position on flat ground, a box and a removed flag.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class Entity {
  private static int lastId;
  private final int id = ++lastId;
  private final Level level;
  private final double width;
  private final double height;
  public double x;
  public double z;
  private boolean removed;

  public Entity(Level level, double width, double height) {
    this.level = level;
    this.width = width;
    this.height = height;
  }

  public int getId() {
    return id;
  }

  public Level level() {
    return level;
  }

  public AABB getBoundingBox() {
    return new AABB(x - width / 2, 0, z - width / 2, x + width / 2, height, z + width / 2);
  }

  /**
   * Squares only the x and z gaps; Minecraft's distanceToSqr also counts the vertical gap.
   */
  public double distanceToSqr(Entity other) {
    double dx = x - other.x;
    double dz = z - other.z;
    return dx * dx + dz * dz;
  }

  public boolean isRemoved() {
    return removed;
  }

  public void discard() {
    removed = true;
    level.entities.remove(this);
  }
}
