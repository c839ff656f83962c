/*
 * Player spells that spend the food bar as mana: each public method checks the caster's food level
 * against its cost, applies its effect to nearby players, blocks or the caster, then subtracts the
 * cost, or sends the shared "Not enough mana" message. Most effects are immediate. Storm and cloak
 * instead start repeating scheduler tasks that keep running after the call returns. Cloak keeps
 * per-player state in two static maps, which isPlayerCloaked reads and which the cloak toggle and
 * its drain task both update.
 */
package extras;

import handlers.ConfigHandler;
import handlers.PermissionHandler;

import java.util.ArrayList;
import java.util.HashMap;

import listeners.PlayerListener;

import org.bukkit.ChatColor;
import org.bukkit.Effect;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitTask;

public class Skills {
	
	private static BukkitTask task = null;
	/**
	 * Scheduler task id of each cloaked player's drain task, so that toggling off or running out
	 * of food can cancel that task.
	 */
	private static HashMap<Player, Integer> cloakTaskIds = new HashMap<Player, Integer>();
	private static ConfigHandler skillsCfg = ConfigHandler.skillsConfigHandler;
	
	//mana costs
	private static final int HEAL_MP = 4;
	private static final int STRIKE_MP = 6;
	private static final int ARMAGEDDON_MP = 10;
	private static final int SHOUT_MP = 7;
	private static final int BLINK_MP = 5;
	private static final int TP_MP = 3;
	private static final int CLOAK_MP = 1;
	private static final int STORM_MP = 14;
	private static final int EXPLOSION_MP = 5;
	private static final int REPEL_MP = 4;
	
	//radius
	private static final int HEAL_RADIUS = 30;
	private static final int STRIKE_RADIUS = 30;
	private static final int ARMAGEDDON_RADIUS = 10;
	private static final int SHOUT_RADIUS = 25;
	private static final int STORM_RADIUS = 15;
	private static final int RANDOM_TP_RADIUS = 20;
	private static final int TP_DISTANCE = 10;
	private static final int REPEL_RADIUS = 12;
	
	private static String noMana = ChatColor.RED + "Not enough mana!";
	/**
	 * Cloak state per player; uncloaking stores false rather than removing the entry, so a missing
	 * key and false both mean not cloaked.
	 */
	private static HashMap<Player, Boolean> cloakedPlayers = new HashMap<Player, Boolean>();
	/**
	 * Number of lightning strikes per storm; the storm task cancels itself once its counter
	 * reaches this value.
	 */
	private static int stormHits = 7;
	
	/**
	 * Restores full health (20) to every online player in the healer's world within 30 blocks, the
	 * healer included, and reports the count to the healer.
	 */
	public static void heal(Player healer){
		int mp = healer.getFoodLevel();
		if (mp>=HEAL_MP){
			Player[] players = healer.getServer().getOnlinePlayers();
			double radiusSquared = HEAL_RADIUS*HEAL_RADIUS;
			Location location = healer.getLocation();
			int count=0;
			for (int i=0;i<players.length;i++){
				if (players[i].getWorld().equals(healer.getWorld())){
					// Squared distances are compared against the squared radius, which avoids a
					// square root per player.
					if (players[i].getLocation().distanceSquared(location) <= radiusSquared){
						players[i].setHealth(20);
						players[i].playEffect(players[i].getEyeLocation(), Effect.ENDER_SIGNAL, null);
						players[i].sendMessage(ChatColor.GOLD +"You have been healed by "+ChatColor.BLUE+healer.getName());
						count++;
					}
				}
			}
			healer.sendMessage(ChatColor.AQUA+"Healed "+count+(count==1?" person.":" people."));
			healer.setFoodLevel(mp-HEAL_MP);
			
		}else{
			healer.sendMessage(noMana);
		}
	}
	
