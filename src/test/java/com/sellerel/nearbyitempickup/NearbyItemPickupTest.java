/*
 * Tests the mod's nearby-item pickup by starting a separate JVM on Fabric's Knot launcher with the
 * test classpath, piping scripted commands into it and searching what it printed. The helper
 * between cuts that output to the part printed between two markers, so an assertion sees only what
 * happened after one step. The last test skips the process and calls the mod and the server
 * directly in this JVM.
 */
package com.sellerel.nearbyitempickup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

// End to end but the last: each test types commands into the game stand-in, started as the README starts it, and reads what it printed.
class NearbyItemPickupTest {

  /**
   * Each call starts a new process, so no state carries over between tests. Closing stdin ends the
   * script, and reading the output to its end before waitFor keeps the child from stalling on a
   * full pipe.
   */
  private static String play(String... commands) throws Exception {
    // Merging stderr into the output puts any stack trace into the failure message.
    Process game = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
        System.getProperty("surefire.test.class.path"), "net.fabricmc.loader.Knot").redirectErrorStream(true).start();
    game.getOutputStream().write(String.join("\n", commands).getBytes(StandardCharsets.UTF_8));
    game.getOutputStream().close();
    String output = new String(game.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    assertEquals(0, game.waitFor(), output);
    return output;
  }

  /**
   * Returns the text from the first from up to, but not including, the next to after it. A missing
   * marker gives -1, which makes substring throw.
   */
  private static String between(String output, String from, String to) {
    int start = output.indexOf(from);
    return output.substring(start, output.indexOf(to, start));
  }

  @Test
  void listsNearbyItemsAndTakesTheSelectedOne() throws Exception {
    String output = play("drop diamond 3 2 0", "drop enchanted_golden_apple 1 0 2", "drop stone 5 6 0", "tick 10", "hud",
        "key 81", "key 81", "tick 5", "hud", "key 70", "tick 10", "inventory", "hud", "controls");
    // Only what the first hud command drew before the first key press.
    String listed = between(output, "ticked 10", "pressed key 81");
    // The apple's name is expected cut to 16 characters, which is 96 pixels in the 6-pixel font,
    // and the stone, dropped farthest out, must not be listed at all.
    assertTrue(listed.contains("item diamond 3 at 379,150\n") && listed.contains("pickup_key.png at 338,150 ")
        && listed.contains("text \"enchanted_golden\"") && !listed.contains("stone"), listed);
    assertTrue(between(output, "ticked 5", "pressed key 70").contains("pickup_key.png at 338,185 "), output);
    assertTrue(output.contains("slot 0: 1 enchanted_golden_apple\nitem enchanted_golden_apple 1 at 466,321"), output);
    // Expected default keys: GLFW 70 is F, 81 is Q and 82 is R.
    assertTrue(output.contains("Nearby Item Pickup\n  Pick Up Selected Item: F\n  Previous Nearby Item: R\n  Next Nearby Item: Q\n"), output);
  }

  @Test
  void walkingOverAnItemLeavesItListedUntilAskedFor() throws Exception {
    // The diamond is dropped at offset 0 and ticked over, yet no slot may fill until key 70 asks
    // for it.
    String output = play("drop diamond 3 0 0", "tick 10", "inventory", "hud", "key 70", "tick 5", "inventory");
    String walkedOver = between(output, "ticked 10", "pressed key 70");
    assertTrue(!walkedOver.contains("slot 0:") && walkedOver.contains("item diamond 3"), walkedOver);
    assertTrue(output.endsWith("slot 0: 3 diamond\n"), output);
  }

  @Test
  void takesWhatFitsIntoANearlyFullInventory() throws Exception {
    // 2240 stone is 35 stacks of 64 and fills slots 0 to 34, so slot 35 holds 62 diamonds with
    // room for 2 of the 5 dropped. The other 3 stay on the ground.
    String output = play("give stone 2240", "give diamond 62", "drop diamond 5 2 0", "tick 10", "key 70", "tick 10", "inventory", "hud");
    assertTrue(output.contains("pickedStack=2 diamond]"), output);
    assertTrue(output.contains("slot 35: 64 diamond\nitem diamond 2"), output);
    assertTrue(output.contains("text \"×2\"") && output.contains("item diamond 3"), output);
  }

  @Test
  void wheelMovesTheSelectionOnlyWhileTheListIsShown() throws Exception {
    String output = play("drop diamond 1 2 0", "drop stick 1 0 2", "tick 10", "scroll -1", "tick 5", "hud", "inventory",
        "walk 20 20", "tick 5", "scroll -1", "inventory");
    assertTrue(output.contains("pickup_key.png at 338,185 "), output);
    // With the list shown, scroll -1 only moves the marker to y 185 and the hotbar stays at slot
    // 0. After walking away, the same scroll reaches the vanilla handler: floorMod(0 - signum(-1),
    // 9) = 1.
    assertTrue(output.contains("hotbar slot 0") && output.endsWith("hotbar slot 1, offhand empty\n"), output);
  }

  @Test
  void swapKeyTakesTheSelectedItemOnceWhileTheListIsShown() throws Exception {
    // While the list is shown, the presses of key 70 take the diamond instead of swapping hands.
    // Once the list is gone, the third press swaps the stick into the offhand.
    String output = play("give stick 1", "drop diamond 2 2 0", "tick 10", "key 70", "key 70", "tick 5", "inventory",
        "key 70", "tick 2", "inventory");
    String listed = between(output, "ticked 10", "ticked 5");
    // The number of split pieces minus one counts the markers: two presses before one tick must
    // send one request.
    assertEquals(1, listed.split("client -> server").length - 1, listed);
    assertTrue(output.contains("slot 0: 1 stick\nslot 1: 2 diamond\n") && !listed.contains("swapped"), output);
    assertTrue(output.endsWith("hotbar slot 0, offhand 1 stick\nslot 1: 2 diamond\n"), output);
  }

  // In-process: requests that the HUD never sends: from a spectator, from a dead player, for an item out of reach and for one already gone.
  @Test
  void serverAnswersEmptyToRequestsItRefuses() {
    new NearbyItemPickup().onInitialize();
    List<ItemStack> answers = new ArrayList<>();
    ClientPlayNetworking.registerGlobalReceiver(NearbyItemPickup.PickupResultPayload.ID, (payload, context) -> answers.add(payload.pickedStack()));
    Minecraft client = Minecraft.getInstance();
    ItemEntity item = new ItemEntity(client.level, 2, 0, new ItemStack("diamond", 1));
    client.level.entities.add(item);
    Runnable request = () -> {
      ClientPlayNetworking.send(new NearbyItemPickup.PickupRequestPayload(item.getId()));
      // A server tick follows each send, so each request is judged on the state set just before
      // it.
      client.server.tick();
    };
    client.player.spectator = true;
    request.run();
    // Each condition is undone before the next is set, so only one reason for refusal applies at a
    // time.
    client.player.spectator = false;
    client.player.health = 0.0F;
    request.run();
    client.player.health = 20.0F;
    item.x = 2.6;
    request.run();
    item.discard();
    request.run();
    // The server sends one empty answer for each of the four refusals, and the diamond keeps its
    // count of 1.
    assertEquals(java.util.Collections.nCopies(4, ItemStack.EMPTY), answers);
    assertEquals(1, item.getItem().getCount());
  }
}
