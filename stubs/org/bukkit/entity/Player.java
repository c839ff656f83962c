/*
 * Stand-in for Bukkit's Player: an online player of the host. Every message it gets and every
 * change a server would show is printed through the server.
 */
package org.bukkit.entity;

import org.bukkit.ChatColor;
import org.bukkit.Effect;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.util.Vector;

public class Player extends Entity implements CommandSender {

    private final Server server;
    private final String name;
    private final PlayerInventory inventory;
    private boolean op;
    private double health = 20;
    private int food = 20;
    private GameMode mode = GameMode.SURVIVAL;

    public Player(Server server, String name, Location spawn) {
        super(spawn);
        this.server = server;
        this.name = name;
        this.inventory = new PlayerInventory(this);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void sendMessage(String msg) {
        server.print("[" + name + "] " + ChatColor.stripColor(msg));
    }

    /** Prints a change that a server would show. */
    public void show(String change) {
        server.show(name + " " + change);
    }

    public Server getServer() {
        return server;
    }

    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    public int getFoodLevel() {
        return food;
    }

    public void setFoodLevel(int food) {
        this.food = food;
        show("food " + food);
    }

    public double getHealth() {
        return health;
    }

    public void setHealth(double health) {
        // The upper bound is fixed at 20 here, while Bukkit checks against the entity's maximum
        // health.
        if (health < 0 || health > 20) {
            throw new IllegalArgumentException("Health must be between 0 and 20");
        }
        this.health = health;
        show(String.format("health %.1f", health));
    }

    public GameMode getGameMode() {
        return mode;
    }

    public void setGameMode(GameMode mode) {
        this.mode = mode;
        show("game mode " + mode);
    }

    public Location getEyeLocation() {
        Location eye = getLocation();
        eye.add(new Vector(0, 1.62, 0));
        return eye;
    }

    public boolean teleport(Location to) {
        location = to.clone();
        show("teleported to " + to + " yaw " + to.getYaw() + " pitch " + to.getPitch());
        return true;
    }

    public void setVelocity(Vector v) {
        show("velocity " + v);
    }

    public void playEffect(Location loc, Effect effect, Object data) {
        show("sees " + effect + " at " + loc);
    }

    public void playSound(Location loc, Sound sound, float volume, float pitch) {
        show("hears " + sound + " at " + loc);
    }

    public void hidePlayer(Player other) {
        show("no longer sees " + other.getName());
    }

    public void showPlayer(Player other) {
        show("sees " + other.getName());
    }

    public boolean isSneaking() {
        // Always false in this stub, while Bukkit reports the player's actual state.
        return false;
    }

    public boolean isSprinting() {
        return false;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public ItemStack getItemInHand() {
        // Slot 0 is fixed here, while Bukkit uses whichever hotbar slot is selected.
        return inventory.getItem(0);
    }
}
