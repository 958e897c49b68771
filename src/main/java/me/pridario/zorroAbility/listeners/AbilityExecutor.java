/*
 * Turns the offhand-swap key into an ability trigger: when a totem of undying sits in the offhand,
 * the swap is cancelled and the player's selected PvP ability runs instead. onHandSwap runs a
 * chain of guards in a fixed order: owned abilities, a selection, a known id, the cooldown and
 * then totem lives. It then dispatches through executeAbility, which maps the ability id to one
 * exec method that reports whether it took effect. Only a true result starts the cooldown, spends
 * a totem life and may take one totem out of the offhand. The targeted abilities share
 * getTargetPlayer and noTarget.
 */
package me.pridario.zorroAbility.listeners;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import me.pridario.zorroAbility.ZorroAbility;
import me.pridario.zorroAbility.abilities.PlayerAbilityData;
import me.pridario.zorroAbility.abilities.PvPAbility;
import me.pridario.zorroAbility.gui.AbilityShopGUI;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerSwapHandItemsEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

/**
 * AbilityExecutor: Ermöglicht die Nutzung des Totems (F-Taste) und führt
 * die ausgewählte PvP-Ability aus.
 */
public class AbilityExecutor implements Listener {

    /**
     * Source of config messages, the chat prefix, colour formatting and the data, ability,
     * cooldown and totem managers read on every activation.
     */
    private final ZorroAbility plugin;
    /**
     * Built once in the constructor and reused to open the abilities page for players who own no
     * PvP ability yet.
     */
    private final AbilityShopGUI gui;
    private final Set<UUID> vampireActive = new HashSet<>();

    public AbilityExecutor(ZorroAbility plugin) {
        this.plugin = plugin;
        this.gui = new AbilityShopGUI(plugin);
        
    }

    /**
     * The handler cancels the event itself, so a totem in the offhand never actually swaps while
     * this listener is registered.
     */
    @EventHandler(priority = org.bukkit.event.EventPriority.HIGH)
    public void onHandSwap(PlayerSwapHandItemsEvent event) {
        Player player = event.getPlayer();

        // Prüfe ob das Totem in der Offhand liegt
        ItemStack offhand = player.getInventory().getItemInOffHand();
        // Only the item currently in the offhand is checked; a totem held in the main hand lets
        // the swap go through normally.
        if (offhand == null || offhand.getType() != Material.TOTEM_OF_UNDYING) {
            return;
        }

        // Totem in Offhand -> Swap abbrechen und Ability aktivieren
        event.setCancelled(true);

        // The per-player ability record decides both which branch is taken and which ability id is
        // used for the cooldown below.
        PlayerAbilityData playerData = plugin.getPlayerDataManager().getData(player);

        // Prüfe ob Spieler überhaupt PvP Abilities hat
        if (!playerData.hasAnyPvPAbility()) {
            // Keine Abilities gekauft -> Ability Shop öffnen
            gui.openAbilitiesPage(player);
            // Returning here skips the cooldown and totem checks, so opening the shop costs no
            // life and starts no cooldown.
            player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_PLING, 1.0f, 1.0f);
            return;
        }
        
        // Prüfe ob eine Ability ausgewählt ist
        String selectedId = playerData.getSelectedPvPAbility();
        // A null selection means the player owns at least one ability but has not picked one.
        if (selectedId == null) {
            String msg = plugin.getConfig().getString("messages.active_no_ability");
            player.sendMessage(plugin.getPrefix() + plugin.color(msg));
            player.playSound(player.getLocation(), Sound.ENTITY_VILLAGER_NO, 1.0f, 1.0f);
            return;
        }
        
        PvPAbility ability = plugin.getAbilityManager().getPvPAbility(selectedId);
        // An id the ability manager does not know ends silently: the swap stays cancelled, but no
        // message, cooldown or life change follows.
        if (ability == null) {
            return;
        }
        
