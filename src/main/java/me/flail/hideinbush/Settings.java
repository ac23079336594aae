/*
 * Creates the settings data file, gives it a header, then writes any default values it lacks; load
 * must run before file() or loadSettings, since both rely on the file field it sets.
 */
package me.flail.hideinbush;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.flail.hideinbush.utilities.DataFile;
import me.flail.hideinbush.utilities.Logger;

public class Settings extends Logger {
	private DataFile file;
	
	public void load() {
		this.file = new DataFile("Settings.yml");
		this.file.setHeader(""
				+ "=========================== #\r\n"
				+ "                            #\r\n"
				+ "     HideInBush v1.1        #\r\n"
				+ "                            #\r\n"
				+ "    by Example Author.      #\r\n"
				+ "                            #\r\n"
				+ " Hide, safely, in Shrubbery #\r\n"
				+ "                            #\r\n"
				+ "=========================== #\r\n"
				+ "\r\n"
				+ "---");
		// Runs after the file is assigned because loadSettings reads and writes through it.
		this.loadSettings();
	}
	
	public DataFile file() {
		return this.file;
	}
	
	protected void loadSettings() {
		Map<String, Object> values = new HashMap<String, Object>();
		// The only default is an empty DisabledWorlds list.
		values.put("DisabledWorlds", new ArrayList<String>());
		
		for (String s : values.keySet()) {
			// Only keys missing from the file are written, so values already saved are kept.
			if (!this.file.hasValue(s)) {
				this.file.setValue(s, values.get(s));
			}
		}
	}
}
