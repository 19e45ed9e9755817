// Stand-in for the Bukkit API (not on Maven Central): a YAML config file over its defaults.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {

	private final Map<String, Object> values = new LinkedHashMap<>();
	private final Map<String, Object> defaults = new LinkedHashMap<>();
	private final FileConfigurationOptions options = new FileConfigurationOptions();

	/** Loads the file when it exists, over the defaults read from the given stream. */
	public FileConfiguration(File file, InputStream defaultStream){
		defaults.putAll(new Yaml().<Map<String, Object>>load(defaultStream));
		if (file.exists()){
			try (Reader reader = new FileReader(file)){
				Map<String, Object> loaded = new Yaml().load(reader);
				if (loaded != null) values.putAll(loaded);
			} catch (IOException e) {
				// A read failure throws here, unlike Bukkit, whose loadConfiguration logs it and
				// keeps an empty config.
				throw new IllegalStateException("Cannot read " + file, e);
			}
		}
	}

	public FileConfigurationOptions options(){
		return options;
	}

	public boolean getBoolean(String path){
		// Only top-level keys, unlike Bukkit's dotted paths into sections.
		Object value = values.containsKey(path) ? values.get(path) : defaults.get(path);
		return Boolean.TRUE.equals(value);
	}

	public void save(File file) throws IOException {
		Map<String, Object> merged = new LinkedHashMap<>();
		if (options.copyDefaults) merged.putAll(defaults);
		merged.putAll(values);
		DumperOptions style = new DumperOptions();
		style.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		file.getParentFile().mkdirs();
		try (Writer writer = new FileWriter(file)){
			new Yaml(style).dump(merged, writer);
		}
	}
}
