package com.daldaren.sit;

import org.bukkit.block.Block;
import org.bukkit.block.data.Bisected;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.type.Slab;
import org.bukkit.block.data.type.Stairs;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;

/**
 * Sits a player on the bottom stair or bottom slab that it right-clicks with an empty main hand.
 */
public class listener implements Listener {

    public listener(main plugin) {
    }

    /**
     * ignoreCancelled, so that a refusal at a lower priority (Hooker's) stops the sit.
     */
    @EventHandler(ignoreCancelled = true)
    public void onRightClickBlock(PlayerInteractEvent event) {
        Float yaw = seatYaw(event);
        if (yaw == null) return;

        event.setCancelled(true);
        SeatUtils.sit(event.getPlayer(), event.getClickedBlock().getLocation(), yaw);
    }

    /**
     * The seat's yaw when this click sits its player, else null. The claim hooks ask it too, so
     * that they refuse only clicks that sit.
     */
    static Float seatYaw(PlayerInteractEvent event) {
        if (event.getAction() != Action.RIGHT_CLICK_BLOCK || event.getHand() != EquipmentSlot.HAND) return null;

        Player player = event.getPlayer();
        Block block = event.getClickedBlock();
        if (block == null || !player.getInventory().getItemInMainHand().getType().isAir()) return null;

        BlockData data = block.getBlockData();
        if (data instanceof Stairs stairs && stairs.getHalf() == Bisected.Half.BOTTOM) {
            // The player faces away from the stair's back, the opposite of its facing.
            return switch (stairs.getFacing()) {
                case NORTH -> 0f;
                case EAST -> 90f;
                case SOUTH -> 180f;
                default -> 270f;
            };
        } else if (data instanceof Slab slab && slab.getType() == Slab.Type.BOTTOM) {
            return player.getLocation().getYaw();
        }
        return null;
    }
}
