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
        if (event.getAction() != Action.RIGHT_CLICK_BLOCK || event.getHand() != EquipmentSlot.HAND) return;

        Player player = event.getPlayer();
        Block block = event.getClickedBlock();
        if (block == null || !player.getInventory().getItemInMainHand().getType().isAir()) return;

        BlockData data = block.getBlockData();
        float yaw;
        if (data instanceof Stairs stairs && stairs.getHalf() == Bisected.Half.BOTTOM) {
            // The player faces away from the stair's back, the opposite of its facing.
            yaw = switch (stairs.getFacing()) {
                case NORTH -> 0;
                case EAST -> 90;
                case SOUTH -> 180;
                default -> 270;
            };
        } else if (data instanceof Slab slab && slab.getType() == Slab.Type.BOTTOM) {
            yaw = player.getLocation().getYaw();
        } else {
            return;
        }

        event.setCancelled(true);
        SeatUtils.sit(player, block.getLocation(), yaw);
    }
}
