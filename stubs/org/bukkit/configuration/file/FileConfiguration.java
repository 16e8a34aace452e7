// Stand-in for the Bukkit server: a YAML configuration, with dotted paths into nested sections.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {

	private final Map<String, Object> values = new LinkedHashMap<String, Object>();
	private final Map<String, Object> defaults = new LinkedHashMap<String, Object>();
	private final Options options = new Options();

	public static class Options {

		private boolean copyDefaults;

		/** When true, the saved file holds the defaults of every path not set */
		public Options copyDefaults(boolean value) {
			copyDefaults = value;
			return this;
		}
	}

	public Options options() {
		return options;
	}

	public void addDefault(String path, Object value) {
		put(defaults, path, value);
	}

	public void set(String path, Object value) {
		put(values, path, value);
	}

	public int getInt(String path) {
		Object value = get(path, Number.class);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path, Boolean.class));
	}

	public String getString(String path) {
		Object value = get(path, Object.class);
		return value == null ? null : value.toString();
	}

	/** The value set, when it is of the type, else the default */
	private Object get(String path, Class<?> type) {
		Object value = find(values, path);
		return type.isInstance(value) ? value : find(defaults, path);
	}

	private static Object find(Map<String, Object> section, String path) {
		Object node = section;
		for (String key : path.split("\\.")) {
			if (!(node instanceof Map))
				return null;
			node = ((Map<?, ?>) node).get(key);
		}
		return node;
	}

	@SuppressWarnings("unchecked")
	private static void put(Map<String, Object> section, String path, Object value) {
		String[] keys = path.split("\\.");
		for (int i = 0; i < keys.length - 1; i++) {
			Object next = section.get(keys[i]);
			if (!(next instanceof Map)) {
				next = new LinkedHashMap<String, Object>();
				section.put(keys[i], next);
			}
			section = (Map<String, Object>) next;
		}
		// A null value is stored under its key, while Bukkit's set removes the key.
		section.put(keys[keys.length - 1], value);
	}

	@SuppressWarnings("unchecked")
	private void copyDefaults(Map<String, Object> section, String prefix) {
		for (Map.Entry<String, Object> e : section.entrySet()) {
			String path = prefix + e.getKey();
			if (e.getValue() instanceof Map)
				copyDefaults((Map<String, Object>) e.getValue(), path + ".");
			else if (find(values, path) == null)
				set(path, e.getValue());
		}
	}

	public void save(File file) throws IOException {
		if (options.copyDefaults)
			copyDefaults(defaults, "");
		file.getAbsoluteFile().getParentFile().mkdirs();
		DumperOptions dump = new DumperOptions();
		dump.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer out = new OutputStreamWriter(Files.newOutputStream(file.toPath()), StandardCharsets.UTF_8)) {
			new Yaml(dump).dump(values, out);
		}
	}

	/** The file's values, or none when there is no file yet */
	public static FileConfiguration load(File file) {
		FileConfiguration config = new FileConfiguration();
		if (!file.exists())
			return config;
		try (InputStream in = new FileInputStream(file)) {
			Map<String, Object> loaded = new Yaml().load(in);
			if (loaded != null)
				config.values.putAll(loaded);
		} catch (IOException e) {
			// An unreadable file throws here, while Bukkit's loadConfiguration logs the error and
			// returns the empty configuration.
			throw new IllegalStateException("Cannot load " + file, e);
		}
		return config;
	}
}
