/*
 * Shows a HUD list of dropped item entities within reach of the player, lets the player move a
 * selection with keys or the mouse wheel, and sends a pickup request for the selected entity to
 * the server. At each tick start the entity list is rebuilt in a stable order. At each tick end,
 * selection and pickup input are read. Each frame, renderHud copies the list into display lists
 * that keep departed rows alive until their exit animation ends. Server results come back through
 * handlePickupResult, which triggers a pulse and a corner notification feed. All state is static
 * and shared across these callbacks on the client thread.
 */
package com.sellerel.nearbyitempickup.client;

import com.sellerel.nearbyitempickup.NearbyItemPickup;
import com.mojang.blaze3d.platform.InputConstants;

import java.util.Comparator;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.phys.AABB;

public final class NearbyItemPickupClient implements ClientModInitializer {
	/**
	 * Used both to inflate the player's bounding box for the entity query and as a true radius:
	 * 2.5 squared gives a 6.25 distance-squared limit for listing and for pickup requests.
	 */
	private static final double DISPLAY_RADIUS = 2.5;
	/**
	 * At most five rows are drawn; longer lists show a window that follows the selection.
	 */
	private static final int MAX_VISIBLE_ITEMS = 5;
	private static final float HUD_SCALE = 1.25F;
	private static final float ITEM_ICON_SCALE = 1.28F;
	private static final float SELECTION_FADE_SPEED = 8.0F;
	private static final int CENTER_OFFSET_X = 44;
	private static final int PICKUP_NOTICE_RIGHT = 12;
	private static final int PICKUP_NOTICE_BOTTOM = 12;
	private static final int PICKUP_NOTICE_MAX = 4;
	/**
	 * Enter, hold and exit times add up to 1.69 seconds, the age at which
	 * updatePickupNotifications drops a notification.
	 */
	private static final float PICKUP_NOTICE_HOLD_SECONDS = 1.15F;
	private static final float PICKUP_NOTICE_ENTER_SECONDS = 0.22F;
	private static final float PICKUP_NOTICE_EXIT_SECONDS = 0.32F;
	private static final Identifier PICKUP_KEY_TEXTURE = Identifier.fromNamespaceAndPath(NearbyItemPickup.MOD_ID, "textures/gui/pickup_key.png");
	private static final Identifier ITEM_ROWS_TEXTURE = Identifier.fromNamespaceAndPath(NearbyItemPickup.MOD_ID, "textures/gui/item_rows.png");
	private static final Identifier ITEM_ROWS_EXIT_TEXTURE = Identifier.fromNamespaceAndPath(NearbyItemPickup.MOD_ID, "textures/gui/item_rows_exit.png");
	private static final KeyMapping.Category KEY_CATEGORY = KeyMapping.Category.register(
		Identifier.fromNamespaceAndPath(NearbyItemPickup.MOD_ID, "controls")
	);

	/**
	 * Rebuilt every tick start from STABLE_ITEM_ORDER; selectedIndex indexes into this list.
	 */
	private static final java.util.List<ItemEntity> NEARBY_ITEMS = new java.util.ArrayList<>();
	/**
	 * Entity ids in first-seen order, so a row keeps its place while other items arrive or leave.
	 */
	private static final java.util.List<Integer> STABLE_ITEM_ORDER = new java.util.ArrayList<>();
	/**
	 * Parallel to DISPLAYED_ITEM_IDS: stack copies for the rows being drawn, with live items first
	 * and rows that are still animating out after them.
	 */
	private static final java.util.List<ItemStack> DISPLAYED_ITEMS = new java.util.ArrayList<>();
	private static final java.util.List<Integer> DISPLAYED_ITEM_IDS = new java.util.ArrayList<>();
	/**
	 * Per-id entry animation, rising from 0 to 1.
	 */
	private static final java.util.Map<Integer, Float> ITEM_REVEAL_PROGRESS = new java.util.HashMap<>();
	/**
	 * Per-id exit animation, falling from 1 to 0; having an entry here is what marks a row as
	 * leaving.
	 */
	private static final java.util.Map<Integer, Float> ITEM_EXIT_PROGRESS = new java.util.HashMap<>();
	/**
	 * Ids whose exit finished, so they are not re-added from the previous frame's snapshot.
	 */
	private static final java.util.Set<Integer> FINISHED_EXIT_IDS = new java.util.HashSet<>();
	/**
	 * Ids with a request in flight; a second request for the same id is dropped until its result
	 * arrives or the state resets.
	 */
	private static final java.util.Set<Integer> PENDING_PICKUP_IDS = new java.util.HashSet<>();
	/**
	 * Ids confirmed picked up, which exit with a shorter slide plus an upward drift.
	 */
	private static final java.util.Set<Integer> PICKED_ITEM_IDS = new java.util.HashSet<>();
	private static final java.util.List<PickupNotification> PICKUP_NOTIFICATIONS = new java.util.ArrayList<>();

