/*
 * Runs the plugin's spells and commands one test at a time through the ServerHarness helpers. A
 * test places Alice with caster() at 0.5 64 0.5, facing +z, and adds targets such as the zombie
 * four blocks ahead. It hands over an item by command and right-clicks it with cast(), then reads
 * health, velocity, blocks, inventory or the captured output. Powder from /powder lands in slot 0
 * and the cast item in the first free slot after it, so powder(p) counts what the casts left. Many
 * expected numbers make the cost visible: one powder per target, or 0.5 XP when no powder is used.
 */
package io.github.melsarix.magick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.SmallFireball;
import org.bukkit.entity.Zombie;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.Test;

/** One test per job of the plugin, through the server as it joins the plugin. */
public class JobsTest extends ServerHarness {

	/**
	 * Config paths the first test expects to be set after a start from no config.yml. getString
	 * must give non-null for each, so a key dropped from the plugin's defaults fails that test.
	 */
	private static final String[] DEFAULTS = { "magick.sight.los", "magick.spell.clone.radius", "magick.spell.damage.amount",
			"magick.spell.damage.radius", "magick.spell.death.radius", "magick.spell.elder.radius", "magick.spell.field.radius",
			"magick.spell.field.effect", "magick.spell.fire.amount", "magick.spell.fire.ticks", "magick.spell.fling.power",
			"magick.spell.fling.radius", "magick.spell.freeze.radius", "magick.spell.freeze.ticks", "magick.spell.heal.radius",
			"magick.spell.invis.radius", "magick.spell.meteor.radius", "magick.spell.poison.radius", "magick.spell.poison.ticks",
			"magick.spell.pull.power", "magick.spell.pull.radius", "magick.spell.smallfireball.amount",
			"magick.spell.smallfireball.speed", "magick.spell.teleport.radius", "magick.spell.thief.radius",
			"magick.spell.vamp.radius", "magick.spell.zap.radius", "magick.spell.xp.cost", "magick.spell.xp.radius",
			"magick.spell.xp.enabled" };

