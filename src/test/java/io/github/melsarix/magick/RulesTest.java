/*
 * Checks the rules the spells share rather than any one spell's effect. Powder is spent before XP,
 * and a missing permission stops a cast before payment. Fields bounce spells back and charge
 * upkeep each second, and a wand picks the nearest entity in front or else the block looked at. A
 * user's edit of the config survives a restart, and the give commands answer bad arguments. The
 * last three tests pin down XP drain, freeze clearing and a given fling vector.
 */
package io.github.melsarix.magick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import io.github.melsarix.magick.spell.FieldSpell;
import io.github.melsarix.magick.spell.FlingSpell;
import io.github.melsarix.magick.spell.MeteorSpell;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;
import org.junit.Test;

/** The rules that the jobs rest on: paying, permissions, fields, sight, config and arguments. */
public class RulesTest extends ServerHarness {

	/**
	 * Cuts the output at its length before the command, because the captured stream holds
	 * everything the test has printed so far.
	 */
	private String said(String consoleLine) {
		int from = output().length();
		Bukkit.dispatchCommand(Bukkit.getConsoleSender(), consoleLine);
		return output().substring(from);
	}

	// Paying for a cast

	@Test
	public void powderIsSpentFirstThenXpAcrossALevel() {
		Player p = caster(1, "magick.spell.DamageSpell");
		p.setLevel(2);
		p.setExp(0.3f);
		// Two targets and one powder: one target is paid with the powder and the other with 0.5
		// XP. 2.3 − 0.5 = 1.8 leaves level 1 and 0.8.
		zombie();
		spawn(EntityType.PIG, 3, 64, 0);
		cast(p, "/staff damage");
		assertEquals(0, powder(p));
		assertEquals(1, p.getLevel());
		assertEquals(0.8f, p.getExp(), 1e-5);
	}

	@Test
	public void notEnoughXpRefusesTheCast() {
		Player p = caster(0, "magick.spell.DamageSpell");
		// 0.2 is below the 0.5 XP cost and caster(0) gave no powder, so the cast is refused whole:
		// no damage, and the 0.2 is untouched.
		p.setExp(0.2f);
		LivingEntity z = zombie();
		cast(p, "/wand damage");
		assertEquals(20, z.getHealth(), 0);
		assertEquals(0.2f, p.getExp(), 0);
		assertTrue(output().contains("[to Alice] \u00a7cYou need a Magick Powder or 0.5 XP to cast a spell.\n"));
	}

	@Test
	public void withXpDisabledACastWithoutPowderIsRefused() {
		// With XP payment off, the 5 levels cannot be used, even though they would cover the cost.
		plugin.getConfig().set("magick.spell.xp.enabled", false);
		Player p = caster(0, "magick.spell.DamageSpell");
		p.setLevel(5);
		LivingEntity z = zombie();
		cast(p, "/wand damage");
		assertEquals(20, z.getHealth(), 0);
		assertEquals(5, p.getLevel());
		assertTrue(output().contains("[to Alice] \u00a7cYou need a Magick Powder to cast a spell.\n"));
	}

	@Test
	public void aCostThatIsNotANumberCountsAsOneLevel() {
		// A cost that is not a number is read as one level and written back as 1.0. That is why
		// the second part has to set "lots" again before testing the powder path.
		plugin.getConfig().set("magick.spell.xp.cost", "lots");
		Player p = caster(0, "magick.spell.DamageSpell");
		p.setLevel(3);
		p.setExp(0.5f);
		cast(p, "/wand damage");
		// 3.5 − 1 = 2.5, so level 2 with 0.5.
		assertEquals(2, p.getLevel());
		assertEquals("1.0", plugin.getConfig().getString("magick.spell.xp.cost"));
		// Using powder: the same cost is added
		plugin.getConfig().set("magick.spell.xp.cost", "lots");
		// /powder 1 puts one powder in a free slot and cast holds it. Using it adds the same 1
		// level: 2.5 + 1 = 3.5.
		cast(p, "/powder 1");
		assertEquals(3, p.getLevel());
		assertEquals(0.5f, p.getExp(), 1e-5);
	}

	@Test
	public void withoutPermissionNothingIsCastOrPaid() {
		Player p = caster(1);
		LivingEntity z = zombie();
		// No DamageSpell grant: the zombie keeps 20 and the one powder stays, so the permission is
		// checked before paying, as in PullSpell.cast.
		cast(p, "/wand damage");
		assertEquals(20, z.getHealth(), 0);
		assertEquals(1, powder(p));
	}