	public static void strike(Player striker){
		int mp = striker.getFoodLevel();
		if (mp>=STRIKE_MP){
			Player[] players = striker.getServer().getOnlinePlayers();
			double radiusSquared = STRIKE_RADIUS*STRIKE_RADIUS;
			Location location = striker.getLocation();
			int count=0;
			for (int i=0;i<players.length;i++){
				if (players[i].getWorld().equals(striker.getWorld())){
					// The striker is excluded, so the reported count covers only others.
					if (players[i].getLocation().distanceSquared(location) <= radiusSquared && !players[i].equals(striker)){
						if (players[i].getGameMode().equals(GameMode.CREATIVE)){ //damage player even if they're in creative mode, with 60% probability
							if (Math.random()<=.6)
								players[i].setGameMode(GameMode.SURVIVAL);
						}
						
						// Damage is 20 minus two thirds of the distance, so it falls to zero at 30
						// blocks. For example, a target at 15 blocks with 20 health takes 20 - 10
						// = 10 and is left at 10. The result is clamped to 0..20 before setHealth.
						double dmg = players[i].getHealth() - (20-2.0*Math.sqrt(players[i].getLocation().distanceSquared(location))/3.0);
						if (dmg<0)dmg=0;
						if (dmg>20)dmg=20;
						players[i].setHealth(dmg);
						players[i].getWorld().strikeLightningEffect(players[i].getLocation());
						players[i].sendMessage(ChatColor.GOLD +"You have been struck by " + ChatColor.BLUE +striker.getName());
						count++;
					}
				}
			}
			striker.sendMessage(ChatColor.AQUA+"Struck "+count+(count==1?" person.":" people."));
			striker.setFoodLevel(mp-STRIKE_MP);
			
		}else{
			striker.sendMessage(noMana);
		}
	}
	
	/**
	 * Sets fire to air blocks in a ring on the caster's block height, up to 10 blocks out. Blocks
	 * whose squared horizontal offset is 4 or less stay untouched, so the fire never lands right
	 * around the caster.
	 */
	public static void armageddon(Player caster){
		int mp = caster.getFoodLevel();
		if (mp>=ARMAGEDDON_MP){
			Location loc = caster.getLocation();
			int x1=loc.getBlockX(), y1=loc.getBlockY(), z1=loc.getBlockZ();
			World w = loc.getWorld();
			
			int rSquared = ARMAGEDDON_RADIUS*ARMAGEDDON_RADIUS;
			
			for(int x=x1-ARMAGEDDON_RADIUS;x<=x1+ARMAGEDDON_RADIUS;x++){
				for(int z=z1-ARMAGEDDON_RADIUS;z<=z1+ARMAGEDDON_RADIUS;z++){
					// For example, offset (2,0) gives 4 and is skipped, (2,1) gives 5 and may
					// burn, and (6,8) gives 100 and may burn. Only the caster's y level is
					// scanned, so blocks above or below are never changed.
					if ((x1-x)*(x1-x)+(z1-z)*(z1-z)<=rSquared && (x1-x)*(x1-x)+(z1-z)*(z1-z)>4){
						Location l = new Location(w,x,y1,z);
						if (l.getBlock().getType().toString().equalsIgnoreCase("air"))
							l.getBlock().setType(Material.FIRE);
					}
				}
			}
			
			caster.sendMessage(ChatColor.RED+"Burn Baby Burn!");
			caster.setFoodLevel(mp-ARMAGEDDON_MP);
			w.playSound(loc, Sound.EXPLODE, 70, 0);
		}else{
			caster.sendMessage(noMana);
		}
	}
	
	/**
	 * Pushes every other player within 12 blocks, harder the closer they stand, and plays a fuse
	 * sound that only the caster hears.
	 */
	public static void repel(Player caster){
		int mp = caster.getFoodLevel();
		if (mp>=REPEL_MP){
			Player[] players = caster.getServer().getOnlinePlayers();
			double radiusSquared = REPEL_RADIUS*REPEL_RADIUS;
			Location location = caster.getLocation();
			for (int i=0;i<players.length;i++){
				if (players[i].getWorld().equals(caster.getWorld())){
					if (players[i].getLocation().distanceSquared(location) <= radiusSquared && !players[i].equals(caster)){
						
						if (players[i].getGameMode().equals(GameMode.CREATIVE)){ //affect player even if they're in creative mode, with 30% probability
							if (Math.random()<=.3)
								players[i].setGameMode(GameMode.SURVIVAL);
						}
						
						// Strength is the radius divided by the true distance: a target 3 blocks
						// away gets 4, and one at 12 blocks gets 1.
						double pushStrength = REPEL_RADIUS/players[i].getLocation().distance(caster.getLocation());
						// The push uses the target's own facing direction, negated, so each target
						// is sent backwards from where it is looking, whatever the caster's
						// position.
						players[i].setVelocity(players[i].getLocation().getDirection().multiply(-pushStrength));
					}
				}
			}
			caster.playSound(location, Sound.FUSE, 50, 0);
			caster.setFoodLevel(mp-REPEL_MP);
			
		}else{
			caster.sendMessage(noMana);
		}
	}
	