	private static KeyMapping pickupKey;
	private static KeyMapping previousKey;
	private static KeyMapping nextKey;
	private static int selectedIndex;
	/**
	 * Index into DISPLAYED_ITEMS, clamped separately because that list can be longer than
	 * NEARBY_ITEMS.
	 */
	private static int displayedSelectedIndex;
	/**
	 * Starts at -1 so the first visible frame counts as a selection change and runs the fade.
	 */
	private static int lastSelectionTarget = -1;
	private static float selectionFade = 1.0F;
	private static float visibilityProgress;
	private static float pickupPulse;
	/**
	 * Zero means no frame yet, so the first frame gets a delta of 0.
	 */
	private static long lastFrameNanos;
	/**
	 * State of key 70 at the previous tick end, for detecting the press edge.
	 */
	private static boolean physicalPickupDown;

	/**
	 * Set by queuePhysicalPickup and consumed once at the next tick end.
	 */
	private static boolean physicalPickupQueued;

	@Override
	public void onInitializeClient() {
		// Binds the pickup mapping to 70 and forces that key after registration; resetMapping then
		// rebuilds the key lookup so the forced binding is used.
		pickupKey = register("pickup", 70);
		pickupKey.setKey(InputConstants.Type.KEYBOARD.getOrCreate(70));
		KeyMapping.resetMapping();
		previousKey = register("previous", 82);
		nextKey = register("next", 81);

		// execute queues the result onto the client's main thread, where the tick and HUD code
		// that share these collections also run.
		ClientPlayNetworking.registerGlobalReceiver(NearbyItemPickup.PickupResultPayload.ID, (payload, context) ->
			context.client().execute(() -> handlePickupResult(payload.entityId(), payload.pickedStack()))
		);

		ClientTickEvents.START_CLIENT_TICK.register(client -> {
			// Refreshing at tick start means the end-of-tick input handling sees the current list
			// and a clamped selectedIndex.
			refreshNearbyItems(client);
			if (isPickupListActive(client)) {
				// Swallow swap-offhand presses while the list is shown
				while (client.options.keySwapOffhand.consumeClick()) {
				}
			}
		});

		ClientTickEvents.END_CLIENT_TICK.register(client -> {
			// Each queued click moves one row and stops at the ends; for example, a press at index
			// 0 stays at 0.
			while (previousKey.consumeClick() && !NEARBY_ITEMS.isEmpty()) {
				selectedIndex = Math.max(0, selectedIndex - 1);
			}

			while (nextKey.consumeClick() && !NEARBY_ITEMS.isEmpty()) {
				selectedIndex = Math.min(NEARBY_ITEMS.size() - 1, selectedIndex + 1);
			}

			// Three sources can ask for a pickup: the queued physical press, the key mapping, and
			// a raw poll of key 70. At most one request is sent per tick, and the remaining
			// mapping clicks are still drained.
			boolean pickupTriggered = false;

			if (physicalPickupQueued) {
				physicalPickupQueued = false;
				requestPickup();
				pickupTriggered = true;
			}

			while (pickupKey.consumeClick()) {
				if (!pickupTriggered) {
					requestPickup();
					pickupTriggered = true;
				}
			}

			// Edge detection: a key held across ticks fires only on the tick it goes down. The
			// stored state is updated even when another source already fired, so the same press is
			// not handled twice on the next tick.
			boolean fDown = InputConstants.isKeyDown(70);
			if (fDown && !physicalPickupDown && !pickupTriggered) {
				requestPickup();
			}
			physicalPickupDown = fDown;
		});

		// Drawn before the vanilla chat layer, so chat renders over the list.
		HudElementRegistry.attachElementBefore(
			VanillaHudElements.CHAT,
			Identifier.fromNamespaceAndPath(NearbyItemPickup.MOD_ID, "nearby_items"),
			(context, tickCounter) -> renderHud(context)
		);
	}