        // Prüfe Cooldown
        if (plugin.getCooldownManager().isOnCooldown(player.getUniqueId(), selectedId)) {
            // The cooldown is tracked per player and per ability id, so switching to another owned
            // ability is not blocked by this one's cooldown.
            int remaining = plugin.getCooldownManager().getRemainingCooldown(player.getUniqueId(), selectedId);
            String msg = plugin.getConfig().getString("messages.active_cooldown")
                    .replace("{time}", String.valueOf(remaining));
            player.sendMessage(plugin.getPrefix() + plugin.color(msg));
            player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_BASS, 1.0f, 0.5f);
            return;
        }

        // Prüfe ob das Totem noch Leben hat (wenn aktiviert)
        if (plugin.getTotemManager().isEnabled() && !plugin.getTotemManager().hasLives(player.getUniqueId())) {
            // Unlike the other message lookups, this one has a fallback text for when the config
            // key is absent.
            String msg = plugin.getConfig().getString("messages.no_totem_lives", "&cDein Totem hat keine Leben mehr.");
            player.sendMessage(plugin.getPrefix() + plugin.color(msg));
            player.playSound(player.getLocation(), Sound.ENTITY_ITEM_BREAK, 1.0f, 0.8f);
            return;
        }
        
        // Ability ausführen
        boolean success = executeAbility(player, ability);

        // Targeted abilities return false when no player is found, so a miss leaves the cooldown
        // unset and the totem life unspent, and the player can retry at once.
        if (success) {
            // The length comes from the ability itself and is stored under the same id that
            // isOnCooldown checked above.
            plugin.getCooldownManager().setCooldown(player.getUniqueId(), selectedId, ability.getCooldown());

            // Totem-Leben verwalten (wenn aktiviert)
            if (plugin.getTotemManager().isEnabled()) {
                // The life is spent before the count is read, so the checks below see the lives
                // left after this use.
                plugin.getTotemManager().useLife(player.getUniqueId());

                int lives = plugin.getTotemManager().getLives(player.getUniqueId());

                // Example: with 3 lives, the second successful use leaves 1 and sends the warning,
                // and the third leaves 0 and triggers the removal branch.
                if (lives == 1) {
                    String msg = plugin.getConfig().getString("messages.totem_warning")
                            .replace("{lives}", String.valueOf(lives));
                    player.sendMessage(plugin.getPrefix() + plugin.color(msg));
                }

                // The check uses <= instead of == so that a count already at or below zero still
                // removes the totem.
                if (lives <= 0) {
                    // Totem entfernen
                    ItemStack cur = player.getInventory().getItemInOffHand();
                    // The offhand is read again here instead of reusing the earlier stack. A stack
                    // of 2 totems drops to 1, and a single totem is replaced with air; resetLives
                    // then runs whether or not a totem was found.
                    if (cur != null && cur.getType() == Material.TOTEM_OF_UNDYING) {
                        if (cur.getAmount() > 1) {
                            cur.setAmount(cur.getAmount() - 1);
                        } else {
                            player.getInventory().setItemInOffHand(new ItemStack(Material.AIR));
                        }
                    }
                    String msg = plugin.getConfig().getString("messages.totem_consumed");
                    player.sendMessage(plugin.getPrefix() + plugin.color(msg));
                    player.playSound(player.getLocation(), Sound.ENTITY_ITEM_BREAK, 1.0f, 0.8f);
                    // Leben zurücksetzen
                    plugin.getTotemManager().resetLives(player.getUniqueId());
                }
            }

            // This message is sent after any warning or consumed message from the totem block, so
            // it always arrives last.
            String msg = plugin.getConfig().getString("messages.active_used")
                    .replace("{ability}", ability.getName());
            player.sendMessage(plugin.getPrefix() + plugin.color(msg));
        }
    }
    
    /**
     * Ids must match these strings exactly; any other id falls to default, returns false and so
     * spends no cooldown or life.
     */
    private boolean executeAbility(Player player, PvPAbility ability) {
        return switch (ability.getId()) {
            case "fireball" -> execFireball(player);
            case "ninja" -> execNinja(player, ability);
            case "thunder" -> execThunder(player, ability);
            case "grapple" -> execGrapple(player, ability);
            case "freeze" -> execFreeze(player, ability);
            case "smoke_bomb" -> execSmokeBomb(player, ability);
            case "dash" -> execDash(player);
            case "shield" -> execShield(player, ability);
            case "heal" -> execHeal(player, ability);
            case "pull" -> execPull(player, ability);
            case "explosive_arrow" -> execExplosiveArrow(player);
            case "switcher" -> execSwitcher(player, ability);
            case "leap" -> execLeap(player);
            case "blink" -> execBlink(player, ability);
            default -> false;
        };
    }
    
    // ==================== ABILITY IMPLEMENTATIONS ====================
    
    private boolean execFireball(Player player) {
        // The fireball flies at 1.5 times the look direction, with an explosion yield of 1.5 and
        // no fire.
        org.bukkit.entity.Fireball fireball = player.launchProjectile(org.bukkit.entity.Fireball.class);
        fireball.setYield(1.5f);
        fireball.setIsIncendiary(false);
        fireball.setVelocity(player.getLocation().getDirection().multiply(1.5));
        player.playSound(player.getLocation(), Sound.ENTITY_GHAST_SHOOT, 1.0f, 1.0f);
        return true;
    }
    
    /**
     * Teleports the player behind the first visible player in range and gives that target Slow
     * Falling II for 60 ticks (3 seconds).
     */
    private boolean execNinja(Player player, PvPAbility ability) {
        Player target = getTargetPlayer(player, ability.getRange());
        
        if (target == null) {
            noTarget(player);
            return false;
        }
        
        // Teleportiere hinter den Gegner
        Location behind = target.getLocation().clone();
        // Keeping the target's yaw puts the player 1.5 blocks behind, facing the target's back.
        behind.add(behind.getDirection().multiply(-1.5));
        // getDirection includes pitch, so stepping back along it also shifts Y. Example: a target
        // looking straight down would place the player 1.5 blocks above it. Resetting Y keeps the
        // player at the target's foot level.
        behind.setY(target.getLocation().getY());
        
        player.teleport(behind);
        target.addPotionEffect(new org.bukkit.potion.PotionEffect(org.bukkit.potion.PotionEffectType.SLOW_FALLING, 60, 1));
        player.playSound(player.getLocation(), Sound.ENTITY_ENDERMAN_TELEPORT, 1.0f, 1.0f);
        target.playSound(target.getLocation(), Sound.ENTITY_ENDERMAN_TELEPORT, 1.0f, 0.5f);
        
        return true;
    }
    
    private boolean execThunder(Player player, PvPAbility ability) {
        Player target = getTargetPlayer(player, ability.getRange());
        
        if (target == null) {
            noTarget(player);
            return false;
        }
        
        target.getWorld().strikeLightningEffect(target.getLocation());
        // strikeLightningEffect only shows the bolt; the 12 damage comes from this call, with the
        // player passed as the damage source.
        target.damage(12.0, player);
        player.playSound(player.getLocation(), Sound.ENTITY_LIGHTNING_BOLT_THUNDER, 1.0f, 1.0f);
        
        return true;
    }
    
    private boolean execGrapple(Player player, PvPAbility ability) {
        // Traces blocks only, up to the ability range, so players in the path do not stop the
        // grapple point.
        org.bukkit.util.RayTraceResult result = player.rayTraceBlocks(ability.getRange());
        
        Location targetLoc;
        if (result != null && result.getHitPosition() != null) {
            targetLoc = result.getHitPosition().toLocation(player.getWorld());
        } else {
            // With no block hit, the aim point is range blocks along the look direction, measured
            // from the feet location.
            targetLoc = player.getLocation().add(player.getLocation().getDirection().multiply(ability.getRange()));
        }
        
        Vector direction = targetLoc.toVector().subtract(player.getLocation().toVector()).normalize();
        // Normalising first makes launch speed independent of distance: a wall 3 blocks away and
        // an open-air point 20 blocks away both give speed 2.4.
        player.setVelocity(direction.multiply(2.4));
        // Fall distance is cleared so height gained or lost before the pull does not turn into
        // fall damage.
        player.setFallDistance(0f);
        player.playSound(player.getLocation(), Sound.ENTITY_FISHING_BOBBER_RETRIEVE, 1.0f, 1.4f);
        
        return true;
    }
    
    private boolean execFreeze(Player player, PvPAbility ability) {
        Player target = getTargetPlayer(player, ability.getRange());
        
        if (target == null) {
            noTarget(player);
            return false;
        }
        
        target.addPotionEffect(new org.bukkit.potion.PotionEffect(
                org.bukkit.potion.PotionEffectType.SLOW, ability.getDuration() * 20, 10));
        target.addPotionEffect(new org.bukkit.potion.PotionEffect(
                org.bukkit.potion.PotionEffectType.JUMP, ability.getDuration() * 20, 128));
        
        target.getWorld().spawnParticle(Particle.SNOWFLAKE, target.getLocation().add(0, 1, 0), 50, 0.5, 1, 0.5, 0.1);
        player.playSound(player.getLocation(), Sound.BLOCK_GLASS_BREAK, 1.0f, 1.5f);
        target.playSound(target.getLocation(), Sound.BLOCK_GLASS_BREAK, 1.0f, 0.5f);
        
        return true;
    }
    
    private boolean execSmokeBomb(Player player, PvPAbility ability) {
        player.addPotionEffect(new org.bukkit.potion.PotionEffect(
                org.bukkit.potion.PotionEffectType.INVISIBILITY, ability.getDuration() * 20, 0));
        player.addPotionEffect(new org.bukkit.potion.PotionEffect(
                org.bukkit.potion.PotionEffectType.SPEED, ability.getDuration() * 20, 1));
        
        player.getWorld().spawnParticle(Particle.SMOKE_LARGE, player.getLocation().add(0, 1, 0), 80, 1, 1, 1, 0.05);
        player.playSound(player.getLocation(), Sound.ENTITY_FIREWORK_ROCKET_BLAST, 1.0f, 0.5f);
        
        return true;
    }
    
    private boolean execDash(Player player) {
        // Y is overwritten after scaling, so looking up or down changes only the horizontal speed.
        // Example: looking straight up leaves almost no horizontal push and a 0.2 lift.
        Vector direction = player.getLocation().getDirection().multiply(2.5);
        direction.setY(0.2); // Leichte Anhebung
        player.setVelocity(direction);
        player.setFallDistance(0f);
        player.playSound(player.getLocation(), Sound.ENTITY_ENDER_DRAGON_FLAP, 1.0f, 1.5f);
        player.getWorld().spawnParticle(Particle.CLOUD, player.getLocation(), 20, 0.3, 0.3, 0.3, 0.1);
        return true;
    }
    
    private boolean execShield(Player player, PvPAbility ability) {
        // Resistance uses amplifier 10 and Absorption amplifier 1, both for duration × 20 ticks.
        player.addPotionEffect(new org.bukkit.potion.PotionEffect(
                org.bukkit.potion.PotionEffectType.DAMAGE_RESISTANCE, ability.getDuration() * 20, 10));
        player.addPotionEffect(new org.bukkit.potion.PotionEffect(
                org.bukkit.potion.PotionEffectType.ABSORPTION, ability.getDuration() * 20, 1));
        
        player.playSound(player.getLocation(), Sound.ITEM_SHIELD_BLOCK, 1.0f, 1.0f);
        player.getWorld().spawnParticle(Particle.END_ROD, player.getLocation().add(0, 1, 0), 30, 0.5, 0.5, 0.5, 0.1);
        
        return true;
    }
    
    private boolean execHeal(Player player, PvPAbility ability) {
        // Healing is capped at max health. Example: 16 health plus a heal amount of 8 with a
        // maximum of 20 gives 20, not 24.
        double newHealth = Math.min(player.getHealth() + ability.getHealAmount(), player.getMaxHealth());
        player.setHealth(newHealth);
        player.playSound(player.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 1.0f, 2.0f);
        player.getWorld().spawnParticle(Particle.HEART, player.getLocation().add(0, 2, 0), 10, 0.5, 0.5, 0.5);
        return true;
    }
    
    private boolean execPull(Player player, PvPAbility ability) {
        Player target = getTargetPlayer(player, ability.getRange());
        
        if (target == null) {
            noTarget(player);
            return false;
        }
        
        // The vector points from the target toward the player and is scaled to length 2. Replacing
        // Y with 0.5 afterwards adds lift without changing the horizontal pull.
        Vector direction = player.getLocation().toVector().subtract(target.getLocation().toVector()).normalize().multiply(2);
        direction.setY(0.5);
        target.setVelocity(direction);
        
        player.playSound(player.getLocation(), Sound.ENTITY_ENDER_PEARL_THROW, 1.0f, 0.5f);
        target.playSound(target.getLocation(), Sound.ENTITY_ENDER_PEARL_THROW, 1.0f, 0.5f);
        
        return true;
    }
    
    private boolean execExplosiveArrow(Player player) {
        org.bukkit.entity.Arrow arrow = player.launchProjectile(org.bukkit.entity.Arrow.class);
        // The arrow's launch velocity is replaced with 3 times the look direction.
        arrow.setVelocity(player.getLocation().getDirection().multiply(3));
        arrow.setCritical(true);
        
        // The task checks every tick from the next tick on. Once the arrow is invalid, on the
        // ground or dead, it makes a power-2 explosion at the arrow's last location with no fire
        // and no block damage, removes the arrow and cancels itself.
        new BukkitRunnable() {
            @Override
            public void run() {
                if (!arrow.isValid() || arrow.isOnGround() || arrow.isDead()) {
                    arrow.getWorld().createExplosion(arrow.getLocation(), 2.0f, false, false);
                    arrow.remove();
                    cancel();
                }
            }
        }.runTaskTimer(plugin, 1L, 1L);
        
        player.playSound(player.getLocation(), Sound.ENTITY_ARROW_SHOOT, 1.0f, 0.8f);
        return true;
    }
    
    private boolean execSwitcher(Player player, PvPAbility ability) {
        Player target = getTargetPlayer(player, ability.getRange());
        
        if (target == null) {
            noTarget(player);
            return false;
        }
        
        // Both positions are cloned before either teleport, so the target is sent to the player's
        // original spot and not to the player's new one.
        Location playerLoc = player.getLocation().clone();
        Location targetLoc = target.getLocation().clone();
        
        player.teleport(targetLoc);
        target.teleport(playerLoc);
        
        player.playSound(player.getLocation(), Sound.ENTITY_ENDERMAN_TELEPORT, 1.0f, 1.0f);
        target.playSound(target.getLocation(), Sound.ENTITY_ENDERMAN_TELEPORT, 1.0f, 1.0f);
        
        return true;
    }

    private boolean execLeap(Player player) {
        // The direction is normalised before scaling, so horizontal speed is at most 1.4. Y is
        // then fixed at 1.0, which makes the leap mostly upward when looking steeply.
        Vector direction = player.getLocation().getDirection().normalize().multiply(1.4);
        direction.setY(1.0);
        player.setVelocity(direction);
        player.setFallDistance(0f);
        player.playSound(player.getLocation(), Sound.ENTITY_RABBIT_JUMP, 1.0f, 1.4f);
        player.getWorld().spawnParticle(Particle.CLOUD, player.getLocation(), 16, 0.4, 0.1, 0.4, 0.05);
        return true;
    }

    private boolean execBlink(Player player, PvPAbility ability) {
        Location start = player.getLocation();
        Vector dir = start.getDirection().normalize();
        org.bukkit.World world = player.getWorld();
        // The ray starts one block above the feet and follows the look direction for at most range
        // blocks.
        org.bukkit.util.RayTraceResult ray = world.rayTraceBlocks(start.clone().add(0, 1, 0), dir, ability.getRange());

        Location dest;
        if (ray != null && ray.getHitPosition() != null) {
            // Stepping back 1.2 blocks from the hit point keeps the destination out of the struck
            // block. Example: facing +X and hitting a wall at x = 10 gives x = 8.8.
            dest = ray.getHitPosition().toLocation(world).subtract(dir.multiply(1.2));
        } else {
            dest = start.clone().add(dir.multiply(ability.getRange()));
        }

        // Y is replaced with one above the highest block in that column. The player therefore
        // lands on the topmost surface there, such as a roof above a hit point indoors.
        dest.setY(world.getHighestBlockYAt(dest) + 1);
        // If the chosen block is still not air, the destination moves up one more block.
        if (!dest.getBlock().getType().isAir()) {
            dest.add(0, 1, 0);
        }

        player.teleport(dest);
        player.playSound(dest, Sound.ENTITY_ENDERMAN_TELEPORT, 1.0f, 1.3f);
        world.spawnParticle(Particle.PORTAL, dest.clone().add(0, 1, 0), 30, 0.4, 0.6, 0.4, 0.1);
        return true;
    }

    // ==================== HELPER METHODEN ====================
    
    private Player getTargetPlayer(Player player, int range) {
        // The search box extends range blocks on each axis. The first player with line of sight is
        // returned in the list's order, which this loop does not sort by distance.
        for (Entity entity : player.getNearbyEntities(range, range, range)) {
            if (entity instanceof Player target && target != player && player.hasLineOfSight(target)) {
                return target;
            }
        }
        return null;
    }
    
    private void noTarget(Player player) {
        // Every targeted ability calls this before returning false, so the message and sound mark
        // a miss that cost no cooldown or life.
        String msg = plugin.getConfig().getString("messages.active_no_target");
        player.sendMessage(plugin.getPrefix() + plugin.color(msg));
        player.playSound(player.getLocation(), Sound.ENTITY_VILLAGER_NO, 1.0f, 1.0f);
    }
}
