/*
 * Dispatches the plugin's /vp command. onCommand checks the base permission, stores the arguments
 * in the args field and builds a Shop for the sender. It then walks one if-else chain that
 * compares args[0], ignoring case, against VPCommand names. The private helpers read that shared
 * args field, so they only give meaningful results after onCommand has set it during the same
 * call. Shared commands run for the console and players; buy, give, bind, mp and the skills run
 * only for players, and unmatched text gets the invalid syntax reply. Most branches check a
 * sub-permission before touching points, shop items, history, configs or tasks.
 */
package handlers;

import static constants.ConfigConstants.ENABLE_UPDATER_PATH;

import constants.VPCommand;

import core.Binds;
import core.VPCore;

import extras.History;
import extras.Shop;
import extras.Skills;
import extras.Updater;

import java.io.File;
import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Per-command state lives in the args and shop fields rather than locals, so the helpers and the
 * dispatch chain all see the same values while one command is handled.
 */
public class CommandHandler implements CommandExecutor {

	
	/**
	 * Plugin core, handed to each ConfigHandler built during reloadconfig and to the storm and
	 * cloak skills.
	 */
	private VPCore vpc;
	/**
	 * Points store copied from the static VPHandler.vpHandler when this handler is built, so that
	 * static has to be set first or this field holds null.
	 */
	private VPHandler pData;
	/**
	 * Set by onCommand only after the zero-length check has returned, so args[0] exists whenever
	 * the isCommand helpers read it.
	 */
	private String[] args;
	/**
	 * A Shop instance used by this class
	 */
	private Shop shop;
	
	// Messages used by this class
	private final String invalidSyntax = ChatColor.DARK_RED
			+ "Invalid command syntax. See /vp ? for more information.";
	/**
	 * Sent when a value that must be a whole number fails tryParse, as in add, set, give and
	 * historyplayers.
	 */
	private final String numberOnly = ChatColor.DARK_RED
			+ "One or more of the number only flags, includes non-numeric characters.!";
	/**
	 * Shared reply for every failed permission check, including the base /vp check at the end of
	 * onCommand.
	 */
	private final String noPermission = ChatColor.DARK_RED
			+ "VotePoints wishes to help you, but VotePoints is under strict orders(there was a gun involved) from the Admin. VotePoints is sad :(";
	/**
	 * Used by update and checkupdate when the ENABLE_UPDATER_PATH setting reads false.
	 */
	private final String disabledInCfg = ChatColor.DARK_RED
			+ "This option is disabled in the config file.";

	/**
	 * Only stores references; no config or permission lookup happens until a command arrives.
	 */
	public CommandHandler(VPCore vpc) {
		this.vpc = vpc;
		this.pData = VPHandler.vpHandler;
	}

	// A bunch of methods to minimize replication of code
	private boolean isCommand(String cmdName) {

		// If the command names match
		return args[0].equalsIgnoreCase(cmdName);
	}
	/**
	 * Compares using the constant's toString text, so the typed word must equal that text ignoring
	 * case; help also passes the literal ? to the String overload.
	 */
	private boolean isCommand(VPCommand cmd){

		return this.isCommand(cmd.toString());
	}

	/**
	 * Reads args[1] directly, so callers must first confirm a second argument exists; the shop
	 * branch does this through checkArgsLength(1).
	 */
	private boolean isSubCommand(String subCmdName) {

		// If the sub-command names match
		return args[1].equalsIgnoreCase(subCmdName);
	}

	/**
	 * True when args has more than length entries, so checkArgsLength(n) guarantees args[n]
	 * exists. For /vp add Steve 5 args holds add, Steve, 5, three entries, so checkArgsLength(2)
	 * is true and checkArgsLength(3) is false.
	 */
	private boolean checkArgsLength(int length) {

		// If the args array's length is longer than the given parameter
		if (args.length > length) {
			return true;
		}
		return false;
	}

	/**
	 * Skips a null sender without error, which lets callers pass Bukkit's getPlayer result for a
	 * target who may not be online.
	 */
	private void msgPlayer(CommandSender sender, String msg) {

		// If the player is instanced
		if (sender != null) {
			// Send a message to the player
			sender.sendMessage(msg);
		}
	}

	/**
	 * Both parameters carry argument text, not positions. The number is parsed once to test it and
	 * again to use it, the name is lowercased before the store is called, and nothing changes when
	 * the text is not an int.
	 */
	private boolean addPointsFromArgs(String pointsIndex, String playerIndex) {

		// If points can be parsed from the arg equalling the param
		if (tryParse(pointsIndex)) {
			// Add points to the player
			pData.addPoints(Integer.parseInt(pointsIndex),
					playerIndex.toLowerCase());
			return true;
		}
		return false;
	}

