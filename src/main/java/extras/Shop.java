package extras;

import static constants.ConfigConstants.SHOP_DESC;
import static constants.ConfigConstants.SHOP_PRICE;

import handlers.ConfigHandler;
import handlers.PermissionHandler;
import handlers.VPHandler;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.error.YAMLException;

/**
 * Handles shop operations.
 */
public class Shop {
	private CommandSender sender;
	private int points;
	private String[] args;
	
	//Config Handler
	private ConfigHandler siHandler;
	private ConfigHandler shopHandler;
	
	//Shop items
	private ArrayList<String> items;
	
	//Pages
	private int pages;
	
	//Max items per page
	private int MAX_ITEMS_PER_PAGE = 5;
	
	/**
	 * Pass 'sender' to receive the shop messages.<br>
	 * Pass 'points' of the player, used when buying.<br>
	 * Pass 'args' of the command; words from index 3 on form the description in addItem.<br>
	 * 
	 * @param sender
	 * @param points
	 * @param args
	 * 
	 * @see Shop
	 */
	public Shop(CommandSender sender, int points, String[] args) {
		this.sender = sender;
		this.points = points;
		this.args = args;
		
		//Config Handler
		this.siHandler = ConfigHandler.shopItemConfigHandler;
		this.shopHandler = ConfigHandler.shopConfigHandler;
		
		//Shop items
		this.items = new ArrayList<String>();
		// pages is computed once from this load, rounding up. For example, 12 items at 5 per page
		// gives 3 pages, and 0 items gives 0.
		reloadItems();
		
		//Number of pages
		pages = items.size() % MAX_ITEMS_PER_PAGE == 0 ? items.size()/MAX_ITEMS_PER_PAGE : (items.size()/MAX_ITEMS_PER_PAGE + 1);
	}
	

	/**
	 * Reloads items from config.
	 */
	private void reloadItems() {
		// Reloading drops unsaved in-memory changes. Only top-level keys become items, in config
		// order, and that order defines the ids.
		siHandler.reloadConfig();
		//Shop items
		items.clear();
		items.addAll(siHandler.getConfig().getKeys(false));
	}
	
	/**
	 * Shows the welcome message.
	 * @param page
	 */
	public void welcomeMsg(int page) {
		reloadItems();
		
		// pages keeps the count from construction; the reload above does not change it.
		if(pages == 0)
			sender.sendMessage(ChatColor.RED + "The shop is currently " + ChatColor.GRAY + "out of stock.");
		else if(page <= 0 || page > pages) {
			sender.sendMessage(ChatColor.DARK_RED + "Page must be a positive number and lower or equal to " + pages + ".");
			return;
		} else {
			sender.sendMessage(ChatColor.DARK_AQUA + "Vote Points Shop!" + ChatColor.DARK_RED + " Use /vp shop [page] to browse.");
			sender.sendMessage(ChatColor.AQUA + "-----[" + (page) + "/" + pages + "]-----");
			
			if(items.size() > 0) {
				// Page n lists indices (n-1)*5 to 5n-1, capped at the list size. With 12 items,
				// page 3 shows only 10 and 11. The index printed is the 0-based id that buy and
				// removeItem take.
				for(int i = ((page - 1) * MAX_ITEMS_PER_PAGE); i < (MAX_ITEMS_PER_PAGE * page) && i < items.size(); i++)
					sender.sendMessage("[" + i + "]" + ChatColor.RED + items.get(i) + ChatColor.WHITE + " --> " + ChatColor.GREEN + siHandler.getConfig().getInt(items.get(i) + SHOP_PRICE) + " points. " + ChatColor.AQUA + siHandler.getConfig().getString(items.get(i) + SHOP_DESC));
	
				sender.sendMessage("==============");
				sender.sendMessage(ChatColor.DARK_AQUA + "To buy an item, use " + ChatColor.DARK_RED + "/vp buy [item name/id].");
				sender.sendMessage(ChatColor.RED + "*The item-id is the number of the item.*");
			} else {
				sender.sendMessage(ChatColor.RED + "The shop is currently " + ChatColor.DARK_RED + "out of stock.");
			}
		}
	}
	