		/**
		 * Visible only with a player and level, the HUD shown, no screen open, and at least one
		 * nearby item; the other methods rely on the non-empty guarantee.
		 */
		private static boolean isPickupListActive(Minecraft client) {
		return client.player != null
			&& client.level != null
			&& !client.gui.hud.isHidden()
			&& client.gui.screen() == null
			&& !NEARBY_ITEMS.isEmpty();
	}

		/**
		 * Returns true only when the list is showing and the press was queued for the next tick
		 * end; false leaves nothing queued.
		 */
		public static boolean queuePhysicalPickup() {
		Minecraft client = Minecraft.getInstance();
		if (!isPickupListActive(client)) {
			return false;
		}
		physicalPickupQueued = true;
		return true;
	}

		/**
		 * The translation key is "key.nearby_item_pickup." plus the given name, placed in the
		 * mod's own controls category.
		 */
		private static KeyMapping register(String name, int key) {
		return KeyMappingHelper.registerKeyMapping(
			new KeyMapping("key.nearby_item_pickup." + name, InputConstants.Type.KEYBOARD, key, KEY_CATEGORY)
		);
	}

		/**
		 * The selected entity's id is captured before the list is cleared, so the selection can
		 * follow that entity when rows shift.
		 */
		private static void refreshNearbyItems(Minecraft client) {
		int previouslySelectedId = selectedIndex >= 0 && selectedIndex < NEARBY_ITEMS.size()
			? NEARBY_ITEMS.get(selectedIndex).getId()
			: -1;
		NEARBY_ITEMS.clear();
		// With no player or level, or while a screen is open, selection and animation state are
		// reset and the list stays empty; the display lists are cleared later by renderHud once it
		// stops being visible.
		if (client.player == null || client.level == null || client.gui.screen() != null) {
			selectedIndex = 0;
			STABLE_ITEM_ORDER.clear();
			PENDING_PICKUP_IDS.clear();
			ITEM_REVEAL_PROGRESS.clear();
			ITEM_EXIT_PROGRESS.clear();
			FINISHED_EXIT_IDS.clear();
			PICKUP_NOTIFICATIONS.clear();
			return;
		}

		// The inflated box is only a coarse query; the predicate then keeps entities inside the
		// round radius that are not removed and hold a non-empty stack.
		AABB area = client.player.getBoundingBox().inflate(DISPLAY_RADIUS);
		java.util.List<ItemEntity> candidates = client.level.getEntities(
			EntityTypeTest.forClass(ItemEntity.class),
			area,
			item -> !item.isRemoved() && !item.getItem().isEmpty() && client.player.distanceToSqr(item) <= DISPLAY_RADIUS * DISPLAY_RADIUS
		);

		// Sorting by distance means that when several new items appear in the same tick, they are
		// appended nearest first.
		candidates.sort(Comparator.comparingDouble(client.player::distanceToSqr));

		// Keep the HUD order stable so the list doesn't swap around as items come and go.
		java.util.Map<Integer, ItemEntity> byId = new java.util.HashMap<>();
		for (ItemEntity candidate : candidates) {
			byId.put(candidate.getId(), candidate);
		}

		// Drops departed ids and keeps the relative order of the rest.
		STABLE_ITEM_ORDER.removeIf(id -> !byId.containsKey(id));

		// New ids go at the end. For example, order [7,3] with candidates [5,3] becomes [3] and
		// then [3,5], so 5 stays below 3 even though it is closer.
		java.util.Set<Integer> known = new java.util.HashSet<>(STABLE_ITEM_ORDER);
		for (ItemEntity candidate : candidates) {
			int id = candidate.getId();
			if (known.add(id)) {
				STABLE_ITEM_ORDER.add(id);
			}
		}

		for (int id : STABLE_ITEM_ORDER) {
			ItemEntity item = byId.get(id);
			if (item != null) {
				NEARBY_ITEMS.add(item);
			}
		}

		// An empty list also resets the selection fade and entry animations, so the next
		// appearance animates from scratch.
		if (NEARBY_ITEMS.isEmpty()) {
			STABLE_ITEM_ORDER.clear();
			lastSelectionTarget = -1;
			selectionFade = 1.0F;
			ITEM_REVEAL_PROGRESS.clear();
			FINISHED_EXIT_IDS.clear();
		}

		// Returning early keeps the index of the same entity and skips the clamp below.
		if (previouslySelectedId >= 0) {
			for (int i = 0; i < NEARBY_ITEMS.size(); i++) {
				if (NEARBY_ITEMS.get(i).getId() == previouslySelectedId) {
					selectedIndex = i;
					return;
				}
			}
		}

		// Otherwise the old index is clamped, e.g. 4 becomes 2 when three items remain, and 0 when
		// none remain.
		selectedIndex = Mth.clamp(selectedIndex, 0, Math.max(0, NEARBY_ITEMS.size() - 1));
	}