	/**
	 * Spawns primed TNT on the caster with a zero fuse, so it explodes at the caster's position.
	 */
	public static void explosion(Player caster){
		int mp = caster.getFoodLevel();
		if (mp>=EXPLOSION_MP){
			// The TNT's UUID is stored with the caster's name before it explodes, so that
			// PlayerListener cancels the damage it would do to the caster.
			TNTPrimed tnt = caster.getWorld().spawn(caster.getLocation(), TNTPrimed.class);
			PlayerListener.explosionData.put(tnt.getUniqueId(), caster.getName());
			tnt.setFuseTicks(0);
			caster.sendMessage("BOOM POW PSHHH (fire sound fx)");
			caster.setFoodLevel(mp-EXPLOSION_MP);
		}else{
			caster.sendMessage(noMana);
		}
	}
	
	/**
	 * Damages every other player within 25 blocks using the same distance formula as strike, then
	 * throws each one along the caster's facing direction.
	 */
	public static void shout(Player dragonborn){
		int mp = dragonborn.getFoodLevel();
		if (mp>=SHOUT_MP){
			Player[] players = dragonborn.getServer().getOnlinePlayers();
			double radiusSquared = SHOUT_RADIUS*SHOUT_RADIUS;
			Location location = dragonborn.getLocation();
			for (int i=0;i<players.length;i++){
				if (players[i].getWorld().equals(dragonborn.getWorld())){
					if (players[i].getLocation().distanceSquared(location) <= radiusSquared && !players[i].equals(dragonborn)){
						
						if (players[i].getGameMode().equals(GameMode.CREATIVE)){ //damage player even if they're in creative mode, with 60% probability
							if (Math.random()<=.6)
								players[i].setGameMode(GameMode.SURVIVAL);
						}
						
						double dmg = players[i].getHealth() - (20-2.0*Math.sqrt(players[i].getLocation().distanceSquared(location))/3.0);
						if (dmg<0)dmg=0;
						if (dmg>20)dmg=20;
						players[i].setHealth(dmg);
						// Knockback is scaled by the target's health after the hit. A target left
						// at 10 health is pushed at ten times the unit direction, while one
						// brought to 0 gets no velocity.
						players[i].setVelocity(dragonborn.getLocation().getDirection().multiply(dmg));
						players[i].sendMessage(ChatColor.RED +"You have been hit by " + ChatColor.GREEN +dragonborn.getName());
					}
				}
			}
			dragonborn.sendMessage(ChatColor.AQUA+"FUS ROH DA");
			dragonborn.playSound(location, Sound.BURP, 50, 0);
			dragonborn.setFoodLevel(mp-SHOUT_MP);
			
		}else{
			dragonborn.sendMessage(noMana);
		}
	}
	
	/**
	 * Teleports the caster to a random air block on its own height within 20 blocks, keeping pitch
	 * and yaw. Mana is charged only when such a block exists.
	 */
	public static void blink(Player caster){
		int mp = caster.getFoodLevel();
		if (mp>=BLINK_MP){
			Location loc = caster.getLocation();
			int x1=loc.getBlockX(), y1=loc.getBlockY(), z1=loc.getBlockZ();
			World w = loc.getWorld();
			
			int rSquared = RANDOM_TP_RADIUS*RANDOM_TP_RADIUS;
			
			ArrayList<Location> points = new ArrayList<Location>();
			
			for(int x=x1-RANDOM_TP_RADIUS;x<=x1+RANDOM_TP_RADIUS;x++){
				for(int z=z1-RANDOM_TP_RADIUS;z<=z1+RANDOM_TP_RADIUS;z++){
					// The caster's own column is excluded, so a successful blink always moves the
					// caster horizontally.
					if ((x1-x)*(x1-x)+(z1-z)*(z1-z)<=rSquared && ((x1-x)!=0 || (z1-z)!=0)){
						Location l = new Location(w,x,y1,z);
						if (l.getBlock().getType().toString().equalsIgnoreCase("air"))
							points.add(l);
					}
				}
			}
			
			if (points.size()>0){
				
				// Math.random() is below 1, so the cast index stays within 0..size-1.
				Location tpLoc = points.get((int) (Math.random()*points.size()));
				float pitch = loc.getPitch();
				float yaw = loc.getYaw();
				
				tpLoc.setPitch(pitch);
				tpLoc.setYaw(yaw);
				caster.teleport(tpLoc);
				
				caster.sendMessage(ChatColor.GOLD+"Anglicus Gerialis");
				caster.setFoodLevel(mp-BLINK_MP);
				// The sound plays at the departure point, because loc still holds the position
				// from before the teleport.
				w.playSound(loc, Sound.ENDERMAN_TELEPORT, 70, 0);
				
			}else{
				caster.sendMessage(ChatColor.RED+"You are in a place you can't teleport from!");
			}
			
		}else{
			caster.sendMessage(noMana);
		}
	}
	