	/**
	 * Searches the shop for the filter given and prints the items that contain it.
	 * @param filter
	 */
	public void search(String filter) {
		reloadItems();
		
		boolean found = false;
		
		sender.sendMessage(ChatColor.DARK_AQUA + "Vote Points shop search results for: " + ChatColor.YELLOW + filter + ".");
		
		for(int i = 0; i < items.size(); i++)
			if(StringUtils.containsIgnoreCase(items.get(i), filter)) {
				if(!found)
					found = true;
				
				sender.sendMessage("[" + i + "]" + ChatColor.RED + items.get(i) + ChatColor.WHITE + " --> " + ChatColor.GREEN + siHandler.getConfig().getInt(items.get(i) + SHOP_PRICE) + " points. " + ChatColor.AQUA + siHandler.getConfig().getString(items.get(i) + SHOP_DESC));
			}
		
		if(!found)
			sender.sendMessage(ChatColor.RED + "No Search results.");
		else {
			sender.sendMessage(ChatColor.DARK_AQUA + "To buy an item, use " + ChatColor.DARK_RED + "/vp buy [item-id].");
			sender.sendMessage("==============");
			sender.sendMessage(ChatColor.RED + "*The item-id is the number of the item.*");
		}
	}
	
	/**
	 * @param item
	 * @param price
	 */
	public void addItem(String item, int price) {
		reloadItems();
		
		String desc = "";
		
		// Words from index 3 on are joined, each followed by a space. For example,
		// {"shop","add","sword","Sharp","blade"} gives "Sharp blade ".
		for(int i = 3; i < this.args.length; i++)
			desc = desc + this.args[i] + " ";
		
		// Adding an existing name overwrites its price and desc.
		siHandler.getConfig().set(item+SHOP_PRICE, price);
		siHandler.getConfig().set(item+SHOP_DESC, desc);
		siHandler.saveConfig();
	}
	
	/**
	 * Used with item IDs.<br><br>
	 * This removes an item with the specified ID
	 * (which is shown on the menu as the first number).
	 * @param itemId
	 */
	public boolean removeItem(int itemId) {
		reloadItems();
		
		if(items.size() > 0) {
			if(itemId >= 0 && itemId < items.size()) {
				// Setting the key to null drops the whole section, and every later item's id
				// shifts down by one.
				siHandler.getConfig().set(items.get(itemId), null);
				siHandler.saveConfig();
				return true;
			} else {
				sender.sendMessage(ChatColor.RED + "Non existing item.");
				return false;
			}
		} else {
			sender.sendMessage(ChatColor.RED + "The shop is empty.");
			return false;
		}
	}
	
	/**
	 * Used with item names.<br><br>
	 * This removes the item with the specified name.
	 * @param item
	 */
	public boolean removeItem(String item) {
		// indexOf gives -1 for an unknown name, which the id overload reports as a non-existing
		// item. The lookup uses the list as last loaded.
		return removeItem(items.indexOf(item));
	}
	
	/**
	 * Uses/decreases player's vote points according to price of shop item.<br>
	 * Uses item name
	 * @param itemName (specific name of the item)
	 */
	public void buy(String itemName) {
		reloadItems();
		
		// An unknown name gives -1 and ends in the "Non existing item." branch.
		int id = items.indexOf(itemName);
		
		this.buy(id);
	}
	