	@Test
	public void startWritesConfigAndAnswersCommandsAndClicks() {
		// After the start the config holds only what was read back from config.yml
		for (String path : DEFAULTS)
			assertNotNull(path, plugin.getConfig().getString(path));
		// Each command gets a target that is not online. A command the server knows answers with
		// its own message, so no "Unknown command" in the output means all five are registered.
		for (String command : new String[] { "magick", "wand", "staff", "gem", "powder" })
			Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command + " x Nobody");
		assertFalse(output().contains("Unknown command"));
		Player p = caster(1);
		// With nothing else in the inventory, the one powder in slot 0 is what the right-click
		// uses, so none is left.
		click(p);
		assertEquals(0, powder(p));
	}

	@Test
	public void magickShowsCommandsWithVersionThenSpells() {
		Bukkit.dispatchCommand(caster(0), "/magick");
		// (?s) lets . cross newlines, so the pattern checks only the order: version header, then
		// the /powder usage line, then the spells header, then Zap.
		assertTrue(output().matches("(?s).*=====Magick v1\\.0=====.*/powder <amount>.*=====Magick Spells=====.*Zap.*"));
	}

	@Test
	public void magickPowerShowsXpPowderAndSpells() {
		// other.permission is granted only to show that the power listing names spells and nothing
		// else: FireSpell must appear and it must not.
		Player p = caster(2, "magick.spell.FireSpell", "other.permission");
		p.setLevel(3);
		p.setExp(0.25f);
		Bukkit.dispatchCommand(p, "/magick power");
		// The console has no powder or XP to show, so it gets the player-only answer and the usage
		// line.
		Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "/magick power");
		// XP is shown as level plus progress: level 3 and 0.25 of the way make 3.25.
		assertTrue(output().contains("[to Alice] \u00a7aMagick Powder: 2\n[to Alice] \u00a7aXP: 3.25\n"));
		assertTrue(output().contains("[to Alice] \u00a75FireSpell\n"));
		assertFalse(output().contains("other.permission"));
		assertTrue(output().contains("[to CONSOLE] You can only do that as a player.\n[to CONSOLE] /magick [power]"));
	}

	@Test
	public void powderGivesNamedSugarToAnotherPlayer() {
		Player bob = join("Bob", 0, 64, 0);
		// The name is given in lower case and still reaches Bob, so the lookup ignores case; Bob's
		// inventory was empty, hence slot 0.
		Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "/powder 5 bob");
		assertEquals("SUGAR x5 \u00a75Magick Powder", bob.getInventory().getItem(0).toString());
	}

	@Test
	public void wandIsANamedStickForAnySpellNameOrAlias() {
		Player p = caster(0);
		// The spell name matches in any case, and the alias 'port gives the same item as teleport;
		// a fire wand is named Ignitus, in red (§c).
		Bukkit.dispatchCommand(p, "/wand FiRe");
		Bukkit.dispatchCommand(p, "/wand 'port");
		// meteor makes no wand: slot 2 stays empty and the spell list is printed instead.
		Bukkit.dispatchCommand(p, "/wand meteor");
		assertEquals("STICK x1 \u00a7cIgnitus", p.getInventory().getItem(0).toString());
		assertEquals("STICK x1 \u00a72Teleport", p.getInventory().getItem(1).toString());
		assertNull(p.getInventory().getItem(2));
		assertTrue(output().contains("=====Magick Spells====="));
	}

	@Test
	public void staffIsANamedWoodenHoe() {
		Player p = caster(0);
		// smallfireball gives the same red Ignitus name as a fire wand; only the item, a WOOD_HOE,
		// differs.
		Bukkit.dispatchCommand(p, "/staff smallfireball");
		assertEquals("WOOD_HOE x1 \u00a7cIgnitus", p.getInventory().getItem(0).toString());
	}

	@Test
	public void gemIsANamedEmeraldForItsFiveSpellsOnly() {
		Player p = caster(0);
		Bukkit.dispatchCommand(p, "/gem protect");
		// fire is not among a gem's spells, so nothing is added and slot 1 stays empty.
		Bukkit.dispatchCommand(p, "/gem fire");
		assertEquals("EMERALD x1 \u00a72Protectus", p.getInventory().getItem(0).toString());
		assertNull(p.getInventory().getItem(1));
	}

	@Test
	public void usingPowderAddsTheCostToXpAcrossALevel() {
		Player p = caster(2);
		p.setLevel(3);
		p.setExp(0.8f);
		// Slot 0 holds her two powder; using one adds the 0.5 XP cost: 3.8 + 0.5 = 4.3, so level 4
		// with 0.3 toward the next, and 1 powder left.
		click(p);
		assertEquals(4, p.getLevel());
		assertEquals(0.3f, p.getExp(), 1e-5);
		assertEquals(1, powder(p));
	}

	@Test
	public void aCastCostsOnePowderPerTarget() {
		Player p = caster(5, "magick.spell.DamageSpell");
		// Two targets in the staff's reach: the zombie ahead and a pig at 3 64 0. 5 − 3 = 2 is one
		// powder for each.
		zombie();
		spawn(EntityType.PIG, 3, 64, 0);
		cast(p, "/staff damage");
		assertEquals(3, powder(p));
	}

	@Test
	public void cloneMakesAnotherEntityOfTheTargetsKindButNoPlayer() {
		Player p = caster(3, "magick.spell.CloneSpell");
		// Three kinds of target: a zombie, a dropped stack and another player. Zombies and items
		// double, but the player count stays at Alice and Bob, so a player gets no clone.
		zombie();
		world.dropItem(new Location(world, 2, 64, 2), new ItemStack(Material.STONE, 2));
		join("Bob", 3, 64, 0);
		cast(p, "/staff clone");
		assertEquals(2, count(Zombie.class));
		assertEquals(2, count(Item.class));
		assertEquals(2, count(Player.class));
	}

	@Test
	public void damageTakesTheConfiguredHealth() {
		Player p = caster(3, "magick.spell.DamageSpell");
		// The item at 2 64 2 lies 1.5 to the side of the line x = 0.5 that Alice looks along, so
		// the wand's one target is the zombie.
		world.dropItem(new Location(world, 2, 64, 2), new ItemStack(Material.STONE));
		LivingEntity z = zombie();
		cast(p, "/wand damage");
		// From 20 health, 18 means 2 was taken per cast; the staff's cast below takes 2 more.
		assertEquals(18, z.getHealth(), 0);
		// a dropped item before it does not end a staff's cast
		cast(p, "/staff damage");
		assertEquals(16, z.getHealth(), 0);
	}

	@Test
	public void deathKillsLivingTargetsAndRemovesOthersWithFireworks() {
		Player p = caster(3, "magick.spell.DeathSpell");
		LivingEntity z = zombie();
		// The dragon at 5 64 0 is off Alice's line of sight, so only a staff such as this one
		// reaches it, along with the zombie and the item.
		Entity dragon = spawn(EntityType.ENDER_DRAGON, 5, 64, 0);
		Entity item = world.dropItem(new Location(world, 2, 64, 2), new ItemStack(Material.STONE));
		cast(p, "/staff death");
		assertTrue(z.isDead() && dragon.isDead() && item.isDead());
		assertEquals(4, count(Firework.class));
		tick(2);
		assertEquals(1, count(Firework.class));
	}

	@Test
	public void elderLeavesOneHealth() {
		Player p = caster(1, "magick.spell.ElderSpell");
		LivingEntity z = zombie();
		// Elder brings the zombie from 20 to exactly 1, so it survives.
		cast(p, "/wand elder");
		assertEquals(1, z.getHealth(), 0);
	}

	@Test
	public void fieldReflectsASpellAtItsCaster() {
		// Bob stands where zombie() would, straight ahead of Alice. He puts a field on himself
		// with the gem, paid from the 5 powder the console gives him.
		Player bob = join("Bob", 0.5, 64, 4.5);
		bob.grant("magick.spell.FieldSpellRadius");
		bob.grant("magick.spell.DamageSpell");
		Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "/powder 5 Bob");
		cast(bob, "/gem field");
		Player alice = caster(1, "magick.spell.DamageSpell");
		cast(alice, "/wand damage");
		// Bob is untouched and Alice lost the 2 a damage wand takes, so the spell came back on
		// her.
		assertEquals(20, bob.getHealth(), 0);
		assertEquals(18, alice.getHealth(), 0);
	}

	@Test
	public void fireSetsTheTargetBurning() {
		Player p = caster(1, "magick.spell.FireSpell");
		LivingEntity z = zombie();
		// 100 ticks is five seconds at 20 ticks a second.
		cast(p, "/wand fire");
		assertEquals(100, z.getFireTicks());
	}

	@Test
	public void smallFireballsFlyOutAroundTheCaster() {
		Player p = caster(10, "magick.spell.SmallFireballSpell");
		// No target is needed; 10 − 4 = 6 powder matches the six fireballs, one each.
		cast(p, "/staff smallfireball");
		assertEquals(6, count(SmallFireball.class));
		assertEquals(4, powder(p));
	}

	@Test
	public void flingThrowsAlongTheFacingWithAWandAndAwayWithAStaff() {
		Player p = caster(3, "magick.spell.FlingSpell");
		LivingEntity z = zombie();
		// The wand throws along Alice's facing (0, 0, 1): 5 on z and none on x.
		cast(p, "/wand fling");
		assertEquals(0, z.getVelocity().getX(), 1e-9);
		assertEquals(5, z.getVelocity().getZ(), 1e-9);
		// The pig stands 3 blocks from Alice along x and level with her in z. A staff throws away
		// from the caster, and 15 is those 3 blocks times the wand's 5.
		Entity pig = spawn(EntityType.PIG, 3.5, 64, 0.5);
		cast(p, "/staff fling");
		assertEquals(15, pig.getVelocity().getX(), 1e-9);
		assertEquals(0, pig.getVelocity().getZ(), 1e-9);
	}

	@Test
	public void pullDrawsTheTargetTowardTheCaster() {
		Player p = caster(1, "magick.spell.PullSpell");
		LivingEntity z = zombie();
		// PullSpell turns a given facing round and scales it by magick.spell.pull.power, so (0, 0,
		// 1) comes out as minus the power on z. The expected −4 points from the zombie at z 4.5
		// back toward Alice at z 0.5.
		cast(p, "/wand pull");
		assertEquals(0, z.getVelocity().getX(), 1e-9);
		assertEquals(-4, z.getVelocity().getZ(), 1e-9);
	}

	@Test
	public void freezeWithNothingInSightPacksTheBlockForTwoPowder() {
		Player p = caster(3, "magick.spell.FreezeSpell");
		// With no entity ahead, the wand acts on the stone straight ahead at 0 65 6 and packs it;
		// 3 − 1 = 2 powder goes for that.
		world.getBlockAt(0, 65, 6).setType(Material.STONE);
		cast(p, "/wand freeze");
		assertEquals(Material.PACKED_ICE, world.getBlockAt(0, 65, 6).getType());
		assertEquals(1, powder(p));
	}

	@Test
	public void healRestoresFullHealth() {
		Player p = caster(1, "magick.spell.HealSpell");
		p.setHealth(4);
		// A heal gem acts on its holder: from 4 back to the full 20.
		cast(p, "/gem heal");
		assertEquals(20, p.getHealth(), 0);
	}

	@Test
	public void invisibleHidesAPlayerFromTheOthersAndBack() {
		Player bob = join("Bob", 0.5, 64, 4.5);
		// The wand targets Bob, who stands ahead; the potion effect and the hiding from Alice come
		// together.
		Player p = caster(2, "magick.spell.InvisibleSpell");
		cast(p, "/wand invisible");
		assertTrue(bob.hasPotionEffect(PotionEffectType.INVISIBILITY));
		assertFalse(p.canSee(bob));
		// A second right-click with the same wand still held undoes both.
		click(p);
		assertFalse(bob.hasPotionEffect(PotionEffectType.INVISIBILITY));
		assertTrue(p.canSee(bob));
	}

	@Test
	public void meteorFallsFromHeight255OnEachLivingTarget() {
		Player p = caster(1, "magick.spell.MeteorSpell");
		zombie();
		cast(p, "/staff meteor");
		// The fireball is placed above the zombie's x and z, at height 255, moving at −11 on y.
		Entity f = world.getEntities().stream().filter(Fireball.class::isInstance).findFirst().get();
		assertEquals("0.50 255.00 4.50", f.getLocation().toString());
		assertEquals(-11, f.getVelocity().getY(), 0);
	}

	@Test
	public void poisonLastsTheConfiguredTicks() {
		Player p = caster(1, "magick.spell.PoisonSpell");
		LivingEntity z = zombie();
		cast(p, "/wand poison");
		// The zombie has no other effect, so the first one found must be the poison.
		PotionEffect poison = z.getActivePotionEffects().iterator().next();
		assertEquals(PotionEffectType.POISON, poison.getType());
		assertEquals(100, poison.getDuration());
	}

	@Test
	public void teleportBringsTheTargetToTheCaster() {
		Player p = caster(1, "magick.spell.TeleportSpell");
		LivingEntity z = zombie();
		// Locations are compared as text, so the zombie must land on Alice's position to two
		// decimals.
		cast(p, "/wand teleport");
		assertEquals(p.getLocation().toString(), z.getLocation().toString());
	}

	@Test
	public void thiefDropsTheHeldItemAndPullsItToTheCaster() {
		Player bob = join("Bob", 0.5, 64, 4.5);
		bob.setItemInHand(new ItemStack(Material.STONE, 3));
		// PullSpell needs its own grant: its cast returns early for a player without
		// magick.spell.PullSpell. The dropped stone is expected to move toward Alice, at smaller
		// z, hence the negative z.
		Player p = caster(2, "magick.spell.ThiefSpell", "magick.spell.PullSpell");
		cast(p, "/wand thief");
		assertNull(bob.getItemInHand());
		Item drop = (Item) world.getEntities().stream().filter(Item.class::isInstance).findFirst().get();
		assertEquals(Material.STONE, drop.getItemStack().getType());
		assertTrue(drop.getVelocity().getZ() < 0);
	}

	@Test
	public void vampMovesHealthFromTheTargetToTheCaster() {
		// Vamp also needs the DamageSpell grant. 2 leaves the zombie (20 to 18) and 2 comes to
		// Alice (15 to 17).
		Player p = caster(2, "magick.spell.VampSpell", "magick.spell.DamageSpell");
		p.setHealth(15);
		LivingEntity z = zombie();
		cast(p, "/wand vamp");
		assertEquals(18, z.getHealth(), 0);
		assertEquals(17, p.getHealth(), 0);
	}

	@Test
	public void xpDrainMovesTheCostFromTargetToCaster() {
		Player bob = join("Bob", 0.5, 64, 4.5);
		bob.setLevel(2);
		bob.setExp(0.75f);
		Player p = caster(1, "magick.spell.XPDrainSpell");
		// Bob goes from 2.75 to 2.25 and Alice from 0 to 0.5, so the 0.5 XP cost moves from target
		// to caster.
		cast(p, "/wand xpdrain");
		assertEquals(2, bob.getLevel());
		assertEquals(0.25f, bob.getExp(), 1e-5);
		assertEquals(0.5f, p.getLevel() + p.getExp(), 1e-5);
	}

	@Test
	public void zapStrikesLightningOnTheTarget() {
		Player p = caster(1, "magick.spell.ZapSpell");
		zombie();
		// Lightning leaves no entity to count, so the test looks for it in the captured output, at
		// the zombie's position.
		cast(p, "/wand zap");
		assertTrue(output().contains("lightning at 0.50 64.00 4.50\n"));
	}

	@Test
	public void beaconSetsOffAFireworkEvery20Ticks() {
		Player p = caster(1, "magick.spell.BeaconSpell");
		// Nothing needs to be in sight. The beacon fires at Alice's own position on the first tick
		// and again 20 ticks later, one second apart.
		cast(p, "/staff beacon");
		tick(1);
		List<Entity> fireworks = world.getEntities().stream().filter(Firework.class::isInstance).collect(Collectors.toList());
		assertEquals(1, fireworks.size());
		assertEquals(p.getLocation().toString(), fireworks.get(0).getLocation().toString());
		tick(20);
		assertEquals(2, count(Firework.class));
	}
}