	/**
	 * Moves the caster 10 blocks along its look direction, vertical component included, without
	 * checking what lies at the destination.
	 */
	public static void teleport(Player caster){
		int mp = caster.getFoodLevel();
		if (mp>=TP_MP){
			
			Location loc = caster.getLocation();
			World w = loc.getWorld();
			// loc is shifted in place, so the later playSound is heard at the destination rather
			// than the starting point.
			loc.add(loc.getDirection().multiply(TP_DISTANCE));
			caster.teleport(loc);
			caster.sendMessage(ChatColor.GREEN+"Rilcon!");
			caster.setFoodLevel(mp-TP_MP);
			
			w.playSound(loc, Sound.ENDERMAN_TELEPORT, 70, 0);
			
		}else{
			caster.sendMessage(noMana);
		}
	}
	
	/**
	 * Looks for the ground under the caster, then schedules seven lightning strikes at random
	 * columns within 15 blocks. Mana is taken once, when the task is scheduled, and the method
	 * returns before any strike lands.
	 */
	public static void storm(final Player caster, Plugin plugin){
		int mp = caster.getFoodLevel();
		if (mp>=STORM_MP){
			final ArrayList<Integer> xInRange = new ArrayList<Integer>();
			final ArrayList<Integer> zInRange = new ArrayList<Integer>();
			Location loc = caster.getLocation();
			final World w = caster.getWorld();
			int x0 = loc.getBlockX();
			int z0 = loc.getBlockZ();
			int rS = STORM_RADIUS*STORM_RADIUS;
			Location groundLoc = loc;
			// Steps down one block at a time while the block is air, stopping at y 0. From a
			// caster at y 70 standing on a block at y 64, the loop ends with groundLoc at y 64.
			while(groundLoc.getBlock().getType().equals(Material.AIR) && groundLoc.getBlockY()>0){
				groundLoc = new Location(groundLoc.getWorld(), groundLoc.getBlockX(), groundLoc.getBlockY()-1, groundLoc.getBlockZ());
			}
			// If the descent reached y 0 and found only air, no storm is scheduled and no mana is
			// spent.
			if (!groundLoc.getBlock().getType().equals(Material.AIR)){
				
				final int y0 = groundLoc.getBlockY();
				// Each storm keeps its own task id and strike count, so storms cast in turn leave
				// each other alone.
				final int[] stormTaskId = new int[1];
				// The anonymous Runnable can only capture final locals, so its mutable counter and
				// its own task id are kept in one-element arrays.
				final int[] lightningsStriked = new int[1];
				
				for (int x = x0-STORM_RADIUS; x <= x0+STORM_RADIUS; x++){
					for (int z = z0-STORM_RADIUS; z <= z0+STORM_RADIUS; z++){
						// Every (x,z) column in the disc is stored as a pair at the same index of
						// the two lists. A 15-block radius keeps several hundred columns, so the
						// list is never empty.
						if ((Math.pow(x-x0, 2))+(Math.pow(z-z0, 2))<=rS){
							xInRange.add(x);
							zInRange.add(z);
						}
					}
				}
				caster.setFoodLevel(caster.getFoodLevel() - STORM_MP);
				caster.sendMessage(ChatColor.DARK_AQUA + "Feel the power of Zeus's lightning bolt!");
				// The first run comes after 10 ticks, then one every 40 ticks. Seven runs strike,
				// and the eighth cancels the task. It runs on the server's thread, as world changes
				// must.
				stormTaskId[0] = caster.getServer().getScheduler().runTaskTimer(plugin, new Runnable(){
					@Override
					public void run(){
						if (lightningsStriked[0]>=stormHits){
							caster.getServer().getScheduler().cancelTask(stormTaskId[0]);
						}else{
							// One index picks a stored column, so x and z stay paired.
							int targetSpot = (int) (Math.random()*xInRange.size());
							// All strikes use y0, the ground height found under the caster, not
							// the ground height of the chosen column.
							w.strikeLightning(new Location(w,xInRange.get(targetSpot), y0, zInRange.get(targetSpot)));
							w.strikeLightningEffect(new Location(w, xInRange.get(targetSpot), y0, zInRange.get(targetSpot)));
							lightningsStriked[0]++;
						}
					}
				}, 10, 40).getTaskId();
			}else{
				caster.sendMessage(ChatColor.RED + "Couldn't find ground.");
			}
				
		}else{
			caster.sendMessage(noMana);
		}
	}
	
