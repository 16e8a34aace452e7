/*
 * Handles the plugin's chat commands by branching on the command's registered name. /magick prints
 * help, or with "power" reports the sender's XP and the count of Magick Powder they carry.
 * /powder, /wand, /staff and /gem build an item, give it a coloured display name and add it to
 * either the sender or a named online player. The display name is what marks an item as magical:
 * the powder count reads back the exact name that /powder writes. The only shared state is the
 * plugin reference, which is read for the version shown in the help header.
 */
package io.github.melsarix.magick.core;

import io.github.melsarix.magick.util.Permissions;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * A class that implements the CommandExecutor interface, and runs the commands from the /magick command, and the /wand command, /staff command, etc.
 * @see CommandExecutor
 */
public class CommandEngine implements CommandExecutor
{
	/**
	 * Read only by printCommands, to put the plugin version in the help header.
	 */
	private JavaPlugin plugin;

	/**
	 * The constructor for the CommandEngine class.
	 * @param plugin A link to the main class.
	 * @see JavaPlugin
	 */
	public CommandEngine(JavaPlugin plugin)
	{
		this.plugin = plugin;
	}

	/**
	 * Returning false makes Bukkit send the usage text from the command's declaration, so the code
	 * returns false on argument errors and true once it has already sent its own reply.
	 */
	@Override
	/**
	 * This command runs when that command is given.
	 */
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
	{
		// The branch is chosen by the registered name rather than the typed label, so any alias
		// reaches the same branch.
		String cmd = command.getName();
		
		if ("magick".equalsIgnoreCase(cmd))
		{
			// With no arguments, both the command list and the spell list are sent.
			if (args.length < 1)
			{
				printCommands(sender);
				printSpells(sender);
				return true;
			}
			else
			{
				// Only "power" is handled here; any other first argument leaves this block and
				// ends at the "Command not recognized" reply below.
				if ("power".equalsIgnoreCase(args[0]))
				{
					if (!(sender instanceof Player))
					{
						sender.sendMessage("You can only do that as a player.");
						return false;
					}
					
					// Get XP of player
					float xp = ((CraftPlayer) sender).getHandle().exp;
					
					// The handle's exp field holds progress within the current level, so adding
					// the level gives one value: level 5 with a quarter-filled bar prints as 5.25.
					// The cast above needs the CraftBukkit 1.8 R3 player class at runtime.
					xp += ((Player) sender).getLevel();
					
					// Get amount of Magick Powder in player inventory
					int magickPowder = 0;
					PlayerInventory inventory = ((Player) sender).getInventory();
					
					// Every slot up to getSize() is scanned, and the amounts of all matching
					// stacks are summed, so powder split across slots is counted in full.
					for (int i = 0; i < inventory.getSize(); i++)
					{
						ItemStack is = inventory.getItem(i);
						
						if (is != null)
						{
							// A stack counts only when it is sugar and its name equals the
							// coloured string set by /powder, so both this check and the one that
							// writes the name must change together.
							if ((ChatColor.DARK_PURPLE + "Magick Powder").equals(is.getItemMeta().getDisplayName()) && is.getType() == Material.SUGAR)
							{
								magickPowder += is.getAmount();
							}
						}
					}
					
					printStatus(xp, magickPowder, (Player) sender);
					return true;
				}
			}
		}
		
		else if ("powder".equalsIgnoreCase(cmd))
		{
			PlayerInventory inventory;
			Player player;
		
			// One argument targets the sender, who must then be a player. Two arguments target the
			// named player. Any other count is rejected.
			if (args.length == 1)
			{
				if (!(sender instanceof Player))
				{
					sender.sendMessage(ChatColor.RED + "You must either be a player, or specify one.");
					return false;
				}
				
				player = (Player) sender;
				inventory = player.getInventory();
			}
			else if (args.length == 2)
			{
				// An offline target returns true, because a reply has already been sent and the
				// usage text would add nothing.
				if (Bukkit.getServer().getPlayer(args[1]) == null)
				{
					sender.sendMessage(ChatColor.RED + args[1] + " is not online.");
					return true;
				}
				
				player = Bukkit.getServer().getPlayer(args[1]);
				inventory = player.getInventory();
			}
			else
			{
				sender.sendMessage(ChatColor.RED + "Expected 1 or 2 arguments, got " + args.length);
				return false;
			}
			
			int amount;
			
			try
			{
				// parseUnsignedInt rejects a leading minus, so "-5" lands in the catch. "0" passes
				// and becomes a stack of zero.
				amount = Integer.parseUnsignedInt(args[0]);
				// Above the int maximum it wraps to a negative amount, refused the same way.
				if (amount < 0)
					throw new NumberFormatException();
			}
			catch (NumberFormatException nfe)
			{
				sender.sendMessage(ChatColor.RED + args[0] + " is not an unsigned (positive) integer.");
				return false;
			}
			
			// The amount is not capped here; the whole count goes into one stack, which is then
			// handed to addItem.
			ItemStack i = new ItemStack(Material.SUGAR, amount);
			ItemMeta m = i.getItemMeta();
			// This coloured name is the marker the power count looks for.
			m.setDisplayName(ChatColor.DARK_PURPLE + "Magick Powder");
			i.setItemMeta(m);
			
			inventory.addItem(i);
			
			return true;
		}
		
		else if ("wand".equalsIgnoreCase(cmd))
		{
			PlayerInventory inventory;
			Player player;
		
			if (args.length == 1)
			{
				if (!(sender instanceof Player))
				{
					sender.sendMessage(ChatColor.RED + "You must either be a player, or specify one.");
					return false;
				}
				
				player = (Player) sender;
				inventory = player.getInventory();
			}
			else if (args.length == 2)
			{
				if (Bukkit.getServer().getPlayer(args[1]) == null)
				{
					sender.sendMessage(ChatColor.RED + args[1] + " is not online.");
					return true;
				}
				
				player = Bukkit.getServer().getPlayer(args[1]);
				inventory = player.getInventory();
			}
			else
			{
				sender.sendMessage(ChatColor.RED + "Expected 1 or 2 arguments, got " + args.length);
				return false;
			}
			
			// A wand is a plain stick; the spell is carried only by its coloured display name.
			ItemStack i = new ItemStack(Material.STICK);
			ItemMeta m = i.getItemMeta();
			
			String spell;
			
			// Keys are lower-cased first, so "Port", "PORT" and "'port" all yield the dark-green
			// "Teleport" name. Several aliases share one name.
			switch (args[0].toLowerCase())
			{
				case "clone":
				case "copy":
					spell = ChatColor.WHITE + "Copyus";
					break;
				
				case "damage":
					spell = ChatColor.GRAY + "Damagus";
					break;
					
				case "disarm":
				case "thief":
					spell = ChatColor.BLACK + "Thievus";
					break;
					
				case "elder":
					spell = ChatColor.BLACK + "Elderius";
					break;
					
				case "fling":
					spell = ChatColor.WHITE + "Flyus";
					break;
					
				case "freeze":
					spell = ChatColor.AQUA + "Freezo";
					break;
				
				case "field":
				case "protect":
					spell = ChatColor.DARK_GREEN + "Protectus";
					break;
					
				case "'port":
				case "port":
				case "teleport":
					spell = ChatColor.DARK_GREEN + "Teleport";
					break;
					
				case "heal":
					spell = ChatColor.RED + "Healus";
					break;
					
				case "invis":
				case "invisible":
					spell = ChatColor.WHITE + "Invisible";
					break;
					
				case "poison":
					spell = ChatColor.GREEN + "Toxicus";
					break;
					
				case "pull":
					spell = ChatColor.WHITE + "Pullis";
					break;
					
				case "fire":
					spell =  ChatColor.RED + "Ignitus";
					break;
					
				case "death":
					spell = ChatColor.GREEN + "Avada Kedavra";
					break;
					
				case "vamp":
					spell = ChatColor.BLACK + "Vampus";
					break;
					
				case "xpdrain":
					spell = ChatColor.DARK_GREEN + "Expus Dranius";
					break;
					
				case "zap":
					spell = ChatColor.YELLOW + "Electrus";
					break;
					
				default:
					// An unknown spell lists the valid spells and returns true, so Bukkit's usage
					// text is not sent as well.
					printSpells(sender);
					return true;
			}
			
			m.setDisplayName(spell);
			i.setItemMeta(m);
			
			inventory.addItem(i);
			
			return true;
		}
		
		else if ("staff".equalsIgnoreCase(cmd))
		{
			PlayerInventory inventory;
			Player player;
		
			if (args.length == 1)
			{
				if (!(sender instanceof Player))
				{
					sender.sendMessage(ChatColor.RED + "You must either be a player, or specify one.");
					return false;
				}
				
				player = (Player) sender;
				inventory = player.getInventory();
			}
			else if (args.length == 2)
			{
				if (Bukkit.getServer().getPlayer(args[1]) == null)
				{
					sender.sendMessage(ChatColor.RED + args[1] + " is not online.");
					return true;
				}
				
				player = Bukkit.getServer().getPlayer(args[1]);
				inventory = player.getInventory();
			}
			else
			{
				sender.sendMessage(ChatColor.RED + "Expected 1 or 2 arguments, got " + args.length);
				return false;
			}
			
			// A staff is a wooden hoe. Its table adds meteor and beacon/signal, and it maps
			// "smallfireball" rather than "fire" to the same Ignitus name a wand gets.
			ItemStack i = new ItemStack(Material.WOOD_HOE);
			ItemMeta m = i.getItemMeta();
			String spell;
			
			switch (args[0].toLowerCase())
			{
				case "meteor":
					spell = ChatColor.RED + "Astrosus";
					break;
					
				case "beacon":
				case "signal":
					spell = ChatColor.DARK_PURPLE + "Signus";
					break;
					
				case "clone":
				case "copy":
					spell = ChatColor.WHITE + "Copyus";
					break;
				
				case "damage":
					spell = ChatColor.GRAY + "Damagus";
					break;
					
				case "disarm":
				case "thief":
					spell = ChatColor.BLACK + "Thievus";
					break;
					
				case "elder":
					spell = ChatColor.BLACK + "Elderius";
					break;
					
				case "fling":
					spell = ChatColor.WHITE + "Flyus";
					break;
					
				case "freeze":
					spell = ChatColor.AQUA + "Freezo";
					break;
				
				case "field":
				case "protect":
					spell = ChatColor.DARK_GREEN + "Protectus";
					break;
					
				case "'port":
				case "port":
				case "teleport":
					spell = ChatColor.DARK_GREEN + "Teleport";
					break;
					
				case "heal":
					spell = ChatColor.RED + "Healus";
					break;
					
				case "invis":
				case "invisible":
					spell = ChatColor.WHITE + "Invisible";
					break;
					
				case "poison":
					spell = ChatColor.GREEN + "Toxicus";
					break;
					
				case "pull":
					spell = ChatColor.WHITE + "Pullis";
					break;
					
				case "smallfireball":
					spell =  ChatColor.RED + "Ignitus";
					break;
					
				case "death":
					spell = ChatColor.GREEN + "Avada Kedavra";
					break;
					
				case "vamp":
					spell = ChatColor.BLACK + "Vampus";
					break;
					
				case "xpdrain":
					spell = ChatColor.DARK_GREEN + "Expus Dranius";
					break;
					
				case "zap":
					spell = ChatColor.YELLOW + "Electrus";
					break;
					
				default:
					printSpells(sender);
					return true;
			}
			
			m.setDisplayName(spell);
			i.setItemMeta(m);
			
			inventory.addItem(i);
			
			return true;
		}
		
		
		else if ("gem".equalsIgnoreCase(cmd))
		{
			PlayerInventory inventory;
			Player player;
		
			if (args.length == 1)
			{
				if (!(sender instanceof Player))
				{
					sender.sendMessage(ChatColor.RED + "You must either be a player, or specify one.");
					return false;
				}
				
				player = (Player) sender;
				inventory = player.getInventory();
			}
			else if (args.length == 2)
			{
				if (Bukkit.getServer().getPlayer(args[1]) == null)
				{
					sender.sendMessage(ChatColor.RED + args[1] + " is not online.");
					return true;
				}
				
				player = Bukkit.getServer().getPlayer(args[1]);
				inventory = player.getInventory();
			}
			else
			{
				sender.sendMessage(ChatColor.RED + "Expected 1 or 2 arguments, got " + args.length);
				return false;
			}
			
			// A gem is an emerald and accepts only the five spells listed below.
			ItemStack i = new ItemStack(Material.EMERALD);
			ItemMeta m = i.getItemMeta();
			
			String spell;
			
			switch (args[0].toLowerCase())
			{
				case "field":
				case "protect":
					spell = ChatColor.DARK_GREEN + "Protectus";
					break;
					
				case "'port":
				case "port":
				case "teleport":
					spell = ChatColor.DARK_GREEN + "Teleport";
					break;
					
				case "heal":
					spell = ChatColor.RED + "Healus";
					break;
					
				case "invis":
				case "invisible":
					spell = ChatColor.WHITE + "Invisible";
					break;
				
				case "freeze":
					spell = ChatColor.AQUA + "Freezo";
					break;
				
				default:
					printSpells(sender);
					return true;
			}
			
			m.setDisplayName(spell);
			i.setItemMeta(m);
			
			inventory.addItem(i);
			
			return true;
		}
		
		// Reached for any command name not matched above, and for /magick with a first argument
		// other than "power".
		sender.sendMessage(ChatColor.RED + "Command not recognized: " + cmd);
		return false;
	}
	
