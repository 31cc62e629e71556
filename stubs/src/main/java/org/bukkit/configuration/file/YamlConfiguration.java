// Stand-in for the Bukkit API: loads a YAML file; a missing file loads as empty.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
	@SuppressWarnings("unchecked")
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		try (Reader in = Files.newBufferedReader(file.toPath())) {
			Object data = new Yaml().load(in);
			if (data instanceof Map) {
				config.root = (Map<String, Object>) convert(data, true);
			}
		} catch (IOException e) {
			// a missing file stays empty
		}
		return config;
	}
}