		private static void requestPickup() {
		Minecraft client = Minecraft.getInstance();
		// Besides the list being active, this also requires that the server accepts the request
		// payload type.
		if (!isPickupListActive(client) || !ClientPlayNetworking.canSend(NearbyItemPickup.PickupRequestPayload.ID)) {
			return;
		}

		// The active check guarantees a non-empty list, and every writer of selectedIndex clamps
		// it, so this get is in range.
		ItemEntity selected = NEARBY_ITEMS.get(selectedIndex);
		// The entity can change between the tick-start refresh and this call, so removal,
		// emptiness and distance are checked again.
		if (selected.isRemoved() || selected.getItem().isEmpty() || client.player == null || client.player.distanceToSqr(selected) > DISPLAY_RADIUS * DISPLAY_RADIUS) {
			return;
		}

		// add returns false when the id is already pending, which limits each entity to one
		// outstanding request.
		if (!PENDING_PICKUP_IDS.add(selected.getId())) {
			return;
		}

		ClientPlayNetworking.send(new NearbyItemPickup.PickupRequestPayload(selected.getId()));
	}

		/**
		 * Scrolling up (a positive value) moves the selection toward the top. For example,
		 * scrolling down at index 2 of 3 clamps back to 2. Returns true when the scroll was used.
		 */
		public static boolean handleMouseScroll(double vertical) {
		Minecraft client = Minecraft.getInstance();
		if (!isPickupListActive(client) || vertical == 0.0D) {
			return false;
		}

		int direction = vertical > 0.0D ? -1 : 1;
		selectedIndex = Mth.clamp(selectedIndex + direction, 0, NEARBY_ITEMS.size() - 1);
		return true;
	}

			/**
			 * The pending mark is cleared on every result, so a failed pickup can be retried. An
			 * empty stack means nothing was taken and gives no feedback.
			 */
			private static void handlePickupResult(int entityId, ItemStack pickedStack) {
		PENDING_PICKUP_IDS.remove(entityId);
		if (pickedStack.isEmpty()) {
			return;
		}

		pickupPulse = 1.0F;
		// Marks the entity so its row leaves with the picked-up animation once it drops out of the
		// list.
		PICKED_ITEM_IDS.add(entityId);
		PICKUP_NOTIFICATIONS.add(new PickupNotification(pickedStack.copy()));
		// Keeps the newest four notifications by removing from the front.
		while (PICKUP_NOTIFICATIONS.size() > PICKUP_NOTICE_MAX) {
			PICKUP_NOTIFICATIONS.remove(0);
		}
	}

