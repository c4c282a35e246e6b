// Stand-in for Minecraft's level: the entities, shared by server and client.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.phys.AABB;

public class Level {
  public final List<Entity> entities = new ArrayList<>();

  public Entity getEntity(int id) {
    return entities.stream().filter(entity -> entity.getId() == id).findFirst().orElse(null);
  }

  public <T extends Entity> List<T> getEntities(EntityTypeTest<Entity, T> test, AABB area, Predicate<? super T> predicate) {
    List<T> found = new ArrayList<>();
    for (Entity entity : entities) {
      T match = test.tryCast(entity);
      if (match != null && match.getBoundingBox().intersects(area) && predicate.test(match)) {
        found.add(match);
      }
    }
    return found;
  }
}
