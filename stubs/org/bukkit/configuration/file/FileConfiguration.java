/* Stand-in for Bukkit's FileConfiguration: a YAML file read with snakeyaml, on dotted paths. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {

    private Object root;

    public void load(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            root = new Yaml().load(in);
        }
    }

    public Object get(String path) {
        Object value = root;
        for (String key : path.split("\\.")) {
            value = value instanceof Map<?, ?> map ? map.get(key) : null;
        }
        return value;
    }

    public String getString(String path) { return Objects.toString(get(path), null); }

    public boolean getBoolean(String path) { return get(path) instanceof Boolean b && b; }

    public int getInt(String path) { return get(path) instanceof Number n ? n.intValue() : 0; }

    public List<String> getStringList(String path) {
        // Turns every element into text, where Bukkit skips any element that is not a string or
        // primitive wrapper.
        return get(path) instanceof List<?> list ? list.stream().map(String::valueOf).toList() : List.of();
    }
}
