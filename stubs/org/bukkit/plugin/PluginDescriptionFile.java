// Stand-in for the Bukkit API (not on Maven Central): the contents of plugin.yml.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

@SuppressWarnings("unchecked")
public class PluginDescriptionFile {

	private final Map<String, Object> map;

	public PluginDescriptionFile(InputStream stream){
		// No checks here; Bukkit throws InvalidDescriptionException when name, main or version is
		// missing.
		map = new Yaml().load(stream);
	}

	public String getName(){
		return (String) map.get("name");
	}

	public String getMain(){
		return (String) map.get("main");
	}

	public String getVersion(){
		return (String) map.get("version");
	}

	public List<String> getAuthors(){
		return (List<String>) map.get("authors");
	}

	public String getWebsite(){
		return (String) map.get("website");
	}

	public Map<String, Map<String, Object>> getCommands(){
		return (Map<String, Map<String, Object>>) map.get("commands");
	}
}