	/**
	 * Uses/decreases player's vote points according to price of shop item.<br>
	 * Uses the item ID (on the menu).
	 * @param itemId (number of the item on the menu)
	 */
	public void buy(int itemId) {
		reloadItems();
		
		// The cast requires a Player sender; any other sender throws ClassCastException here.
		Player p = (Player)sender;
		
		if(items.size() > 0) {
			if(itemId < items.size() && itemId >= 0) {
				String item = items.get(itemId);
				int price = siHandler.getConfig().getInt(item+SHOP_PRICE);
				
				// points is the value passed to the constructor, not reread at purchase time.
				if(points >= price) {
					// Rewards are read from the shop config under the same key that holds price
					// and desc in the item config.
					ConfigurationSection itemSection = shopHandler.getConfig().getConfigurationSection(item);
					
					if(itemSection != null) {
						ArrayList<String> types = new ArrayList<String>(itemSection.getKeys(false));
						boolean success = false;
						
						// Each reward type sets success on its own. Under "i" and "c", success needs
						// at least one stack given or command run, while "p" and "g" set it even for
						// an empty list.
						if(types.size() > 0) {
							for(String type: types) {
								try {
									if(type.equalsIgnoreCase("i")) {
										List<String> itemsToGive = itemSection.getStringList(type);
										
										for(String listItem: itemsToGive) {
											String[] splitted = listItem.split(",");
											
											// An entry reads id[:data][,enchId[:level][,amount]].
											// For example, "1:2,3:9,4" gives id 1, data 2,
											// enchantment 3 at level 9 clamped to 4, and amount 4.
											// A bad entry is skipped with a message, and the rest
											// of the list is still given.
											try {	
												int id = 0;
												int enchId = -1;
												int enchLvl = 1;
												int amount = 1;
												
												byte metaData = 0;
												
												if(splitted.length >= 1) {
													String[] idmeta = splitted[0].split(":");
													
													if(idmeta.length >= 1)
														id = Math.abs(Integer.parseInt(idmeta[0]));
													
													if(idmeta.length >= 2)
														metaData = Byte.parseByte(idmeta[1]);
												}
												
												if(splitted.length >= 2) {
													String[] enchIdLvl = splitted[1].split(":");
													
													if(enchIdLvl.length >= 1)
														enchId = Math.abs(Integer.parseInt(enchIdLvl[0]));
													
													if(enchIdLvl.length >= 2)
														enchLvl = Math.abs(Integer.parseInt(enchIdLvl[1]));
												}
												
												//Amount
												if(splitted.length >= 3)
													amount = Integer.parseInt(splitted[2]);
												
												//Validate data value (meta data)
												
												if(metaData < 0)
													metaData = 0;
												
												//Validate level
												if(enchLvl < 1)
													enchLvl = 1;
												else if(enchLvl > 4)
													enchLvl = 4;
												
												//Give item
												ItemStack i = new ItemStack(id, amount, (short)16, metaData);
												
												if(enchId >= 0)
													i.addEnchantment(Enchantment.getById(enchId), enchLvl);
												
												// What does not fit in the inventory drops at the buyer's feet.
												for(ItemStack left: p.getInventory().addItem(i).values())
													p.getWorld().dropItem(p.getLocation(), left);
												
												success = true;
											} catch(NumberFormatException e) {
												System.err.println("Error converting item list to numbers. Check config.");
												p.sendMessage(ChatColor.RED + "An error has occured. Please contact server administrators.");
											} catch(IllegalArgumentException e) {
												System.err.println(e.getLocalizedMessage());
												
												if(e.getLocalizedMessage() == null) {
													e.printStackTrace();
												}
												
												p.sendMessage(ChatColor.RED + "An error has occured. Please contact server administrators.");
											}
										}
									}
									
									// "p" grants every listed permission with no condition.
									if(type.equalsIgnoreCase("p")) {
										List<String> permsToAdd = itemSection.getStringList(type);
										
										for(String perm: permsToAdd)
											PermissionHandler.permissionHandler.addPermission(p, perm);
										
										success = true;
									}
									
									if(type.equalsIgnoreCase("g")) {
										String destGroup  = itemSection.getString(type);
										PermissionHandler.permissionHandler.setGroup(p, destGroup);
										
										success = true;
									}
									
									if(type.equalsIgnoreCase("c")) {
										List<String> cmds_perms = itemSection.getStringList(type);
										
										for(String cmd_perm: cmds_perms) {
											String[] splitted = cmd_perm.split(",");
											
											//For checks
											if(splitted.length < 2) {
												p.sendMessage(ChatColor.DARK_RED + "Item command setup broken. Please contact administrator of server.");
												// A malformed entry stops the whole command list, so
												// later commands are not run.
												break;
											}
											
											//Declarations for better readability
											String cmd = splitted[0];
											String perm = splitted[1];
											
											//Modifications
											cmd = cmd.replaceAll("&pName", p.getName());
											
											//Grant the permission only while the command runs
											PermissionHandler.permissionHandler.addPermission(p, perm);
											Bukkit.getServer().dispatchCommand(p, cmd);
											PermissionHandler.permissionHandler.removePermission(p, perm);
											success = true;
										}
									}
								} catch(YAMLException e) {
									e.printStackTrace();
								}
							}
						}
						
						// Points are deducted once per purchase, and only after the rewards were
						// handed out. No reward type succeeding means nothing is charged.
						if(success) {
							VPHandler.vpHandler.addPoints(-price, sender.getName());
							
							DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
							Date date = new Date();
							
							// History is keyed by the lowercased sender name and stamped with the
							// current local time.
							History.history.saveHistory(sender.getName().toLowerCase(), item, dateFormat.format(date));
							
							p.sendMessage(ChatColor.GREEN + "You have successfully purchased " + ChatColor.WHITE + item);
						} else {
							p.sendMessage(ChatColor.DARK_RED + "This item is not configured properly.");
						}
					} else {
						p.sendMessage(ChatColor.DARK_RED + "This item is not purchasable.");
					}
					
				} else
					p.sendMessage(ChatColor.YELLOW + "Missing " + (price - points) + " vote point(s).");
			} else
				p.sendMessage(ChatColor.RED + "Non existing item.");
		} else {
			p.sendMessage(ChatColor.RED + "The shop is empty.");
		}
	}
	
