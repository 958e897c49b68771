/*
 * Handles the /ab command and its tab completion for players: with no argument or with shop or
 * abilities it opens the shop GUI, select sets the active PvP ability through PlayerDataManager,
 * list prints owned abilities, reload re-reads config for admins, and anything else prints help.
 * Messages come from config keys with built-in fallbacks and are prefixed and colour-translated
 * through the plugin. Tab completion offers subcommands for the first argument and the player's
 * owned ability ids after select, filtered by what has been typed.
 */
package me.pridario.zorroAbility.commands;

import java.util.ArrayList;
import java.util.List;

import me.pridario.zorroAbility.ZorroAbility;
import me.pridario.zorroAbility.abilities.PlayerAbilityData;
import me.pridario.zorroAbility.abilities.PvPAbility;
import me.pridario.zorroAbility.gui.AbilityShopGUI;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class AbilitiesCommand implements CommandExecutor, TabCompleter {

    private final ZorroAbility plugin;
    /**
     * The GUI is created once per command object and reused for every player who opens the shop.
     */
    private final AbilityShopGUI gui;

    public AbilitiesCommand(ZorroAbility plugin) {
        this.plugin = plugin;
        this.gui = new AbilityShopGUI(plugin);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Console and command blocks are refused because every branch needs a player and their
        // ability data.
        if (!(sender instanceof Player player)) {
            sender.sendMessage("§cThis command can only be used by players.");
            return true;
        }

        if (args.length == 0) {
            gui.openAbilitiesPage(player);
            return true;
        }

        switch (args[0].toLowerCase()) {
            case "shop", "abilities" -> {
                gui.openAbilitiesPage(player);
                return true;
            }
            case "select" -> {
                if (args.length < 2) {
                    player.sendMessage(plugin.getPrefix() + plugin.color("&cUsage: &e/ab select <ability>"));
                    sendOwnedAbilities(player);
                    return true;
                }

                // Ids are lowercased before lookup, so "/ab select Dash" and "/ab select dash"
                // resolve to the same ability.
                String abilityId = args[1].toLowerCase();
                PvPAbility ability = plugin.getAbilityManager().getPvPAbility(abilityId);

                // Unknown ids are rejected here, before any ownership check, so the not-owned
                // message only appears for abilities that exist.
                if (ability == null) {
                    String msg = plugin.getConfig().getString("messages.ability_not_found",
                            "&cᴛʜɪꜱ ᴀʙɪʟɪᴛʏ ᴅᴏᴇꜱ ɴᴏᴛ ᴇxɪꜱᴛ.");
                    player.sendMessage(plugin.getPrefix() + plugin.color(msg));
                    return true;
                }

                // When selection fails, only the not-owned case is reported here; if the player
                // does own the ability, this method sends no message.
                if (!plugin.getPlayerDataManager().selectPvPAbility(player, abilityId)) {
                    PlayerAbilityData data = plugin.getPlayerDataManager().getData(player);
                    if (!data.ownsPvPAbility(abilityId)) {
                        String msg = plugin.getConfig().getString("messages.active_not_owned",
                                "&cʏᴏᴜ ᴅᴏ ɴᴏᴛ ᴏᴡɴ ᴛʜɪꜱ ᴀʙɪʟɪᴛʏ.");
                        player.sendMessage(plugin.getPrefix() + plugin.color(msg));
                    }
                    return true;
                }

                String msg = plugin.getConfig().getString("messages.active_selected",
                        "&aᴀᴄᴛɪᴠᴇ ᴀʙɪʟɪᴛʏ: &e{ability}");
                // The {ability} placeholder is filled with the display name, not the typed id.
                player.sendMessage(plugin.getPrefix() + plugin.color(msg.replace("{ability}", ability.getName())));
                return true;
            }
            case "list" -> {
                sendOwnedAbilities(player);
                return true;
            }
            case "help" -> {
                sendHelp(player);
                return true;
            }
            case "reload" -> {
                // reload is offered in tab completion only to admins, but the permission is
                // checked again here because the subcommand can be typed directly.
                if (!player.hasPermission("zorroability.admin")) {
                    player.sendMessage(plugin.getPrefix() + plugin.color("&cʏᴏᴜ ᴅᴏ ɴᴏᴛ ʜᴀᴠᴇ ᴘᴇʀᴍɪꜱꜱɪᴏɴ."));
                    return true;
                }
                // The config file is re-read before the ability manager reloads.
                plugin.reloadConfig();
                plugin.getAbilityManager().reload();
                String msg = plugin.getConfig().getString("messages.config_reloaded",
                        "&aᴄᴏɴꜰɪɢ ʀᴇʟᴏᴀᴅᴇᴅ ꜱᴜᴄᴄᴇꜱꜱꜰᴜʟʟʏ.");
                player.sendMessage(plugin.getPrefix() + plugin.color(msg));
                return true;
            }
            default -> {
                sendHelp(player);
                return true;
            }
        }
    }

    private void sendHelp(Player player) {
        player.sendMessage("");
        player.sendMessage(plugin.color("&8[&x&f&f&b&f&0&0✦&8] &fᴢᴏʀʀᴏ ᴀʙɪʟɪᴛʏ &8▪ &7ʜᴇʟᴘ"));
        player.sendMessage(plugin.color("&8 ▪ &e/ab &7→ Open the Ability Shop"));
        player.sendMessage(plugin.color("&8 ▪ &e/ab shop &7→ Browse PvP Abilities"));
        player.sendMessage(plugin.color("&8 ▪ &e/ab select <id> &7→ Choose your active skill"));
        player.sendMessage(plugin.color("&8 ▪ &e/ab list &7→ Show your purchased skills"));
        player.sendMessage(plugin.color("&8 ▪ &e/use &7→ Trigger your active skill &8(&e[F]&8)"));

        if (player.hasPermission("zorroability.admin")) {
            player.sendMessage(plugin.color("&8 ▪ &e/ab reload &7→ Reload configuration"));
        }
        player.sendMessage("");
    }

    private void sendOwnedAbilities(Player player) {
        PlayerAbilityData data = plugin.getPlayerDataManager().getData(player);

        // A player with no abilities gets its own message instead of an empty header.
        if (data.getOwnedPvPAbilities().isEmpty()) {
            String msg = plugin.getConfig().getString("messages.no_abilities",
                    "&cʏᴏᴜ ᴅᴏ ɴᴏᴛ ᴏᴡɴ ᴀɴʏ ᴀʙɪʟɪᴛɪᴇꜱ ʏᴇᴛ.");
            player.sendMessage(plugin.getPrefix() + plugin.color(msg));
            return;
        }

        player.sendMessage(plugin.getPrefix() + plugin.color("&7ʏᴏᴜʀ ᴀʙɪʟɪᴛɪᴇꜱ:"));
        for (String id : data.getOwnedPvPAbilities()) {
            PvPAbility ability = plugin.getAbilityManager().getPvPAbility(id);
            // Owned ids that the ability manager does not return are skipped without a message.
            if (ability == null) continue;

            // Compared ignoring case; with no selection the selected id is null, equalsIgnoreCase
            // returns false, and no entry is marked.
            boolean selected = id.equalsIgnoreCase(data.getSelectedPvPAbility());
            if (selected) {
                player.sendMessage(plugin.color("&8 ▪ &a" + id + " &8» &f" + ability.getName()
                        + " &8(&aꜱᴇʟᴇᴄᴛᴇᴅ&8)"));
            } else {
                player.sendMessage(plugin.color("&8 ▪ &e" + id + " &8» &f" + ability.getName()));
            }
        }
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        List<String> list = new ArrayList<>();

        if (args.length == 1) {
            list.add("shop");
            list.add("abilities");
            list.add("select");
            list.add("list");
            list.add("help");
            if (sender.hasPermission("zorroability.admin")) {
                list.add("reload");
            }
        }

        // Ability ids are suggested only to players, since a console sender has no ability data.
        if (args.length == 2 && args[0].equalsIgnoreCase("select") && sender instanceof Player player) {
            PlayerAbilityData data = plugin.getPlayerDataManager().getData(player);
            list.addAll(data.getOwnedPvPAbilities());
        }

        // Filters by the word being typed, ignoring case: "/ab se" keeps only "select"; from the
        // third argument on, nothing was added, so the list is empty.
        String current = args[args.length - 1].toLowerCase();
        list.removeIf(s -> !s.toLowerCase().startsWith(current));
        return list;
    }
}
