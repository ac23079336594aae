/*
 * Values sit in an insertion-ordered map that the constructor fills from the file once. Each
 * setter changes the map or the header and then rewrites the whole file, header lines first. The
 * header is never read back from the file, so until setHeader is called, a save writes an empty
 * one.
 */
package me.flail.hideinbush.utilities;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

import me.flail.hideinbush.HideInBush;

/**
 * A YAML file in the plug-in's data folder, read when it exists and written back on every change,
 * with the header as comment lines above the values.
 */
public class DataFile {
	private File file;
	private String header = "";
	private Map<String, Object> values = new LinkedHashMap<String, Object>();
	
	public DataFile(String name) {
		this.file = new File(JavaPlugin.getPlugin(HideInBush.class).getDataFolder(), name);
		if (file.exists()) {
			try (Reader in = new FileReader(file)) {
				Map<String, Object> read = new Yaml().load(in);
				// An empty file, or one holding only comments, loads as null and leaves the map
				// empty.
				if (read != null) { values.putAll(read); }
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}
	
	public void setHeader(String header) {
		this.header = header;
		this.save();
	}
	
	public boolean hasValue(String key) {
		return values.containsKey(key);
	}
	
	public void setValue(String key, Object value) {
		values.put(key, value);
		this.save();
	}
	
	@SuppressWarnings("unchecked")
	public List<String> getList(String key) {
		// Unchecked cast: a missing key gives null, and a non-list value throws ClassCastException
		// here; elements are only checked when read as strings.
		return (List<String>) values.get(key);
	}
	
	private void save() {
		file.getParentFile().mkdirs();
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer out = new FileWriter(file)) {
			// An empty header still splits into one empty string, so a single "# " line is
			// written.
			for (String line : header.split("\r?\n")) {
				out.write("# " + line + "\n");
			}
			new Yaml(options).dump(values, out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