	private void renderHud(GuiGraphicsExtractor context) {
		Minecraft client = Minecraft.getInstance();
		long now = System.nanoTime();
		// The frame delta is capped at 0.1 seconds so a stall does not jump animations. At 60 fps
		// the delta is about 0.0167, so visibility moves about 0.092 per frame and fully fades in
		// roughly 0.18 seconds.
		float deltaSeconds = lastFrameNanos == 0L ? 0.0F : Math.min(0.1F, (now - lastFrameNanos) / 1_000_000_000.0F);
		lastFrameNanos = now;

		// The same conditions as isPickupListActive, minus the level check.
		boolean targetVisible = client.player != null
			&& !client.gui.hud.isHidden()
			&& client.gui.screen() == null
			&& !NEARBY_ITEMS.isEmpty();
		visibilityProgress = approach(visibilityProgress, targetVisible ? 1.0F : 0.0F, deltaSeconds * 5.5F);
		pickupPulse = approach(pickupPulse, 0.0F, deltaSeconds * 5.0F);
		updatePickupNotifications(deltaSeconds);
		// Notifications are drawn whether or not the list is shown.
		renderPickupNotifications(context, client);

		// When the list hides, every displayed row starts leaving from full progress.
		if (!targetVisible && !DISPLAYED_ITEMS.isEmpty()) {
			for (int itemId : DISPLAYED_ITEM_IDS) {
				ITEM_EXIT_PROGRESS.putIfAbsent(itemId, 1.0F);
			}
		}

	if (targetVisible) {
			// Changing the selection restarts its highlight fade from 0.
			if (lastSelectionTarget != selectedIndex) {
				lastSelectionTarget = selectedIndex;
				selectionFade = 0.0F;
			}
			selectionFade = smoothApproach(selectionFade, 1.0F, deltaSeconds, SELECTION_FADE_SPEED);
			ITEM_EXIT_PROGRESS.entrySet().removeIf(entry -> entry.getValue() <= 0.001F);
			// The previous frame's stacks are snapshotted by id so a departed entity can still be
			// drawn while it animates out.
			java.util.Map<Integer, ItemStack> previousStacks = new java.util.HashMap<>();
			java.util.List<Integer> previousIds = new java.util.ArrayList<>(DISPLAYED_ITEM_IDS);
			for (int i = 0; i < previousIds.size() && i < DISPLAYED_ITEMS.size(); i++) {
				previousStacks.put(previousIds.get(i), DISPLAYED_ITEMS.get(i));
			}
			DISPLAYED_ITEMS.clear();
			DISPLAYED_ITEM_IDS.clear();
			java.util.Set<Integer> activeIds = new java.util.HashSet<>();
			// Live items come first in NEARBY_ITEMS order, which lets selectedIndex point at the
			// same entity here. A returning id loses any exit state and animates like a normal
			// row.
			for (ItemEntity entity : NEARBY_ITEMS) {
				ItemStack stack = entity.getItem();
				if (!stack.isEmpty()) {
					DISPLAYED_ITEMS.add(stack.copy());
					DISPLAYED_ITEM_IDS.add(entity.getId());
					activeIds.add(entity.getId());
					ITEM_EXIT_PROGRESS.remove(entity.getId());
					FINISHED_EXIT_IDS.remove(entity.getId());
				}
			}
			// Items that just left stay listed until their exit animation finishes
			for (int previousId : previousIds) {
				if (!activeIds.contains(previousId) && !FINISHED_EXIT_IDS.contains(previousId)) {
					ItemStack previousStack = previousStacks.get(previousId);
					if (previousStack != null && !previousStack.isEmpty()) {
						ITEM_EXIT_PROGRESS.putIfAbsent(previousId, 1.0F);
						ITEM_REVEAL_PROGRESS.remove(previousId);
						// A row whose exit already reached zero is not redrawn.
						if (ITEM_EXIT_PROGRESS.get(previousId) <= 0.001F) {
							continue;
						}
						DISPLAYED_ITEMS.add(previousStack);
						DISPLAYED_ITEM_IDS.add(previousId);
					} else {
						FINISHED_EXIT_IDS.add(previousId);
						ITEM_EXIT_PROGRESS.remove(previousId);
					}
				}
			}
			displayedSelectedIndex = Mth.clamp(selectedIndex, 0, Math.max(0, DISPLAYED_ITEMS.size() - 1));
		}

		// Nothing to draw. If the list is also meant to be hidden, all animation state is dropped
		// so it starts fresh next time.
		if (DISPLAYED_ITEMS.isEmpty() || visibilityProgress <= 0.001F) {
			if (!targetVisible) {
				DISPLAYED_ITEMS.clear();
				DISPLAYED_ITEM_IDS.clear();
				ITEM_REVEAL_PROGRESS.clear();
				ITEM_EXIT_PROGRESS.clear();
				FINISHED_EXIT_IDS.clear();
				PICKED_ITEM_IDS.clear();
			}
			return;
		}

		float easedVisibility = easeOutCubic(visibilityProgress);
		int count = Math.min(MAX_VISIBLE_ITEMS, DISPLAYED_ITEMS.size());
		int width = 138;
		int rowHeight = 25;
		// The row texture stacks two 27-pixel rows, normal at v 0 and selected at v 27, giving a
		// texture height of 54.
		int textureRowHeight = rowHeight + 2;
		int rowGap = 3;

		context.pose().pushMatrix();
		context.pose().scale(HUD_SCALE, HUD_SCALE);
		// The pose is scaled by 1.25, so screen size is divided to work in scaled units; a
		// 480-wide GUI becomes 384.
		int screenWidth = Math.round(client.getWindow().getGuiScaledWidth() / HUD_SCALE);
		int screenHeight = Math.round(client.getWindow().getGuiScaledHeight() / HUD_SCALE);
		// Places the list 44 right of center but at least 12 from the right edge. With a width of
		// 384, the x is min(234, 236), which is 234.
		int x = Math.min(screenWidth - width - 12, screenWidth / 2 + CENTER_OFFSET_X);
		int totalHeight = count * rowHeight + (count - 1) * rowGap;
		int y = (screenHeight - totalHeight) / 2;
		// Centers the window on the selection where possible. With 8 items, the selection at 6 and
		// 5 rows, 6−2=4 is clamped to 3, showing rows 3 to 7.
		int start = Mth.clamp(displayedSelectedIndex - count / 2, 0, Math.max(0, DISPLAYED_ITEMS.size() - count));

		for (int row = 0; row < count; row++) {
			int itemIndex = start + row;
			ItemStack rowStack = DISPLAYED_ITEMS.get(itemIndex);
			boolean selected = itemIndex == displayedSelectedIndex;
			int itemId = DISPLAYED_ITEM_IDS.get(itemIndex);
			boolean leaving = ITEM_EXIT_PROGRESS.containsKey(itemId);
			float itemReveal = ITEM_REVEAL_PROGRESS.getOrDefault(itemId, 0.0F);
			float rowProgress;
			if (leaving) {
				// Exit progress is advanced here during drawing at 4.5 per second, so an exit
				// takes about 0.22 seconds; rows that reach zero are marked finished.
				float exitProgress = approach(ITEM_EXIT_PROGRESS.getOrDefault(itemId, 1.0F), 0.0F, deltaSeconds * 4.5F);
				ITEM_EXIT_PROGRESS.put(itemId, exitProgress);
				if (exitProgress <= 0.001F) {
					FINISHED_EXIT_IDS.add(itemId);
					PICKED_ITEM_IDS.remove(itemId);
				}
				rowProgress = Mth.clamp(exitProgress, 0.0F, 1.0F);
			} else if (targetVisible) {
				itemReveal = smoothApproach(itemReveal, 1.0F, deltaSeconds, 5.0F);
				ITEM_REVEAL_PROGRESS.put(itemId, itemReveal);
				rowProgress = Mth.clamp(Math.min(easedVisibility, itemReveal), 0.0F, 1.0F);
			} else {
				rowProgress = Mth.clamp(easedVisibility * 1.25F - row * 0.04F, 0.0F, 1.0F);
			}
			int rowY = y + row * (rowHeight + rowGap);
			float rowEase = easeOutCubic(rowProgress);
			boolean picked = PICKED_ITEM_IDS.contains(itemId);
			// The horizontal slide distance is 20 for entering rows, 26 for picked rows leaving
			// and 34 for other exits. For example, an unpicked exit at ease 0.5 sits 17 pixels
			// right.
			int rowX = x + Math.round((1.0F - rowEase) * (targetVisible && !leaving ? 20.0F : picked ? 26.0F : 34.0F));
			if (leaving && picked) {
				rowY -= Math.round((1.0F - rowEase) * 12.0F);
			}
			if (selected) {
				rowX += Math.round(pickupPulse * 3.0F);
			}

			// The selected row's opacity fades from 0.72 up to 1 after each selection change.
			float selectedAlpha = selected ? 0.72F + 0.28F * selectionFade : 1.0F;
			if (targetVisible) {
				context.blit(RenderPipelines.GUI_TEXTURED, ITEM_ROWS_TEXTURE, rowX, rowY, 0.0F, selected ? textureRowHeight : 0.0F, width, rowHeight, width, textureRowHeight * 2, withAlpha(0xFFFFFFFF, rowProgress * selectedAlpha));
			} else {
				// The exit texture has 8 frames side by side. Progress 1 gives frame 0, 0 gives
				// frame 7, and 0.5 gives round(3.5), which is frame 4.
				int exitFrame = Mth.clamp(Math.round((1.0F - rowProgress) * 7.0F), 0, 7);
				context.blit(RenderPipelines.GUI_TEXTURED, ITEM_ROWS_EXIT_TEXTURE, rowX, rowY, exitFrame * width, selected ? textureRowHeight : 0.0F, width, rowHeight, width * 8, textureRowHeight * 2, withAlpha(0xFFFFFFFF, rowProgress));
			}

			if (selected) {
				// The 24-wide badge sits 30 to the left, leaving a 6-pixel gap before the row.
				drawKeyBadge(context, rowX - 30, rowY + 3, rowProgress * selectedAlpha, pickupPulse);
			}

			context.pose().pushMatrix();
			context.pose().translate(rowX + 3, rowY + 3);
			float iconScale = ITEM_ICON_SCALE * (selected ? 1.0F - pickupPulse * 0.08F : 1.0F);
			context.pose().scale(iconScale, iconScale);
			context.item(rowStack, 0, 0);
			context.pose().popMatrix();

			String name = rowStack.getHoverName().getString();
			// When a count is shown, 23 pixels are reserved for it before the name is clipped to
			// fit the row.
			int countBadgeWidth = rowStack.getCount() > 1 ? 23 : 0;
			String clipped = client.font.plainSubstrByWidth(name, width - 40 - countBadgeWidth);
			context.text(client.font, clipped, rowX + 32, rowY + 8, withAlpha(selected ? 0xFFFFFFFF : 0xFFE0E7E2, rowProgress));

			if (rowStack.getCount() > 1) {
				String amount = Integer.toString(rowStack.getCount());
				int amountX = rowX + width - client.font.width(amount) - 7;
				context.text(client.font, amount, amountX, rowY + 8, withAlpha(selected ? 0xFFFFFFFF : 0xFFE0E7E2, rowProgress));
			}
		}
		// Matches the push before the row loop; the loop has no early exits, so the push and pop
		// always pair up.
		context.pose().popMatrix();
	}

