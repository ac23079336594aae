// Stand-in for the Bukkit API, written from this project's callers.
package org.bukkit;

public enum Material { AIR, TALL_GRASS }