	/**
	 * Sends the spell keys in one message batch. The bracketed letters mark which of /gem (G),
	 * /staff (S) and /wand (W) take each key, so they need updating whenever a switch table in
	 * onCommand gains or loses a spell.
	 */
	private void printSpells(CommandSender sender)
	{
		String[] msg = 
			{
				ChatColor.AQUA + "=====Magick Spells=====",
				ChatColor.GREEN + "Beacon        => Signal spell [S]",
				ChatColor.GREEN + "Clone         => Copies target [S,W]",
				ChatColor.GREEN + "Damage        => Damages target [S,W]",
				ChatColor.GREEN + "Elder         => Set's target's health to 1 [S,W]",
				ChatColor.GREEN + "Field         => Deflect spells [G,S,W]",
				ChatColor.GREEN + "Fire          => Sets target on fire [W]",
				ChatColor.GREEN + "Fling         => Flings target away [S,W]",
				ChatColor.GREEN + "Freeze        => Encase target in ice [G,S,W]",
				ChatColor.GREEN + "Heal          => Heal target [G,S,W]",
				ChatColor.GREEN + "Invisible     => Make target invisible [G,S,W]",
				ChatColor.GREEN + "Meteor        => Summon meteors [S]",
				ChatColor.GREEN + "Poison        => Poisons target [S,W]",
				ChatColor.GREEN + "Pull          => Pulls target to caster [S,W]",
				ChatColor.GREEN + "SmallFireball => Shoots fireballs in all directions [S]",
				ChatColor.GREEN + "Teleport      => Teleport target or caster [G,S,W]",
				ChatColor.GREEN + "Thief         => Disarms target player [S,W]",
				ChatColor.GREEN + "Vamp          => Leeches health from target [S,W]",
				ChatColor.GREEN + "XPDrain       => Leeches XP from target",
				ChatColor.GREEN + "Zap           => Summons lightning [S,W]",
			};
		
			sender.sendMessage(msg);
	}
	