	/**
	 * Skipped on the first frame, when the delta is 0.
	 */
	private static void updatePickupNotifications(float deltaSeconds) {
		if (deltaSeconds <= 0.0F || PICKUP_NOTIFICATIONS.isEmpty()) {
			return;
		}

		for (PickupNotification notification : PICKUP_NOTIFICATIONS) {
			notification.age += deltaSeconds;
		}
		PICKUP_NOTIFICATIONS.removeIf(notification -> notification.age > 1.69F);
	}

	/**
	 * Only drawn while the normal HUD is visible with no screen open, even though ageing
	 * continues.
	 */
	private static void renderPickupNotifications(GuiGraphicsExtractor context, Minecraft client) {
		if (PICKUP_NOTIFICATIONS.isEmpty() || client.player == null || client.gui.hud.isHidden() || client.gui.screen() != null) {
			return;
		}

		int width = 128;
		int rowHeight = 20;
		int rowGap = 2;

		context.pose().pushMatrix();
		context.pose().scale(HUD_SCALE, HUD_SCALE);
		int screenWidth = Math.round(client.getWindow().getGuiScaledWidth() / HUD_SCALE);
		int screenHeight = Math.round(client.getWindow().getGuiScaledHeight() / HUD_SCALE);
		// Keeps the feed 12 from the right edge, but never closer than 4 to the left edge on
		// narrow screens.
		int xBase = Mth.clamp(screenWidth - width - PICKUP_NOTICE_RIGHT, 4, Math.max(4, screenWidth - width - 4));

		for (int index = 0; index < PICKUP_NOTIFICATIONS.size(); index++) {
			// Index 0 takes the newest notification, which goes at the bottom; older ones stack
			// upward. For a screen height of 270, rows start at y 238, then 216.
			PickupNotification notification = PICKUP_NOTIFICATIONS.get(PICKUP_NOTIFICATIONS.size() - 1 - index);
			// Age 0.11 gives enter 0.5 and visible 0.875. Age 1.53 gives exit (1.53−1.37)/0.32 =
			// 0.5, and 1−0.125 = 0.875.
			float enter = Mth.clamp(notification.age / PICKUP_NOTICE_ENTER_SECONDS, 0.0F, 1.0F);
			float exit = Mth.clamp((notification.age - PICKUP_NOTICE_ENTER_SECONDS - PICKUP_NOTICE_HOLD_SECONDS) / PICKUP_NOTICE_EXIT_SECONDS, 0.0F, 1.0F);
			float easedEnter = easeOutCubic(enter);
			float easedExit = easeInCubic(exit);
			float visible = exit > 0.0F ? 1.0F - easedExit : easedEnter;
			float alpha = Mth.clamp(visible, 0.0F, 1.0F);

			// The row slides in from 28 pixels to the right and starts 4 pixels higher.
			int x = xBase + Math.round((1.0F - visible) * 28.0F);
			int y = screenHeight - PICKUP_NOTICE_BOTTOM - (index + 1) * rowHeight - index * rowGap;
			y -= Math.round((1.0F - visible) * 4.0F);

			context.pose().pushMatrix();
			context.pose().translate(x + 1, y + 1);
			float iconScale = 0.88F + visible * 0.12F;
			context.pose().scale(iconScale, iconScale);
			context.item(notification.stack, 0, 0);
			context.pose().popMatrix();

			String name = notification.stack.getHoverName().getString();
			// Reserves the width of the count text plus 6 so the clipped name never overlaps it.
			int amountWidth = notification.stack.getCount() > 1 ? client.font.width("×" + notification.stack.getCount()) + 6 : 0;
			String clipped = client.font.plainSubstrByWidth(name, width - 24 - amountWidth);
			context.text(client.font, clipped, x + 20, y + 5, withAlpha(0xFFF2F5F3, alpha));

			if (notification.stack.getCount() > 1) {
				String amount = "×" + notification.stack.getCount();
				int amountX = x + width - client.font.width(amount) - 6;
				context.text(client.font, amount, amountX, y + 5, withAlpha(0xFFD6A93D, alpha));
			}
		}
		context.pose().popMatrix();
	}

