// Stand-in for the Bukkit API: settings under dotted paths, saved as YAML with SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
	Map<String, Object> root = new LinkedHashMap<>();

	public Object get(String path) {
		Object node = root;
		for (String key : path.split("\\.")) {
			// A section comes back as a plain Map here; Bukkit returns a ConfigurationSection.
			node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
		}
		return node;
	}

	public boolean contains(String path) {
		return get(path) != null;
	}

	public List<?> getList(String path) {
		Object list = get(path);
		return list instanceof List ? (List<?>) list : null;
	}

	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		String[] keys = path.split("\\.");
		Map<String, Object> node = root;
		for (int i = 0; i < keys.length - 1; i++) {
			node = (Map<String, Object>) node.computeIfAbsent(keys[i], k -> new LinkedHashMap<>());
		}
		if (value == null) {
			node.remove(keys[keys.length - 1]);
		} else {
			node.put(keys[keys.length - 1], value instanceof Object[] ? new ArrayList<>(Arrays.asList((Object[]) value)) : value);
		}
	}

	public void save(File file) throws IOException {
		// Bukkit creates missing parent folders first; here a missing folder makes this throw.
		try (Writer out = Files.newBufferedWriter(file.toPath())) {
			new Yaml().dump(convert(root, false), out);
		}
	}

	/** Turns ItemStacks into maps for saving, or back when loading, through nested maps and lists. */
	static Object convert(Object value, boolean load) {
		if (value instanceof ItemStack) {
			return ((ItemStack) value).serialize();
		}
		if (value instanceof List) {
			List<Object> list = new ArrayList<>();
			for (Object o : (List<?>) value) {
				list.add(convert(o, load));
			}
			return list;
		}
		if (!(value instanceof Map)) {
			return value;
		}
		Map<String, Object> map = new LinkedHashMap<>();
		((Map<?, ?>) value).forEach((k, v) -> map.put(k.toString(), convert(v, load)));
		return load && map.containsKey("==") ? ItemStack.deserialize(map) : map;
	}
}