	/**
	 * The header calls the plugin's description each time, so the version shown is whatever the
	 * plugin declares.
	 */
	private void printCommands(CommandSender sender)
	{
		String[] msg =
			{
				ChatColor.YELLOW + "=====Magick v" + plugin.getDescription().getVersion() + "=====",
				ChatColor.BLUE + "/wand <spell> [target]    => Gives a Magick wand",
				ChatColor.BLUE + "/staff <spell> [target]   => Gives a Magick staff",
				ChatColor.BLUE + "/gem <spell> [target]     => Gives a Magick gem",
				ChatColor.BLUE + "/powder <amount> [target] => Gives [amount] of Magick Powder",
				ChatColor.BLUE + "/magick [power]           => Help with Magick"
			};
			
		sender.sendMessage(msg);
	}
	
	/**
	 * Sends the powder count and XP worked out by the "power" branch, then one line for each spell
	 * permission the player holds.
	 */
	private void printStatus(float xp, int magick, Player player)
	{
		String[] msg = 
			{
				ChatColor.GREEN + "Magick Powder: " + magick,
				ChatColor.GREEN + "XP: " + xp,
				ChatColor.DARK_PURPLE + "=====Available Spells=====",
			};
		
		// The permission strings are filtered here, and only the spell-related ones are kept.
		String[] perms = Permissions.getPlayerPerms(player);
		List<String> magickPerms = new ArrayList<String>();
		
		for (String perm : perms)
		{
			// Pattern.matches needs the whole string to match; the unescaped dots match any
			// character and the trailing .* takes any suffix. "magick.spell.heal" passes and is
			// stored as "heal".
			if (Pattern.matches("magick.spell.*", perm))
			{
				magickPerms.add(perm.replace("magick.spell.", ""));
			}
		}
			
		// The header goes out before the loop, so the spell names appear beneath "Available
		// Spells".
		player.sendMessage(msg);
		
		for (String s : magickPerms)
		{
			// A wildcard grant "magick.spell.*" is reduced to "*" above and is not listed.
			if (!"*".equals(s))
			{
				// Every "spell" substring is removed, so a stored "healspell" is shown as "heal".
				s = s.replace("spell", "");
				player.sendMessage(ChatColor.DARK_PURPLE + s);
			}
		}
	}
}
