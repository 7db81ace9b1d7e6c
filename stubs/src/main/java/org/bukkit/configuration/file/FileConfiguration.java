// Stand-in for Bukkit's FileConfiguration.
package org.bukkit.configuration.file;

import java.util.Map;
import java.util.Objects;

public record FileConfiguration(Map<String, Object> values) {

    /**
     * Keys are flat here; Bukkit splits dotted paths into nested sections.
     */
    public String getString(String path, String def) {
        return Objects.toString(values.get(path), def);
    }

    public void set(String path, Object value) {
        values.put(path, value);
    }
}
