// Stand-in for org.bukkit.potion.PotionEffect: a type, a duration in ticks and an amplifier.
package org.bukkit.potion;

public record PotionEffect(PotionEffectType type, int duration, int amplifier) {
}
