/* Stand-in for Bukkit's PluginDescriptionFile: what a plug-in's plugin.yml says. */
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public final class PluginDescriptionFile {

    private final Map<String, Object> map;

    /**
     * Does not check for name, version or main, which Bukkit requires.
     */
    public PluginDescriptionFile(InputStream stream) { this.map = new Yaml().load(stream); }

    public String getName() { return (String) map.get("name"); }

    public String getVersion() { return String.valueOf(map.get("version")); }

    public String getMain() { return (String) map.get("main"); }

    @SuppressWarnings("unchecked")
    public List<String> getAuthors() { return (List<String>) map.getOrDefault("authors", List.of()); }

    @SuppressWarnings("unchecked")
    public Map<String, Map<String, Object>> getCommands() { return (Map<String, Map<String, Object>>) map.getOrDefault("commands", Map.of()); }
}
