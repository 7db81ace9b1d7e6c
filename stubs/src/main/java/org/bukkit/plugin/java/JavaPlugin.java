// Stand-in for Bukkit's JavaPlugin.
package org.bukkit.plugin.java;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.logging.Logger;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {

    private File file;
    private FileConfiguration config;

    public void init(File dataFolder) {
        file = new File(dataFolder, "config.yml");
    }

    public void onEnable() {
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }

    public Logger getLogger() {
        return Logger.getLogger(getClass().getName());
    }

    public FileConfiguration getConfig() {
        if (config == null) reloadConfig();
        return config;
    }

    public void saveDefaultConfig() {
        file.getParentFile().mkdirs();
        if (!file.exists()) io(() -> Files.copy(getClass().getResourceAsStream("/config.yml"), file.toPath()));
    }

    public void saveConfig() {
        io(() -> Files.writeString(file.toPath(), new Yaml().dumpAsMap(getConfig().values())));
    }

    public void reloadConfig() {
        // Unlike Bukkit, no defaults from the bundled config.yml are attached, and a read error
        // throws instead of being logged.
        config = new FileConfiguration(io(() -> new Yaml().load(Files.readString(file.toPath()))));
    }

    private static <T> T io(Callable<T> action) {
        try {
            return action.call();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