	// Fields

	@Test
	public void fieldOwnerPaysEachSecondUntilUnpaid() {
		// With XP payment off, only powder pays: the cast takes 2 of the 3 and the 20th tick takes
		// the last. At the 40th tick nothing is left to pay, so the field goes with a message to
		// its owner.
		plugin.getConfig().set("magick.spell.xp.enabled", false);
		Player p = caster(3, "magick.spell.FieldSpellRadius");
		cast(p, "/gem field");
		assertTrue(FieldSpell.hasField(p));
		assertEquals(1, powder(p));
		tick(20);
		assertEquals(0, powder(p));
		assertTrue(FieldSpell.hasField(p));
		tick(20);
		assertFalse(FieldSpell.hasField(p));
		assertTrue(output().contains("[to Alice] \u00a77Field deactivated.\n"));
	}

	@Test
	public void fieldGoesWhenItsEntityDiesAndWhenThePluginIsDisabled() {
		Player p = caster(10, "magick.spell.FieldSpellRadius");
		LivingEntity dying = zombie();
		LivingEntity staying = (LivingEntity) spawn(EntityType.ZOMBIE, 3, 64, 0);
		// A staff puts a field on both zombies. Killing one drops its field alone, and disabling
		// the plugin drops the rest.
		cast(p, "/staff field");
		assertTrue(FieldSpell.hasField(dying) && FieldSpell.hasField(staying));
		dying.damage(20);
		assertFalse(FieldSpell.hasField(dying));
		assertTrue(FieldSpell.hasField(staying));
		Bukkit.getPluginManager().disablePlugin(plugin);
		assertFalse(FieldSpell.hasField(staying));
	}

	@Test
	public void aStaffsFieldsArePaidOnceASecondUntilTheyGo() {
		Player p = caster(30, "magick.spell.FieldSpellRadius");
		zombie();
		spawn(EntityType.PIG, 3, 64, 0);
		// Each new field costs 2, as in fieldOwnerPaysEachSecondUntilUnpaid, so zombie and pig
		// make 30 − 26 = 4. Two fields then cost 2 per 20 ticks, 4 over 40.
		cast(p, "/staff field");
		assertEquals(26, powder(p));
		tick(40);
		assertEquals(22, powder(p));
		// Powder is read only after the ticks, so each of the next two checks shows a click and
		// its upkeep together: 2 after the first click and 40 ticks, 6 after the second click and
		// 20 ticks.
		click(p);
		tick(40);
		assertEquals(20, powder(p));
		click(p);
		tick(20);
		assertEquals(14, powder(p));
	}