	/**
	 * Toggles invisibility. Creative players need the creative-cloak permission. Cloaking hides
	 * the caster from every online player who lacks the see-cloaked permission, and uncloaking
	 * shows the caster to them again. While cloaked, a task drains food.
	 */
	public static void cloak(final Player caster, Plugin plugin){
		if (caster.getGameMode().equals(GameMode.CREATIVE) && !PermissionHandler.permissionHandler.checkPermission(caster, PermissionHandler.VP_CREATIVE_CLOAK)){
			caster.sendMessage(ChatColor.RED + "Cannot cloak while in creative mode.");
		}else if (isPlayerCloaked(caster)){
			cloakedPlayers.put(caster, false);
			caster.showPlayer(caster);
			// The drain task id was stored under this caster when the cloak began, so this cancels
			// that caster's task only.
			caster.getServer().getScheduler().cancelTask(cloakTaskIds.get(caster));
			for (Player player : caster.getServer().getOnlinePlayers()){
				if (!PermissionHandler.permissionHandler.checkPermission(player, PermissionHandler.VP_SEE_CLOAKED)){
					player.showPlayer(caster);
				}
			}
			caster.sendMessage(ChatColor.DARK_GRAY + "Cloaking disabled.");
		}else{
			int mp = caster.getFoodLevel();
			if (mp >= CLOAK_MP){
				for (Player player : caster.getServer().getOnlinePlayers()){
					if (!PermissionHandler.permissionHandler.checkPermission(player, PermissionHandler.VP_SEE_CLOAKED)){
						player.hidePlayer(caster);
					}
				}
				cloakedPlayers.put(caster, true);
				caster.playSound(caster.getLocation(), Sound.STEP_GRASS, 50, 0);
				caster.sendMessage(ChatColor.GREEN + "Cloaking engaged.");
				caster.setFoodLevel(caster.getFoodLevel() - CLOAK_MP);
				// Each caster's drain task is kept under the caster. It runs on the server's thread,
				// as the map and the players' visibility are changed there.
				cloakTaskIds.put(caster, caster.getServer().getScheduler().runTaskTimer(plugin, new Runnable(){
					@Override
					public void run(){
						int curFood = caster.getFoodLevel();
						// Every 30 ticks, starting right away, sneaking costs 1 food, sprinting
						// costs 3, and any other movement costs 2; sneaking is tested first. A
						// deduction is skipped if it would go below zero.
						if (caster.isSneaking() && curFood-1 >= 0){
							caster.setFoodLevel(curFood - 1);
						}else if (!caster.isSneaking() && !caster.isSprinting() && curFood-2 >= 0){
							caster.setFoodLevel(curFood - 2);
						}else if (caster.isSprinting() && curFood-3 >= 0){
							caster.setFoodLevel(curFood - 3);
						}
						// The cloak ends only once food reaches exactly 0. For example, walking
						// from 9 gives 7, 5, 3 and then 1, and food stays at 1 until a sneaking
						// tick takes the last point.
						if (caster.getFoodLevel() <= 0){
							cloakedPlayers.put(caster, false);
							for (Player player : caster.getServer().getOnlinePlayers()){
								if (!PermissionHandler.permissionHandler.checkPermission(player, PermissionHandler.VP_SEE_CLOAKED)){
									player.showPlayer(caster);
								}
							}
							caster.getServer().getScheduler().cancelTask(cloakTaskIds.get(caster));
							caster.sendMessage(ChatColor.DARK_GRAY + "Cloaking disabled.");
							return;
						}
					}
				}, 0, 30).getTaskId());
			}else{
				caster.sendMessage(noMana);
			}
		}
	}
	
	/**
	 * True only when the player has an entry mapped to true; players never cloaked, or since
	 * uncloaked, return false.
	 */
	public static boolean isPlayerCloaked(Player player){
		if ( cloakedPlayers.containsKey(player) && cloakedPlayers.get(player) == true ){
			return true;
		}
		return false;
	}
}