	/**
	 * The pickup pulse pushes the badge down by up to 2 pixels.
	 */
	private static void drawKeyBadge(GuiGraphicsExtractor context, int x, int y, float alpha, float pulse) {
		int width = 24;
		y += Math.round(pulse * 2.0F);
		context.blit(RenderPipelines.GUI_TEXTURED, PICKUP_KEY_TEXTURE, x, y, 0.0F, 0.0F, width, 20, width, 20, withAlpha(0xFFFFFFFF, alpha));
	}

		/**
		 * Linear step toward the target that never overshoots; for example, approach(0.95, 1, 0.1)
		 * returns 1.
		 */
		private static float approach(float value, float target, float amount) {
		return value < target ? Math.min(value + amount, target) : Math.max(value - amount, target);
	}

		/**
		 * Exponential easing whose result depends only on elapsed time, not frame count. With
		 * delta 0.1 and speed 8, the factor is 1−e^−0.8 ≈ 0.551, so 0 becomes about 0.551.
		 */
		private static float smoothApproach(float value, float target, float deltaSeconds, float speed) {
		if (deltaSeconds <= 0.0F) {
			return value;
		}
		float factor = 1.0F - (float) Math.exp(-deltaSeconds * speed);
		return value + (target - value) * factor;
	}

		/**
		 * Inputs are not clamped. 0.5 maps to 0.875, and 0 and 1 map to themselves.
		 */
		private static float easeOutCubic(float value) {
		float inverse = 1.0F - value;
		return 1.0F - inverse * inverse * inverse;
	}

	private static float easeInCubic(float value) {
		return value * value * value;
	}

		/**
		 * Scales the color's existing alpha byte and keeps its RGB. For example, 0xFF with
		 * multiplier 0.5 gives 127.5, which rounds to 128; the clamp catches multipliers outside 0
		 * to 1.
		 */
		private static int withAlpha(int color, float multiplier) {
		int alpha = Mth.clamp(Math.round(((color >>> 24) & 0xFF) * multiplier), 0, 255);
		return (color & 0x00FFFFFF) | (alpha << 24);
	}

		/**
		 * Holds a copy of the picked stack and its age in seconds, which updatePickupNotifications
		 * advances each frame.
		 */
		private static final class PickupNotification {
		private final ItemStack stack;
		private float age;

		private PickupNotification(ItemStack stack) {
			this.stack = stack;
		}
	}
}