	@Test
	public void betweenTwoFieldsASpellGoesNoFurther() {
		String[] spells = { "Clone", "Damage", "Death", "Elder", "Fire", "Fling", "Pull", "Freeze", "Heal", "Poison",
				"Teleport", "Thief", "Vamp", "XPDrain", "Zap" };
		// Bob stands ahead of Alice, where every wand spell below lands on him first.
		Player bob = join("Bob", 0.5, 64, 4.5);
		Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "/powder 20 Bob");
		Player alice = caster(40, "magick.spell.FieldSpellRadius");
		bob.grant("magick.spell.FieldSpellRadius");
		for (String spell : spells) {
			alice.grant("magick.spell." + spell + "Spell");
			bob.grant("magick.spell." + spell + "Spell");
		}
		cast(bob, "/gem field");
		cast(alice, "/gem field");
		// Alice's 40 less the 2 her field took. Bob's 20 likewise drops to 18 and must stay there,
		// so no bounced spell charges him.
		int left = 38;
		for (String spell : spells) {
			cast(alice, "/wand " + spell.toLowerCase());
			// the drain looks for the field before it is paid
			left -= spell.equals("XPDrain") ? 0 : 1;
			assertEquals(spell, left, powder(alice));
			assertEquals(spell, 18, powder(bob));
		}
		// Bob keeps full health: no damaging spell got through his field.
		assertEquals(20, bob.getHealth(), 0);
		assertFalse(output().contains("Could not"));
	}

	@Test
	public void aNonPlayerCastsAFieldAndAMeteor() {
		LivingEntity z = zombie();
		Entity pig = spawn(EntityType.PIG, 3, 64, 0);
		// Spells are built and cast directly, with a zombie and a pig as casters, so no command,
		// item or click is involved.
		new FieldSpell(z, plugin, pig).cast();
		assertTrue(FieldSpell.hasField(pig));
		new MeteorSpell(pig, plugin, z).cast();
		assertEquals(1, count(Fireball.class));
	}

	@Test
	public void aFieldedTargetPullsTheCasterInstead() {
		Player p = caster(3, "magick.spell.FieldSpellRadius", "magick.spell.PullSpell");
		LivingEntity z = zombie();
		// 3 powder: 2 for the field on the zombie ahead and 1 for the pull.
		cast(p, "/wand field");
		cast(p, "/wand pull");
		// PullSpell skips the fielded zombie without setting its velocity and casts a PullSpell
		// from the zombie back at Alice. That spell has no direction, so it moves her along the
		// line from her to the zombie, which is +z.
		assertEquals(0, z.getVelocity().lengthSquared(), 0);
		assertEquals(16, p.getVelocity().getZ(), 1e-9);
	}

	// Line of sight

	@Test
	public void aWandHitsTheNearestEntityInFront() {
		Player p = caster(1, "magick.spell.DamageSpell");
		// Each of these fails one test of the line-of-sight pick. behind is at z −2.5, back along
		// the facing. aside is 2 off the line in x, and 2² = 4 > 1. far is at 8.5, beyond near at
		// 4.5.
		LivingEntity behind = (LivingEntity) spawn(EntityType.ZOMBIE, 0.5, 64, -2.5);
		LivingEntity aside = (LivingEntity) spawn(EntityType.ZOMBIE, 2.5, 64, 2.5);
		LivingEntity far = (LivingEntity) spawn(EntityType.ZOMBIE, 0.5, 64, 8.5);
		LivingEntity near = zombie();
		cast(p, "/wand damage");
		assertEquals(18, near.getHealth(), 0);
		assertEquals(60, behind.getHealth() + aside.getHealth() + far.getHealth(), 0);
	}

	@Test
	public void withNothingInSightAWandActsOnTheBlockLookedAt() {
		Player p = caster(3, "magick.spell.DamageSpell", "magick.spell.FireSpell", "magick.spell.ZapSpell");
		// Two stones stand ahead on the same row. The damage wand removes the nearer one at z 6,
		// and only then do fire and zap see the one at z 8, so the order of casts matters.
		world.getBlockAt(0, 65, 6).setType(Material.STONE);
		world.getBlockAt(0, 65, 8).setType(Material.STONE);
		cast(p, "/wand damage");
		assertEquals(Material.AIR, world.getBlockAt(0, 65, 6).getType());
		cast(p, "/wand fire");
		// The fire lands on top of the block at z 8, one above it.
		assertEquals(Material.FIRE, world.getBlockAt(0, 66, 8).getType());
		cast(p, "/wand zap");
		// The lightning is reported at the block's corner coordinates, 0 65 8, not at its centre.
		assertTrue(output().contains("lightning at 0.00 65.00 8.00\n"));
	}

	@Test
	public void aTeleportGemTakesTheCasterToWhatItSees() {
		Player p = caster(2, "magick.spell.TeleportSpell");
		world.getBlockAt(0, 65, 6).setType(Material.STONE);
		// With nothing in sight, a teleport gem moves Alice onto the block at 0 65 6, centred on
		// it at y 66, and she still faces +z.
		cast(p, "/gem teleport");
		assertEquals("0.50 66.00 6.50", p.getLocation().toString());
		assertEquals(1, p.getLocation().getDirection().getZ(), 1e-6);
		LivingEntity z = (LivingEntity) spawn(EntityType.ZOMBIE, 0.5, 66, 9.5);
		// The same gem, clicked again with a zombie ahead at z 9.5, takes Alice to the zombie.
		click(p);
		assertEquals(z.getLocation().toString(), p.getLocation().toString());
	}

	// Config

	@Test
	public void aUsersEditOfConfigIsKeptOnTheNextStart() throws Exception {
		// The harness deleted config.yml before the test, so this is the file the plugin wrote at
		// start; the replace only works if it contains "los: 100" exactly.
		Path file = Paths.get("plugins/Magick/config.yml");
		String text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
		Files.write(file, text.replace("los: 100", "los: 3").getBytes(StandardCharsets.UTF_8));
		// A second start, on a new server, with the edited file in place: the plugin must keep the
		// edit rather than write its default again.
		enable();
		assertTrue(new String(Files.readAllBytes(file), StandardCharsets.UTF_8).contains("los: 3\n"));
		// The wand no longer reaches a zombie four blocks away
		Player p = caster(1, "magick.spell.DamageSpell");
		LivingEntity z = zombie();
		// A range of 3 falls short of the zombie 4 blocks ahead, so nothing is in sight.
		cast(p, "/wand damage");
		assertEquals(20, z.getHealth(), 0);
	}

	// Argument errors

	@Test
	public void giveCommandsAnswerEachArgumentError() {
		for (String c : new String[] { "powder", "wand", "staff", "gem" }) {
			// The usage line differs: powder takes an amount, the other commands a spell.
			String usage = "[to CONSOLE] /" + c + (c.equals("powder") ? " <amount>" : " <spell>") + " [target]\n";
			// The console is not a player, so it must name a target.
			assertEquals("[to CONSOLE] \u00a7cYou must either be a player, or specify one.\n" + usage, said(c + " 1"));
			assertEquals("[to CONSOLE] \u00a7cNobody is not online.\n", said(c + " 1 Nobody"));
			assertEquals("[to CONSOLE] \u00a7cExpected 1 or 2 arguments, got 3\n" + usage, said(c + " 1 2 3"));
		}
		// Bob must be online so that the amount is checked, not the name.
		join("Bob", 0, 64, 0);
		assertEquals("[to CONSOLE] \u00a7c-5 is not an unsigned (positive) integer.\n[to CONSOLE] /powder <amount> [target]\n",
				said("powder -5 Bob"));
		// magick accepts only power as its argument.
		assertEquals("[to CONSOLE] \u00a7cCommand not recognized: magick\n[to CONSOLE] /magick [power]\n", said("magick spells"));
	}

	// Slips mended: XPDrainSpell's cost arithmetic, FreezeSpell's clearing rows, FlingSpell's stored vector

	@Test
	public void xpDrainBorrowsFromTheTargetsLevelsAndStopsAtZero() {
		Player bob = join("Bob", 0.5, 64, 4.5);
		bob.setLevel(5);
		bob.setExp(0.3f);
		Player carol = join("Carol", 0.5, 64, 8.5);
		Player p = caster(2, "magick.spell.XPDrainSpell");
		// A staff drains both players. Bob pays 0.5 across a level, from 5.3 to 4.8, and Carol, at
		// 0 already, stays at 0 rather than going below.
		cast(p, "/staff xpdrain");
		assertEquals(4, bob.getLevel());
		assertEquals(0.8f, bob.getExp(), 1e-5);
		assertEquals(0, carol.getLevel());
		assertEquals(0, carol.getExp(), 0);
	}

	@Test
	public void freezeClearsAllItsIceIncludingTheRowUnderTheFeet() {
		Player p = caster(1, "magick.spell.FreezeSpell");
		zombie();
		cast(p, "/wand freeze");
		// Ice fills around the zombie's block at x 0, z 4, from y 63 under its feet up to y 66,
		// and out to the sides.
		assertEquals(Material.ICE, world.getBlockAt(0, 63, 4).getType());
		assertEquals(Material.ICE, world.getBlockAt(0, 66, 4).getType());
		assertEquals(Material.ICE, world.getBlockAt(1, 65, 5).getType());
		// After 100 ticks every block of the 3 by 4 by 3 box must be air, the row at y 63
		// included.
		tick(100);
		for (int x = -1; x <= 1; x++)
			for (int y = 63; y <= 66; y++)
				for (int z = 3; z <= 5; z++)
					assertEquals(x + " " + y + " " + z, Material.AIR, world.getBlockAt(x, y, z).getType());
	}

	@Test
	public void aGivenFlingKeepsItsPowerForEachTargetAndWhenCastBack() {
		Player p = caster(4, "magick.spell.FieldSpellRadius", "magick.spell.FlingSpell");
		LivingEntity fielded = zombie();
		cast(p, "/wand field");
		Entity pig = spawn(EntityType.PIG, 3, 64, 0);
		// One vector is given for two targets. The fielded zombie bounces the fling back at Alice,
		// −5 on z, and the pig still gets the full 5, so the first target leaves the given vector
		// unchanged.
		new FlingSpell(p, plugin, new Vector(0, 0, 1), fielded, pig).cast();
		assertEquals(-5, p.getVelocity().getZ(), 1e-9);
		assertEquals(5, pig.getVelocity().getZ(), 1e-9);
	}
}
