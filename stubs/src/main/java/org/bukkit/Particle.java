// Stand-in for org.bukkit.Particle: the particles that the plug-in spawns.
package org.bukkit;

public enum Particle {
    SNOWFLAKE, SMOKE_LARGE, CLOUD, END_ROD, HEART, PORTAL
}
