/*
 * A Bukkit plugin that skips the night when a player gets into bed: 40 ticks later, if the player
 * is still asleep, the world jumps to morning, storms stop, and a message is broadcast. The
 * language of that message is read from the config key "language". The key is written by
 * "/quicksleep language" and read each time the message is built. While the key is unset or
 * "none", joining operators are prompted to choose a language.
 */
package fr.calnotro.quicksleep;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerBedEnterEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class QuickSleep extends JavaPlugin implements Listener {

    @Override
    public void onEnable() {

        // Writes the bundled config.yml only if no config file exists yet, so later reads find the
        // "language" key.
        saveDefaultConfig();

        // Without this registration, neither @EventHandler method below would ever be called.
        Bukkit.getPluginManager().registerEvents(this, this);
        getLogger().info("QuickSleep active !");
    }

    /*
    Handles the skipping if a player goes to sleeps
    */

    @EventHandler
    public void onPlayerSleep(PlayerBedEnterEvent event) {

        // Refused bed entries stop here, so only a real sleep schedules a skip.
        if (event.getBedEnterResult() != PlayerBedEnterEvent.BedEnterResult.OK) {
            return;
        }

        Player player = event.getPlayer();
        World world = player.getWorld();

        // 40 ticks is about two seconds at 20 ticks per second. The task runs on the main thread,
        // where changing the world is allowed.
        Bukkit.getScheduler().runTaskLater(this, () -> {

            // Si le joueur est déjà réveillé, stop
            if (!player.isSleeping()) {
                // The player left the bed during the delay, so the night is kept.
                return;
            }

            // Passage au matin
            world.setTime(1000);
            // Rain and thunder are cleared too, so the skipped night does not lead into a stormy
            // morning.
            world.setStorm(false);
            world.setThundering(false);

            Bukkit.broadcastMessage(getSleepMessage(player));

        }, 40L); // délai avant de vérifier que le joueur dort toujours
    }

    /*
    Handles the language config if it is not already selected
     */

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {

        Player player = event.getPlayer();

        // Only operators get the setup prompt, since only they are expected to run the language
        // command.
        if (!player.isOp()) return;

        String lang = getConfig().getString("language", "none");

        // Both a missing key and an explicit "none" count as unset, so the prompt repeats on every
        // operator join until a language is saved.
        if (!lang.equalsIgnoreCase("none")) return;


        player.sendMessage("§8§m--------------------------------------------------");
        player.sendMessage("");
        player.sendMessage("            §b§lQuickSleep §7v1.0.0");
        player.sendMessage("");
        player.sendMessage("§fWelcome! Before using QuickSleep,");
        player.sendMessage("§fplease select your language.");
        player.sendMessage("");
        player.sendMessage("§7▶ §a/quicksleep language en §8- English");
        player.sendMessage("§7▶ §b/quicksleep language fr §8- Français");
        player.sendMessage("");
        player.sendMessage("§8This message will disappear after setup.");
        player.sendMessage("");
        player.sendMessage("§8§m--------------------------------------------------");

    }

    /*
    Gets the message according to the language config
     */


    private String getSleepMessage(Player player) {

        // The config is read on every call, so a language change takes effect on the next sleep
        // without a reload.
        String lang = getConfig().getString("language", "none");

        if (lang.equalsIgnoreCase("fr")) {
            return "§b[QuickSleep] §f" + player.getName() + " dort, la nuit passe !";
        }

        if (lang.equalsIgnoreCase("en")) {
            return "§b[QuickSleep] §f" + player.getName() + " is sleeping, skipping the night!";
        }

        // Any other value, including "none", broadcasts this red warning, but the night is still
        // skipped.
        return "§c[QuickSleep] Language not selected. Use /quicksleep language fr or /quicksleep language en";

    }

    /*
    Handles the quick sleep command
     */

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        if (!command.getName().equalsIgnoreCase("quicksleep")) {
            return false;
        }

        // Checking the length first makes args[0] safe in every branch below.
        if (args.length == 0 || args[0].equalsIgnoreCase("help")) {

            sender.sendMessage("§8§m--------------------------------------------------");
            sender.sendMessage("§b§lQuickSleep §7v1.0.0");
            sender.sendMessage("");
            sender.sendMessage("§7/quicksleep help");
            sender.sendMessage("§7/quicksleep language <fr|en>");
            sender.sendMessage("§7/quicksleep reload");
            sender.sendMessage("§7/quicksleep version");
            sender.sendMessage("§8§m--------------------------------------------------");

            return true;
        }


        if (args[0].equalsIgnoreCase("version")) {

            sender.sendMessage("§bQuickSleep §7v1.0.0");

            return true;
        }

        if (args[0].equalsIgnoreCase("language")) {

            if (args.length < 2) {
                sender.sendMessage("§cUsage: /quicksleep language <fr|en>");
                return true;
            }

            if (args[1].equalsIgnoreCase("fr")) {
                getConfig().set("language", "fr");
                // Without saveConfig the choice lives only in memory, and a later reload or
                // restart would lose it.
                saveConfig();
                sender.sendMessage("§aLa langue a été définie sur Français.");
                return true;
            }

            if (args[1].equalsIgnoreCase("en")) {
                getConfig().set("language", "en");
                saveConfig();
                sender.sendMessage("§aLanguage has been set to English.");
                return true;
            }

            // Matching ignores case, so "FR" is accepted and stored as "fr".
            sender.sendMessage("§cAvailable languages: fr, en");
            return true;
        }

        if (args[0].equalsIgnoreCase("reload")) {
            // Re-reads the file from disk, so manual edits apply and unsaved in-memory changes are
            // dropped.
            reloadConfig();
            sender.sendMessage("§aQuickSleep configuration reloaded.");
            return true;
        }


        sender.sendMessage("§cUnknown subcommand. Use /quicksleep help");
        // Returning true keeps Bukkit from also printing the command's usage line.
        return true;
    }
}