	public void clearShop() {
		// Iterates the list as last loaded, then reloads after saving, so the list ends empty.
		for(String s: items)
			siHandler.getConfig().set(s, null);
		
		siHandler.saveConfig();
		
		reloadItems();
	}
	
	/**
	 * Changes the name ('oldItemName') of an item to another one ('newItemName').<br><br>
	 * Description and price carry over.<br><br>
	 * Specific items (IDs & meta) do not move over to new item.
	 * 
	 * @param oldItemName
	 * @param newItemName
	 * 
	 * @return true if successful, false if item name doesn't exist.
	 */
	public boolean changeName(String oldItemName, String newItemName) {
		if(!items.contains(oldItemName))
			return false;
		
		ConfigurationSection oldSec = siHandler.getConfig().getConfigurationSection(oldItemName);
		ConfigurationSection newSec = siHandler.getConfig().createSection(newItemName);
		
		// substring(1) strips the dot, giving "price" and "desc" relative to the new section.
		newSec.set(SHOP_PRICE.substring(1), oldSec.getInt(SHOP_PRICE.substring(1)));
		newSec.set(SHOP_DESC.substring(1), oldSec.getString(SHOP_DESC.substring(1)));
		
		// Only price and desc were copied, so any other keys under the old name are lost. Rewards
		// in the shop config stay under the old name.
		siHandler.getConfig().set(oldItemName, null);
		siHandler.saveConfig();
		
		reloadItems();
		
		return true;
	}
	
	/**
	 * Changes the name of an item to another one.<br><br>
	 * Description and price carry over.<br><br>
	 * Specific items (IDs & meta) do not move over to new item.
	 * 
	 * @param oldItemId
	 * @param newItemName
	 * 
	 * @return true if successful, false if item name doesn't exist.
	 */
	public boolean changeName(int oldItemId, String newItemName) {
		if(oldItemId < 0 || oldItemId >= items.size())
			return false;
		
		String oldItemName = items.get(oldItemId);
		
		return changeName(oldItemName, newItemName);
	}
	
	/**
	 * Changes the price of an Item.
	 * 
	 * @param itemName
	 * @param newPrice
	 * 
	 * @return true if successful, false if item name doesn't exist
	 */
	public boolean changePrice(String itemName, int newPrice) {
		if(!items.contains(itemName))
			return false;
		
		siHandler.getConfig().set(itemName + SHOP_PRICE, newPrice);
		siHandler.saveConfig();
		
		reloadItems();
		
		return true;
	}
	
	/**
	 * Changes the price of an Item.
	 * 
	 * @param itemId
	 * @param newPrice
	 * 
	 * @return true if successful, false if item name doesn't exist
	 */
	public boolean changePrice(int itemId, int newPrice) {
		if(itemId < 0 || itemId >= items.size())
			return false;
		
		String itemName = items.get(itemId);
		
		return changePrice(itemName, newPrice);
	}
	
	/**
	 * Changes the description of an Item.
	 * 
	 * @param itemName
	 * @param newDesc
	 * 
	 * @return true if successful, false if item name doesn't exist
	 */
	public boolean changeDesc(String itemName, String newDesc) {
		if(!items.contains(itemName))
			return false;
		
		siHandler.getConfig().set(itemName + SHOP_DESC, newDesc);
		siHandler.saveConfig();
		
		reloadItems();
		
		return true;
	}
	
	/**
	 * Changes the description of an Item.
	 * 
	 * @param itemId
	 * @param newDesc
	 * 
	 * @return true if successful, false if item name doesn't exist
	 */
	public boolean changeDesc(int itemId, String newDesc) {
		if(itemId < 0 || itemId >= items.size())
			return false;
		
		String itemName = items.get(itemId);
		
		return changeDesc(itemName, newDesc);
	}
}
