// Stand-in for Bukkit's YamlConfiguration.
package org.bukkit.configuration.file;

import java.util.Map;
import java.util.Objects;

public class YamlConfiguration {
    private final Object root;

    public YamlConfiguration(Object root) { this.root = root; }

    private Object get(String path) {
        Object value = root;
        for (String key : path.split("\\.")) value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
        return value;
    }

    public String getString(String path, String def) { return Objects.toString(get(path), def); }

    /**
     * Missing gives 0; Bukkit first tries the jar's config defaults.
     */
    public double getDouble(String path) { return get(path) instanceof Number number ? number.doubleValue() : 0; }
}