	/**
	 * Same flow as addPointsFromArgs but replaces the balance; for "abc" as points it returns
	 * false and the store is not called.
	 */
	private boolean setPointsFromArgs(String pointsIndex, String playerIndex) {

		// If points can be parsed from the arg equalling the param
		if (tryParse(pointsIndex)) {
			// Set the points of the player
			pData.setPoints(Integer.parseInt(pointsIndex),
					playerIndex.toLowerCase());
			return true;
		}
		return false;
	}

	/**
	 * Accepts whatever Integer.parseInt accepts, so "-5" and "+5" pass, while empty text, null,
	 * decimals and values outside the int range are caught and yield false.
	 */
	private boolean tryParse(String intToParse) {

		// Try to parse the number
		try {
			Integer.parseInt(intToParse);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Every path returns true, so Bukkit never falls back to printing the usage text; each failure
	 * is reported to the sender as a message instead.
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command cmd,
			String commandLabel, String[] args) {

		// If the command is /vp and the sender may use it
		if (cmd.getName().equalsIgnoreCase("vp")
				&& PermissionHandler.permissionHandler.checkPermission(sender,
						PermissionHandler.VP)) {

			// If no arguments are provided with the command
			if (args.length == 0) {
				// Send a message showing the basic command use
				sender.sendMessage(ChatColor.RED + "Correct syntax is "
						+ ChatColor.GOLD + "/vp flag" + ChatColor.RED
						+ ". Flags can be found using " + ChatColor.GOLD
						+ "/vp help or /vp ?");
				return true;
			}

			// Set this class' args variable to args
			this.args = args;

			// A player's Shop is built with the balance looked up under the sender's name; any
			// other sender gets a Shop holding zero points.
			if (sender instanceof Player) {
				// Instance this classes Shop instance
				this.shop = new Shop(sender,
						pData.getPoints(sender.getName()), args);
			} else {
				this.shop = new Shop(sender, 0, args);
			}

			// If this is either the console or a player
			if (sender instanceof ConsoleCommandSender
					|| sender instanceof Player) {

				// With a name argument the VP_SHOW permission is needed; a player without one sees
				// their own points and needs no extra permission.
				if (isCommand(VPCommand.show)) {

					// If the command's length is greater than 1
					if (checkArgsLength(1)) {
						// If the player has permission
						if (PermissionHandler.permissionHandler
								.checkPermission(sender, PermissionHandler.VP_SHOW)) {
							// Display the number of voting points
							pData.showVP(sender, args[1]);
						} else {
							// Notify the player they do not have permission
							msgPlayer(sender, noPermission);
						}
					} else if (sender instanceof Player) {
						// Display the number of voting points
						pData.showVP(sender, sender.getName());
					} else {
						msgPlayer(sender,
								"The console does not have voting points.");
					}

				} else if (isCommand(VPCommand.reloadconfig)) {

					// Reloads every registered ConfigHandler, then builds a fresh ConfigHandler
					// for each player History lists so each per-player file is reloaded as well. A
					// sender without VP_RELOAD_CONFIG gets no reply from this branch.
					if (PermissionHandler.permissionHandler.checkPermission(
							sender, PermissionHandler.VP_RELOAD_CONFIG)) {
						try {
							for (ConfigHandler cfg : ConfigHandler.configHandlers) {
								cfg.reloadConfig();
							}
							// For a listed name such as alex the file opened is the history data
							// folder plus /alex.yml, and getDefaultDir() plus alex.yml is passed
							// as the second constructor argument.
							String[] hisPlayers = History.history
									.getHistoryPlayers();

							for (int i = 0; i < hisPlayers.length; i++) {
								ConfigHandler cfg = new ConfigHandler(vpc,
										new File(History.history
												.getDataFolder()
												+ "/"
												+ hisPlayers[i] + ".yml"),
										History.history.getDefaultDir()
												+ hisPlayers[i] + ".yml");
								cfg.reloadConfig();
							}

							// Notify the player that the configs were
							// successfully reloaded
							sender.sendMessage(ChatColor.GREEN
									+ "Config reload complete.");
						} catch (Exception e) {
							// Notify the player that the configs were not
							// successfully reloaded
							sender.sendMessage(ChatColor.RED
									+ "Failed reloading config files. Check console for errors.");
							// An exception from any reload skips the reloads after it and the
							// success message; the stack trace goes to the console, where the
							// failure message points the sender.
							e.printStackTrace();
						}
					}

				} else if (isCommand(VPCommand.update)) {

					// The config flag is tested before the permission, so with the updater
					// disabled every sender sees disabledInCfg whether or not they hold VP_UPDATE.
					if (ConfigHandler.coreConfigHandler.getConfig().getBoolean(
							ENABLE_UPDATER_PATH)) {
						if (PermissionHandler.permissionHandler
								.checkPermission(sender, PermissionHandler.VP_UPDATE)) {
							// If an update is necessary
							if (UpdateHandler.updateHandler
									.isUpdateNecessary()) {
								// Download the update
								msgPlayer(sender, ChatColor.GREEN
										+ "Downloading update "
										+ UpdateHandler.updateHandler
												.getUpdateVersion() + ".");
								msgPlayer(
										sender,
										ChatColor.GREEN
												+ "Download status shown in console. Update applied on restart.");
								UpdateHandler.updateHandler.update();
							} else {
								msgPlayer(sender, ChatColor.RED
										+ "No update required.");
							}
						} else {
							msgPlayer(sender, noPermission);
						}
					} else {
						msgPlayer(sender, disabledInCfg);
					}

				} else if (isCommand(VPCommand.checkupdate)) {

					if (ConfigHandler.coreConfigHandler.getConfig().getBoolean(
							ENABLE_UPDATER_PATH)) {
						// The updater is initialized in NO_DOWNLOAD mode only if it has not been
						// set up yet, and this step runs before the permission check.
						if (!UpdateHandler.updateHandler.isUpdaterInitialized()) {
							UpdateHandler.updateHandler.initUpdater(
									Updater.UpdateType.NO_DOWNLOAD, false);
						}

						if (PermissionHandler.permissionHandler
								.checkPermission(sender, PermissionHandler.VP_CHECK_UPDATE)) {
							// If an update is necessary
							if (UpdateHandler.updateHandler
									.isUpdateNecessary()) {
								// Show the name of the available update
								msgPlayer(sender, ChatColor.GREEN
										+ "Update found:");
								msgPlayer(sender, ChatColor.GRAY
										+ UpdateHandler.updateHandler
												.getUpdateName());
							} else {
								msgPlayer(sender, ChatColor.RED
										+ "No update required.");
							}
						} else {
							msgPlayer(sender, noPermission);
						}
					} else {
						msgPlayer(sender, disabledInCfg);
					}

				} else if (isCommand(VPCommand.listpurchasable)) {

					if (PermissionHandler.permissionHandler.checkPermission(
							sender, PermissionHandler.VP_LIST_PURCHASABLE)) {
						// Names are top-level keys of the shop item config, each followed by a
						// comma. The flush test skips i = 0, so the first line holds seven names
						// (indexes 0 to 6) and later lines six each; ten keys print as seven then
						// three, and no keys print only this header.
						msgPlayer(sender, ChatColor.GREEN
								+ "Correctly configured purchasable items:");
						// Initialize the String "line" which needs to be
						// initialized to this at least
						String line = ChatColor.YELLOW + "";

						// Instance a new ArrayList<String>
						ArrayList<String> items = new ArrayList<String>();

						// Add items from the config file
						items.addAll(ConfigHandler.shopItemConfigHandler
								.getConfig().getKeys(false));

						// Loop through the ArrayList
						for (int i = 0; i < items.size(); i++) {

							// Add this item's name to the line
							line += items.get(i) + ",";
							// If the loop iteration modulus 6 equals 0
							if (i > 0 && i % 6 == 0) {
								// Send the line for the player to see
								msgPlayer(sender, line);

								// Re-initialize the String line
								line = ChatColor.YELLOW + "";
							}
						}

						// Send the remaining items, if any
						if (!line.equals(ChatColor.YELLOW + "")) {
							// Sends whatever names were added after the last flush; skipped when
							// the line still holds only the colour code.
							msgPlayer(sender, line);
						}

					}

				} else if (isCommand(VPCommand.add)) {
					// If the command has enough arguments
					if (checkArgsLength(2)) {
						// If the player has permission
						if (PermissionHandler.permissionHandler
								.checkPermission(sender, PermissionHandler.VP_ADD)) {
							// If the points can be added to the player
							if (addPointsFromArgs(args[2], args[1])) {
								// Send a message showing that the points were
								// successfully added
								msgPlayer(sender, "You have added "
										+ ChatColor.GREEN + args[2]
										+ ChatColor.WHITE
										+ " voting points to "
										+ ChatColor.GOLD + args[1]);
								// Send a message to the player when their
								// balance is altered
								msgPlayer(Bukkit.getServer().getPlayer(args[1]),
										"You have been added "
												+ ChatColor.GREEN + args[2]
												+ ChatColor.WHITE
												+ " voting points from "
												+ ChatColor.GOLD
												+ sender.getName());
							} else {
								// Notify the sender that the points must be a
								// number
								msgPlayer(sender, numberOnly);
							}
						} else {
							// Argument count is checked before permission, so a short command
							// reports syntax even to a sender without VP_ADD.
							msgPlayer(sender, noPermission);
						}
					} else {
						msgPlayer(sender, invalidSyntax);
					}

				} else if (isCommand(VPCommand.set)) {
					// If the command has enough arguments
					if (checkArgsLength(2)) {
						// If the player has permission
						if (PermissionHandler.permissionHandler
								.checkPermission(sender, PermissionHandler.VP_SET)) {
							// If the points can be set for the player
							if (setPointsFromArgs(args[2], args[1])) {
								// Send a message showing that the points were
								// successfully set
								msgPlayer(sender, "You have set "
										+ ChatColor.GOLD + args[1]
										+ ChatColor.WHITE
										+ "'s voting points to "
										+ ChatColor.GREEN + args[2]);
								// Send a message to the player when their
								// balance is altered
								msgPlayer(
										Bukkit.getServer().getPlayer(args[1]),
										"The amount of voting points you have has been set to "
												+ ChatColor.GREEN + args[2]);
							} else {
								// Notify the sender that the points must be a
								// number
								msgPlayer(sender, numberOnly);
							}
						} else {
							msgPlayer(sender, noPermission);
						}
					} else {
						msgPlayer(sender, invalidSyntax);
					}

				} else if (isCommand(VPCommand.shop)) {

					// With no argument page 1 is shown without any VP_SHOP check; with an argument
					// the permission is required. A numeric argument selects a page, search needs
					// a keyword, and any other word produces no reply.
					if (checkArgsLength(1)) {
						// If the player has permission
						if (PermissionHandler.permissionHandler
								.checkPermission(sender, PermissionHandler.VP_SHOP)) {

							if (tryParse(args[1])) {
								shop.welcomeMsg(Integer.parseInt(args[1]));
							} else if (isSubCommand("search")) {
								if (checkArgsLength(2)) {
									// Only the single word in args[2] is used as the search
									// keyword; later words are not read.
									shop.search(args[2]);
								} else {
									msgPlayer(
											sender,
											ChatColor.DARK_RED
													+ "Missing search keyword or page number does not contain only numbers.");
								}

							}

						} else {
							msgPlayer(sender, noPermission);
						}
					} else {
						shop.welcomeMsg(1);
					}

				} else if (isCommand(VPCommand.addshopitem)) {

					// Needs at least four arguments; args[1] is the item text and args[2] must
					// parse as an int. A parse failure or any exception from shop.addItem is
					// reported as invalid syntax.
					if (checkArgsLength(3)) {
						// If the player has permission
						if (PermissionHandler.permissionHandler
								.checkPermission(sender, PermissionHandler.VP_ADD_SHOP_ITEM)) {
							// Try to add the item
							try {
								// Add this item to the shop
								shop.addItem(args[1], Integer.parseInt(args[2]));
								// Notify the player to show success
								msgPlayer(sender, "Successfully added the item "
										+ ChatColor.AQUA + args[1]
										+ ChatColor.WHITE + " to the shop.");
							}
							// If this item cannot be added to the shop
							catch (Exception e) {
								msgPlayer(sender, invalidSyntax);
							}
						} else {
							msgPlayer(sender, noPermission);
						}
					} else {
						msgPlayer(sender, invalidSyntax);
					}

				} else if (isCommand(VPCommand.removeshopitem)) {

					// A numeric argument removes by item ID and any other text removes by name;
					// when removeItem returns false this branch sends nothing.
					if (checkArgsLength(1)) {
						// If the player has permission
						if (PermissionHandler.permissionHandler
								.checkPermission(sender, PermissionHandler.VP_REMOVE_SHOP_ITEM)) {

							// If this can be parsed into an integer
							if (tryParse(args[1])) {
								// Try to remove this item from the shop
								if (shop.removeItem(Integer.parseInt(args[1]))) {
									// Notify the player to show success
									msgPlayer(sender,
											"Successfully removed item ID "
													+ ChatColor.YELLOW
													+ args[1] + ChatColor.WHITE
													+ " from the shop.");
								}
							} else {
								// Try to remove this item from the shop
								if (shop.removeItem(args[1])) {
									// Notify the player to show success
									msgPlayer(sender,
											"Successfully removed "
													+ ChatColor.YELLOW + args[1]
													+ ChatColor.WHITE
													+ " from the shop.");
								}
							}

						} else {
							msgPlayer(sender, noPermission);
						}
					} else {
						msgPlayer(sender, invalidSyntax);
					}

				} else if (isCommand(VPCommand.clearshop)) {

					// Runs on the permission alone; no argument or confirmation is required.
					if (PermissionHandler.permissionHandler.checkPermission(
							sender, PermissionHandler.VP_CLEAR_SHOP)) {
						// Clear the shop
						shop.clearShop();
						// Send a message telling the player what was done
						msgPlayer(sender, ChatColor.GRAY + "Shop cleared.");
					} else {
						msgPlayer(sender, noPermission);
					}

				} else if (isCommand(VPCommand.history)) {

					// Viewing a named player's history needs VP_HISTORY, while a player reading
					// their own with no argument needs no extra permission. Names are lowercased
					// for lookup but shown as typed in the header.
					if (checkArgsLength(1)) {

						if (PermissionHandler.permissionHandler
								.checkPermission(sender, PermissionHandler.VP_HISTORY)) {
							// Only the first two entries of each row are printed, as an aqua and
							// yellow pair; an empty array prints just the header.
							String[][] his = History.history
									.getHistory(args[1].toLowerCase());
							msgPlayer(sender, ChatColor.GREEN + "-----["
									+ args[1] + "]-----");
							for (int i = 0; i < his.length; i++) {
								msgPlayer(sender, ChatColor.AQUA + his[i][0]
										+ ChatColor.GREEN + " - "
										+ ChatColor.YELLOW + his[i][1]);
							}
						} else {
							msgPlayer(sender, noPermission);
						}

					} else {
						if (sender instanceof Player) {
							String[][] his = History.history
									.getHistory(sender.getName()
											.toLowerCase());
							msgPlayer(sender,
									ChatColor.GREEN + "-----["
											+ sender.getName()
											+ "]-----");
							for (int i = 0; i < his.length; i++) {
								msgPlayer(sender, ChatColor.AQUA + his[i][0]
										+ ChatColor.GREEN + " - "
										+ ChatColor.YELLOW + his[i][1]);
							}
						} else {
							msgPlayer(sender,
									"The console doesn't have shopping history.");
						}
					}

				} else if (isCommand(VPCommand.historyplayers)) {

					if (PermissionHandler.permissionHandler.checkPermission(
							sender, PermissionHandler.VP_HISTORY_PLAYERS)) {

						if (checkArgsLength(1)) {
							// A non-numeric page is refused with numberOnly rather than falling
							// back to page 1, which is only used when no page is given.
							if (tryParse(args[1])) {
								History.history.printHistoryPlayers(sender,
										Integer.parseInt(args[1]));
							} else {
								msgPlayer(sender, numberOnly);
							}
						} else {
							History.history.printHistoryPlayers(sender, 1);
						}

					} else {
						msgPlayer(sender, noPermission);
					}

				} else if (isCommand(VPCommand.removeplayerhistory)) {

					if (PermissionHandler.permissionHandler.checkPermission(
							sender, PermissionHandler.VP_REMOVE_PLAYER_HISTORY)) {

						if (checkArgsLength(1)) {
							// The name is passed exactly as typed, without the lowercasing used by
							// the history lookup.
							if (History.history.removePlayerHistory(args[1])) {
								msgPlayer(sender, ChatColor.AQUA + args[1]
										+ ChatColor.GREEN
										+ "'s history was deleted successfully!");
							} else {
								msgPlayer(
										sender,
										ChatColor.DARK_RED + "Deleting "
												+ ChatColor.RED + args[1]
												+ ChatColor.DARK_RED
												+ "'s history failed: non-existent history file.");
							}
						} else {
							msgPlayer(sender, invalidSyntax);
						}

					} else {
						msgPlayer(sender, noPermission);
					}

				} else if (isCommand(VPCommand.changename)) {

					// A numeric args[1] is treated as an item ID, any other text as an item name,
					// and only args[2] becomes the new name. The success text is built first and
					// sent only when changeName returns true.
					if (checkArgsLength(2)) {

						if (PermissionHandler.permissionHandler
								.checkPermission(sender, PermissionHandler.VP_CHANGE_NAME)) {

							boolean success;
							String msg;

							if (tryParse(args[1])) {

								success = this.shop.changeName(
										Integer.parseInt(args[1]), args[2]);

								msg = ChatColor.GREEN
										+ "You have successfully changed the name of item ID \""
										+ ChatColor.RED + args[1]
										+ ChatColor.GREEN + "\" to \""
										+ ChatColor.RED + args[2]
										+ ChatColor.GREEN + "\".";
							} else {

								success = this.shop.changeName(args[1], args[2]);
								msg = ChatColor.GREEN
										+ "You have successfully changed the name of \""
										+ ChatColor.RED + args[1]
										+ ChatColor.GREEN + "\" to \""
										+ ChatColor.RED + args[2]
										+ ChatColor.GREEN + "\".";

							}

							if (success) {
								msgPlayer(sender, msg);
							} else {
								msgPlayer(sender, ChatColor.DARK_RED
										+ "No such item!");
							}

						} else {
							msgPlayer(sender, noPermission);
						}
					} else {
						msgPlayer(sender, invalidSyntax);
					}

				} else if (isCommand(VPCommand.changeprice)) {

					if (checkArgsLength(2)) {

						if (PermissionHandler.permissionHandler
								.checkPermission(sender, PermissionHandler.VP_CHANGE_PRICE)) {

							boolean success;
							String msg;

							// The price is checked before anything else. When it is not numeric,
							// success is set true so the error text stored in msg goes out through
							// the shared send step instead of the No such item reply.
							if (tryParse(args[2])) {

								if (tryParse(args[1])) {

									success = this.shop.changePrice(
											Integer.parseInt(args[1]),
											Integer.parseInt(args[2]));
									msg = ChatColor.GREEN
											+ "You have successfully changed the price of item ID "
											+ ChatColor.RED + args[1]
											+ ChatColor.GREEN + " to "
											+ ChatColor.RED + args[2]
											+ ChatColor.GREEN + ".";
								} else {

									success = this.shop.changePrice(args[1],
											Integer.parseInt(args[2]));
									msg = ChatColor.GREEN
											+ "You have successfully changed the price of \""
											+ ChatColor.RED + args[1]
											+ ChatColor.GREEN + "\" to "
											+ ChatColor.RED + args[2]
											+ ChatColor.GREEN + ".";

								}
							} else {
								success = true;
								msg = ChatColor.DARK_RED
										+ "Price can only contain numbers!";
							}

							if (success) {
								msgPlayer(sender, msg);
							} else {
								msgPlayer(sender, ChatColor.DARK_RED
										+ "No such item!");
							}

						} else {
							msgPlayer(sender, noPermission);
						}
					} else {
						msgPlayer(sender, invalidSyntax);
					}

				} else if (isCommand(VPCommand.changedesc)) {

					if (checkArgsLength(2)) {

						if (PermissionHandler.permissionHandler
								.checkPermission(sender, PermissionHandler.VP_CHANGE_DESC)) {

							// Joins every word from args[2] on with single spaces and trims the
							// trailing one, so /vp changedesc 3 Sharp iron sword sets the
							// description "Sharp iron sword" on item ID 3.
							String desc = "";

							for (int i = 2; i < args.length; i++) {
								desc += args[i] + " ";
							}

							desc = desc.trim();

							boolean success;
							String msg;

							if (tryParse(args[1])) {
								success = this.shop.changeDesc(
										Integer.parseInt(args[1]), desc);

								msg = ChatColor.GREEN
										+ "You have successfully changed the description of item ID "
										+ ChatColor.RED + args[1]
										+ ChatColor.GREEN + " to "
										+ ChatColor.RED + desc
										+ ChatColor.GREEN + ".";
							} else {
								success = this.shop.changeDesc(args[1], desc);

								msg = ChatColor.GREEN
										+ "You have successfully changed the description of \""
										+ ChatColor.RED + args[1]
										+ ChatColor.GREEN + "\" to \""
										+ ChatColor.RED + desc
										+ ChatColor.GREEN + "\".";
							}

							if (success) {
								msgPlayer(sender, msg);
							} else {
								msgPlayer(sender, ChatColor.DARK_RED
										+ "No such item!");
							}

						} else {
							msgPlayer(sender, noPermission);
						}
					} else {
						msgPlayer(sender, invalidSyntax);
					}

				} else if (isCommand(VPCommand.togglemp)) {

					// Flips the current state and then reads it back for the reply, which shows it
					// as true or false.
					if (PermissionHandler.permissionHandler.checkPermission(
							sender, PermissionHandler.VP_TOGGLE_MP)) {

						TaskHandler.taskHandler
								.toggleAutomaticManaRegenerationTask(!TaskHandler.taskHandler
										.isAutomaticManaRegenerationOn());
						msgPlayer(sender, ChatColor.GREEN + "Set "
								+ TaskHandler.taskHandler.isAutomaticManaRegenerationOn()
								+ " for mana regeneration.");

					} else {
						msgPlayer(sender, noPermission);
					}

				} else if (isCommand(VPCommand.help) || isCommand("?")) {

					// Help shows five commands per page. Page 2 covers sorted indexes 5 to 9. The
					// loop also stops at the number of VPCommand constants, so the last page may
					// be short, and a page past the end, or below 1, shows only the header. Each
					// sender sees only the lines of the commands it may run.
					int itemsPerPage = 5;

					int page = 1;

					// A missing or non-numeric page argument leaves page at 1.
					if (checkArgsLength(1) && tryParse(args[1])) {
						page = Integer.parseInt(args[1]);
					}

					msgPlayer(sender, ChatColor.DARK_AQUA
							+ "Vote points plugin flags and help. Usage: "
							+ ChatColor.DARK_RED + "/vp flag");

					msgPlayer(sender, ChatColor.AQUA + "-----[Page " + page
							+ "]-----");

					for (int i = Math.max(0, (page - 1) * itemsPerPage); i < itemsPerPage
							* page
							&& i < VPCommand.values().length; i++) {

						// The index is bounded by values().length, so the sorted array needs one
						// entry per VPCommand constant.
						final VPCommand vpcmd = VPCommand
								.getSortedCmdArr()[i];

						for (int j = 0; j < vpcmd.getHelpMsgsLength(); j++) {

							// An allowed-sender value of p shows the lines to players only, c to
							// the console only and b to everyone; any other value shows nothing.
							if (vpcmd.getAllowedSender().equalsIgnoreCase("p")
									&& sender instanceof Player) {
								msgPlayer(sender, vpcmd.getHelpMsg(j));
							} else if (vpcmd.getAllowedSender()
									.equalsIgnoreCase("c")
									&& sender instanceof ConsoleCommandSender) {
								msgPlayer(sender, vpcmd.getHelpMsg(j));
							}else if (vpcmd.getAllowedSender().equalsIgnoreCase("b")){
								msgPlayer(sender, vpcmd.getHelpMsg(j));
							}

						}
					}

				} else if (sender instanceof Player) {

					// instance this player
					Player p = (Player) sender;

					// Reached only by players after no shared command matched. buy takes a numeric
					// item ID or an item name, chosen by tryParse.
					if (isCommand(VPCommand.buy)) {

						if (checkArgsLength(1)) {

							if (PermissionHandler.permissionHandler
									.checkPermission(sender, PermissionHandler.VP_BUY)) {

								if (tryParse(args[1])) {
									shop.buy(Integer.parseInt(args[1]));
								} else {
									shop.buy(args[1]);
								}

							} else {
								msgPlayer(p, noPermission);
							}

						} else {
							msgPlayer(p, invalidSyntax);
						}

					} else if (isCommand(VPCommand.give)) {

						// Requires a positive amount no larger than the giver's balance and a
						// target other than the giver. With a balance of 10, giving 4 leaves 6 and
						// credits 4 to the target; giving 11 or 0 is refused. No extra permission
						// is checked.
						if (checkArgsLength(2)) {

							if (tryParse(args[2])) {

								int pointsToGive = Integer.parseInt(args[2]);
								// Null when no online player matches; the points are still
								// credited under the lowercased name, p.equals(null) is false, and
								// msgPlayer skips the notice.
								Player victim = Bukkit.getServer().getPlayer(
										args[1]);
								if (pData.getPoints(p.getName().toLowerCase())
										- pointsToGive >= 0
										&& pointsToGive > 0
										&& !p.equals(victim)) {

									// The debit uses addPoints with a negative amount and runs
									// before the credit to the target.
									pData.addPoints(-pointsToGive, p.getName()
											.toLowerCase());
									pData.addPoints(pointsToGive,
											args[1].toLowerCase());
									msgPlayer(p, "You have successfully given "
											+ ChatColor.GREEN + args[2]
											+ " voting points "
											+ ChatColor.WHITE + "to "
											+ ChatColor.GOLD + args[1]);

									msgPlayer(victim, "You have gained "
											+ ChatColor.GREEN + args[2]
											+ " voting points "
											+ ChatColor.WHITE + "from "
											+ ChatColor.GOLD + p.getName());

								} else {
									msgPlayer(
											p,
											ChatColor.DARK_RED
													+ "Either you were trying to give voting points to yourself, or you do not have enough voting points.");
								}
							} else {
								msgPlayer(p, numberOnly);
							}

						} else {
							msgPlayer(p, invalidSyntax);
						}

					} else if (isCommand(VPCommand.bind)) {

						// Read before the argument check so that binding and unbinding both act on
						// the item in hand.
						ItemStack item = p.getItemInHand();

						if (checkArgsLength(1)) {

							String cmnd = "";

							for (int i = 1; i < args.length; i++) {
								cmnd += args[i] + " ";
							}
							// Removes the trailing space left by the join loop, so /vp bind say hi
							// binds "say hi"; the slash test then looks at the first character of
							// that text.
							cmnd = cmnd.substring(0, cmnd.length() - 1);

							if (cmnd.charAt(0) == '/') {

								msgPlayer(p, ChatColor.DARK_RED
										+ "Command must be without '/'");

							} else {

								Binds.bindItem(p, item, cmnd);
								msgPlayer(p, ChatColor.GREEN
										+ "Successfully bound the command "
										+ ChatColor.AQUA + cmnd
										+ ChatColor.GREEN + " to "
										+ ChatColor.GOLD
										+ item.getType().toString()
										+ ChatColor.WHITE + ". "
										+ ChatColor.DARK_RED
										+ "Crouch to use item as usual.");

							}

						} else {

							// With no command text, the binding stored for this player and held
							// item is removed if present; otherwise the sender is told none was
							// found.
							if (Binds.playerBinds.containsKey(p)
									&& Binds.playerBinds.get(p).containsKey(
											item)) {

								Binds.playerBinds.get(p).remove(item);
								msgPlayer(p, ChatColor.GREEN
										+ "Successfully unbound command from "
										+ ChatColor.GOLD
										+ item.getType().toString());

							} else {

								msgPlayer(p, ChatColor.DARK_RED
										+ "No binding for the item "
										+ ChatColor.GOLD
										+ item.getType().toString()
										+ ChatColor.DARK_RED + " found.");

							}

						}

					} else if (isCommand(VPCommand.mp)) {

						// Shows the player's food level out of 20 as their mana.
						msgPlayer(p, ChatColor.AQUA + "Mana: "
								+ ChatColor.DARK_AQUA + p.getFoodLevel()
								+ "/20");

					} else if (isCommand(VPCommand.heal)) {

						// Each skill branch checks its own permission and then hands the player to
						// the matching Skills method; storm and cloak also receive the plugin
						// core.
						if (PermissionHandler.permissionHandler
								.checkPermission(p, PermissionHandler.VP_HEAL)) {
							Skills.heal(p);
						} else {
							msgPlayer(p, noPermission);
						}

					} else if (isCommand(VPCommand.strike)) {

						if (PermissionHandler.permissionHandler
								.checkPermission(p, PermissionHandler.VP_STRIKE)) {
							Skills.strike(p);
						} else {
							msgPlayer(p, noPermission);
						}

					} else if (isCommand(VPCommand.armageddon)) {

						if (PermissionHandler.permissionHandler
								.checkPermission(p, PermissionHandler.VP_ARMAGEDDON)) {
							Skills.armageddon(p);
						} else {
							msgPlayer(p, noPermission);
						}

					} else if (isCommand(VPCommand.shout)) {

						if (PermissionHandler.permissionHandler
								.checkPermission(p, PermissionHandler.VP_SHOUT)) {
							Skills.shout(p);
						} else {
							msgPlayer(p, noPermission);
						}

					} else if (isCommand(VPCommand.explosion)) {

						if (PermissionHandler.permissionHandler
								.checkPermission(p, PermissionHandler.VP_EXPLOSION)) {
							Skills.explosion(p);
						} else {
							msgPlayer(p, noPermission);
						}

					} else if (isCommand(VPCommand.repel)) {

						if (PermissionHandler.permissionHandler
								.checkPermission(p, PermissionHandler.VP_REPEL)) {
							Skills.repel(p);
						} else {
							msgPlayer(p, noPermission);
						}

					} else if (isCommand(VPCommand.storm)) {

						if (PermissionHandler.permissionHandler
								.checkPermission(p, PermissionHandler.VP_STORM)) {
							Skills.storm(p, vpc);
						} else {
							msgPlayer(p, noPermission);
						}

					} else if (isCommand(VPCommand.blink)) {

						if (PermissionHandler.permissionHandler
								.checkPermission(p, PermissionHandler.VP_BLINK)) {
							Skills.blink(p);
						} else {
							msgPlayer(p, noPermission);
						}

					} else if (isCommand(VPCommand.tp)) {

						if (PermissionHandler.permissionHandler
								.checkPermission(p, PermissionHandler.VP_TP)) {
							Skills.teleport(p);
						} else {
							msgPlayer(p, noPermission);
						}

					} else if (isCommand(VPCommand.cloak)) {

						if (PermissionHandler.permissionHandler
								.checkPermission(p, PermissionHandler.VP_CLOAK)) {
							Skills.cloak(p, vpc);
						} else {
							msgPlayer(p, noPermission);
						}

					} else {
						// A player command that matched neither a shared nor a player-only name
						// ends here.
						msgPlayer(sender, invalidSyntax);
					}

				} else if (sender instanceof ConsoleCommandSender) {

					// The console reaches this after no shared command matched, since the
					// player-only commands are not available to it.
					msgPlayer(sender, invalidSyntax);

				}

			}

			// free memory from Shop instance
			shop = null;

			// run the garbage collector
			System.gc();

		} else {
			// Sent when the command name is not vp or the sender lacks the base VP permission; in
			// that case no Shop is built.
			msgPlayer(sender, noPermission);
		}
		return true;
	}
}
