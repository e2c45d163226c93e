// The stand-in server's start and console, not a real Paper server: loads the plug-in jars named on
// the command line (and, with --tan, a TownsAndNations stand-in first), then reads console lines.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.Bisected;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.type.Campfire;
import org.bukkit.block.data.type.Slab;
import org.bukkit.block.data.type.Stairs;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.tan.api.TanAPI;
import org.tan.api.enums.EDiplomacyState;

public final class Console {
    public final Server server;

    public Console(File pluginsFolder, boolean tan, File... pluginFiles) throws Exception {
        server = new Server(pluginsFolder);
        if (tan) {
            JavaPlugin townsAndNations = new JavaPlugin() {
                @Override public void onEnable() { TanAPI.enable(); }
            };
            server.enable(townsAndNations, new PluginDescriptionFile(Map.of("name", "TownsAndNations", "version", "stand-in")));
        }
        for (File file : pluginFiles) server.load(file);
    }

    public static void main(String[] args) throws Exception {
        boolean tan = Arrays.asList(args).contains("--tan");
        File[] jars = Arrays.stream(args).filter(a -> !a.startsWith("--")).map(File::new).toArray(File[]::new);
        Console console = new Console(new File("plugins"), tan, jars);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            if (System.console() == null) System.out.println("> " + line);
            try {
                console.exec(line);
            } catch (RuntimeException e) {
                System.out.println("error: " + e.getMessage());
            }
        }
        console.server.stop();
        System.out.println("Stopped. Entities left:");
        console.exec("list");
    }

    private Player player(String name) {
        Player player = server.getPlayer(name);
        if (player == null) throw new IllegalArgumentException("no player named " + name);
        return player;
    }

    private Location at(String[] w, int i) {
        return new Location(server.getWorlds().get(0), Double.parseDouble(w[i]), Double.parseDouble(w[i + 1]), Double.parseDouble(w[i + 2]));
    }

    /** Runs one console line; the README lists them. */
    public void exec(String line) {
        String[] w = line.trim().split("\\s+");
        String rest = line.trim().substring(w[0].length()).trim();
        switch (w[0]) {
            case "", "#" -> { }
            case "join" -> server.join(w[1], Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]), w.length > 5 && w[5].equals("op"));
            case "block" -> {
                BlockData data = Material.valueOf(w[4].toUpperCase(Locale.ROOT)).createBlockData();
                String[] opts = Arrays.copyOfRange(w, 5, w.length);
                for (int i = 0; i < opts.length; i++) opts[i] = opts[i].toUpperCase(Locale.ROOT);
                if (data instanceof Stairs stairs && opts.length == 2) {
                    stairs.setFacing(BlockFace.valueOf(opts[0]));
                    stairs.setHalf(Bisected.Half.valueOf(opts[1]));
                } else if (data instanceof Slab slab && opts.length == 1) {
                    slab.setType(Slab.Type.valueOf(opts[0]));
                } else if (data instanceof Campfire campfire && opts.length == 1) {
                    campfire.setLit(!opts[0].equals("UNLIT"));
                }
                at(w, 1).getBlock().setBlockData(data);
            }
            case "cmd" -> server.dispatchCommand(player(w[1]), rest.substring(w[1].length()).trim().replaceFirst("^/", ""));
            case "console" -> server.dispatchCommand(server.console, rest);
            case "rclick" -> {
                Player player = player(w[1]);
                if (w[2].equals("block")) {
                    // The clicked face is always NORTH here, whereas a real server passes the face
                    // of the block the player actually clicked.
                    server.getPluginManager().callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK,
                            player.getInventory().getItemInMainHand(), at(w, 3).getBlock(), BlockFace.NORTH, EquipmentSlot.HAND));
                } else {
                    server.getPluginManager().callEvent(new PlayerInteractEntityEvent(player, player(w[2]), EquipmentSlot.HAND));
                }
            }
            case "lclick" -> {
                Player player = player(w[1]);
                boolean block = w.length > 2 && w[2].equals("block");
                server.getPluginManager().callEvent(new PlayerInteractEvent(player, block ? Action.LEFT_CLICK_BLOCK : Action.LEFT_CLICK_AIR,
                        player.getInventory().getItemInMainHand(), block ? at(w, 3).getBlock() : null, block ? BlockFace.NORTH : null, EquipmentSlot.HAND));
            }
            case "sneak" -> {
                // As in the game: the event, then the sneak, then a rider gets off its vehicle.
                Player player = player(w[1]);
                server.getPluginManager().callEvent(new PlayerToggleSneakEvent(player, true));
                player.setSneaking(true);
                player.leaveVehicle();
            }
            case "unsneak" -> {
                Player player = player(w[1]);
                server.getPluginManager().callEvent(new PlayerToggleSneakEvent(player, false));
                player.setSneaking(false);
            }
            case "move" -> {
                Player player = player(w[1]);
                Location to = at(w, 2);
                to.setYaw(player.getLocation().getYaw());
                to.setPitch(player.getLocation().getPitch());
                server.getPluginManager().callEvent(new PlayerMoveEvent(player, player.getLocation(), to));
                // The player is moved to the original target whatever the listeners did with the
                // event, whereas a real server sends the player back when a PlayerMoveEvent is
                // cancelled.
                player.moveTo(to);
            }
            case "look" -> player(w[1]).setRotation(Float.parseFloat(w[2]), Float.parseFloat(w[3]));
            case "hold" -> player(w[1]).getInventory().setItemInMainHand(new ItemStack(Material.valueOf(w[2].toUpperCase(Locale.ROOT))));
            case "perm" -> player(w[1]).setPermission(w[2], Boolean.parseBoolean(w[3]));
            case "tick" -> server.tick(Integer.parseInt(w[1]));
            case "wait" -> {
                try {
                    Thread.sleep(Long.parseLong(w[1]));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            case "claim" -> tan().getClaimManager().claim(new Location(server.getWorlds().get(0), Double.parseDouble(w[2]), 0, Double.parseDouble(w[3])).getChunk(), tan().getTown(w[1]));
            case "member" -> tan().getTown(w[1]).addMember(player(w[2]));
            case "relation" -> tan().getTown(w[1]).setRelation(player(w[2]), EDiplomacyState.valueOf(w[3].toUpperCase(Locale.ROOT)));
            case "list" -> {
                for (Entity entity : server.getWorlds().get(0).getEntities()) System.out.println("  " + entity);
            }
            default -> System.out.println("unknown console line: " + line);
        }
    }

    private TanAPI tan() {
        if (TanAPI.getInstance() == null) throw new IllegalStateException("TownsAndNations is not loaded (start with --tan)");
        return TanAPI.getInstance();
    }
}
