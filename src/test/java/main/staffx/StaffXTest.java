/*
 * Each test starts a Server on a temporary folder, feeds it scripted lines and checks what it
 * printed, where cancelled events show as "(cancelled)". A second run in one test builds a new
 * Server on the same folder, so files written before are read again, as after a restart. Only
 * "wait n" passes time, n ticks at a time.
 */
package main.staffx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.bukkit.Server;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Drives the stand-in server, which loads the plug-in from plugin.yml, with the README's lines.
 */
public class StaffXTest {

	/**
	 * JUnit gives each test a fresh empty folder, so tests share no files.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** Starts a server on the test's folder, runs the lines and returns what was printed. */
	String run(String... lines) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Server server = new Server(folder.getRoot(), new PrintStream(out, true, "UTF-8"));
		for (String line : lines) {
			server.run(line);
		}
		return out.toString("UTF-8");
	}

	static int count(String text, String part) {
		// Limit -1 keeps trailing empty pieces: count("a,b,", ",") splits into "a", "b", "" and
		// gives 2, not 1. Quoting keeps "[" and "." literal.
		return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
	}

	@Test
	public void loadWritesConfigOnceAndAnswersWithoutPermission() throws Exception {
		run();
		File config = new File(folder.getRoot(), "plugins/StaffX/config.yml");
		// saveDefaultConfig leaves an existing file alone, so the second run reads these messages.
		Files.write(config.toPath(), "messages:\n  prefix: '&a>> '\n  no-permission: '&cNo.'\n  svlist-head: x\n".getBytes());
		String out = run("join Bob", "Bob /cps Bob", "Bob /freeze Bob", "Bob /sv", "Bob /svlist", "Bob /sc hi", "Bob /sct", "Bob /staff");
		// Bob has no permissions, so all seven commands answer with prefix and no-permission text.
		assertEquals(7, count(out, "[Bob] >> No.\n"));
	}

	@Test
	public void cpsCountsClicksAndHitsForTenSeconds() throws Exception {
		// A left click and a hit at tick 0 and a click at tick 199 count; the click after tick 200
		// does not.
		String out = run("join Mod staffx.cps", "join Bob", "Mod /cps Bob", "Bob left", "Bob hit Mod", "wait 199", "Bob left", "wait 1",
				"Bob left", "wait 400");
		assertTrue(out.contains("[Mod] [StaffX] Running click test on Bob\n[Mod] [StaffX] Bob clicked 3 times in 10 seconds\n"));
		assertEquals(1, count(out, "clicked"));
	}

	@Test
	public void cpsWindowOfGivenSecondsEndsOnTime() throws Exception {
		// A length of 2 gives 40 ticks: clicks at ticks 0 and 39 count.
		String out = run("join Mod staffx.cps", "join Bob", "Mod /cps Bob 2", "Bob left", "wait 39", "Bob left", "wait 1", "Bob left");
		assertTrue(out.contains("Bob clicked 2 times in 2 seconds"));
	}

	@Test
	public void cpsAndFreezeMistakes() throws Exception {
		// The click and wait after the bad length print nothing, so no test started.
		String out = run("join Mod staffx.cps staffx.freeze", "join Bob", "Mod /cps", "Mod /cps Zed", "Mod /cps Bob x", "Bob left", "wait 400",
				"Mod /freeze", "Mod /freeze Zed");
		assertEquals("[Mod] [StaffX] Usage: /cps (target) <length>\n[Mod] [StaffX] Zed is not an online player\n"
				+ "[Mod] [StaffX] x is not a valid number\n[Mod] [StaffX] Usage: /freeze (target)\n[Mod] [StaffX] Target must be online!\n", out);
	}

	@Test
	public void freezeUndoesMovesAndCancelsClicksUntilToggledOff() throws Exception {
		// The move prints no "(cancelled)" yet Bob stays at 0, so it is undone by teleport; the
		// right click and inventory click are cancelled.
		String out = run("join Mod staffx.freeze", "join Bob", "Mod /freeze Bob", "Bob move 5 0 0", "Bob right", "Bob click", "Bob info",
				"Mod /freeze Bob", "Bob move 5 0 0", "Bob right", "Bob info");
		assertTrue(out.contains("[Mod] [StaffX] Bob has been frozen.\n[Bob] [StaffX] You've been frozen by Mod\n(cancelled)\n(cancelled)\nBob at 0.0 0.0 0.0"));
		assertTrue(out.contains("[Bob] [StaffX] You've been unfrozen by Mod\nBob at 5.0 0.0 0.0"));
	}

	@Test
	public void vanishHidesFromPlayersWithoutSvsee() throws Exception {
		// Dan joins after Mod vanishes yet cannot see Mod, so hiding also applies on join.
		String out = run("join Mod staffx.sv", "join Bob", "join Eve staffx.svsee", "Mod /sv", "join Dan", "Dan info", "Bob info", "Eve info", "Mod /sv", "Bob info");
		assertTrue(out.contains("sees Bob,Eve items\nBob at 0.0 0.0 0.0 velocity 0.0 0.0 0.0 allowFlight false flying false sees Eve,Dan items\n"));
		assertTrue(out.contains("sees Mod,Bob,Dan items\n[Mod] [StaffX] Vanish disabled!\nBob at 0.0 0.0 0.0 velocity 0.0 0.0 0.0 allowFlight false flying false sees Mod,Eve,Dan"));
	}

	@Test
	public void svlistListsVanishedPlayersBetweenHeaders() throws Exception {
		String out = run("join Mod staffx.sv staffx.svsee", "Mod /svlist", "Mod /sv", "Mod /svlist");
		String head = "[Mod] ----- Vanished staff -----\n";
		assertTrue(out.startsWith(head + "[Mod] *No online staff*\n" + head));
		assertTrue(out.endsWith(head + "[Mod] [StaffX] - Mod\n" + head));
	}

	@Test
	public void staffChatReachesOnlyHolders() throws Exception {
		// The &a code is stripped, leaving "hi all"; Bob, lacking staffx.sc, gets nothing.
		String out = run("join Mod staffx.sc", "join Bob", "join Eve staffx.sc", "Mod /sc hi &aall", "Mod /sc");
		assertEquals("[Mod] [StaffX] [Staff] Mod: hi all\n[Eve] [StaffX] [Staff] Mod: hi all\n[Mod] [StaffX] Usage: /sc (message...)\n", out);
	}

	@Test
	public void sctRedirectsChatOutOfPublicChat() throws Exception {
		// With the toggle on, chat is cancelled publicly and sent to staff holders only.
		String out = run("join Mod staffx.sc", "join Bob", "join Eve staffx.sc", "Mod /sct", "Mod chat my secret", "Mod /sct", "Mod chat open");
		assertTrue(out.contains("on\n[Mod] [StaffX] [Staff] Mod: my secret\n[Eve] [StaffX] [Staff] Mod: my secret\n(cancelled)\n"));
		assertEquals(1, count(out, "secret\n[Eve]"));
		assertTrue(out.endsWith("off\n[Mod] <Mod> open\n[Bob] <Mod> open\n[Eve] <Mod> open\n"));
	}

	/** Mod, holding a diamond, enters staff mode, then runs the lines. */
	String staff(String... lines) throws Exception {
		// The diamond lands in slot 0, the first empty slot, before staff mode.
		String[] all = new String[lines.length + 3];
		all[0] = "join Mod staffx.mode";
		all[1] = "Mod give DIAMOND";
		all[2] = "Mod /staff";
		System.arraycopy(lines, 0, all, 3, lines.length);
		return run(all);
	}

	@Test
	public void staffModeStoresItemsOnDiskAcrossRestart() throws Exception {
		assertTrue(staff("Mod info").endsWith("[Mod] [StaffX] Entered staff mode\nMod at 0.0 0.0 0.0 velocity 0.0 0.0 0.0 allowFlight false "
				+ "flying false sees  items 0:DIAMOND_SPADE:Fly 1:BLAZE_ROD:Launcher 2:DIAMOND:RandomTP\n"));
		// A new Server on the same folder acts as a restart: the diamond returns from
		// staffinv.yml, and the final drop prints nothing, so it is not cancelled.
		String out = run("join Mod staffx.mode", "Mod /staff", "Mod info", "Mod drop");
		assertTrue(out.endsWith("[Mod] [StaffX] Exited staff mode\nMod at 0.0 0.0 0.0 velocity 0.0 0.0 0.0 allowFlight false flying false sees  items 0:DIAMOND\n"));
		assertFalse(new String(Files.readAllBytes(new File(folder.getRoot(), "plugins/StaffX/staffinv.yml").toPath())).contains("items"));
	}

	@Test
	public void flyToolTogglesFlight() throws Exception {
		// Nothing is printed for the empty slot 3 or the plain diamond there; only the slot 0 tool
		// toggles flight.
		String out = staff("Mod slot 3", "Mod right", "Mod give DIAMOND", "Mod right", "Mod slot 0", "Mod right", "Mod info", "Mod right", "Mod info");
		assertTrue(out.contains("mode\n[Mod] [StaffX] Enabled Flight\nMod at 0.0 0.0 0.0 velocity 0.0 0.0 0.0 allowFlight true flying true"));
		assertTrue(out.contains("Disabled Flight\nMod at 0.0 0.0 0.0 velocity 0.0 0.0 0.0 allowFlight false flying false"));
	}

	@Test
	public void launcherToolLaunchesThreeTimesTheDirectionFaced() throws Exception {
		// The look normalises to (0,1,0); the launch is three times that.
		assertTrue(staff("Mod slot 1", "Mod look 0 1 0", "Mod right", "Mod info").contains("velocity 0.0 3.0 0.0 "));
	}

	@Test
	public void randomTpToolNeedsAnotherPlayerAndCoolsDown() throws Exception {
		// After a teleport at tick 0, clicks at ticks 0 and 19 are refused without a message and
		// the one at tick 20 teleports again.
		String out = staff("Mod slot 2", "Mod right", "join Bob", "Bob move 4 0 0", "Mod right", "Mod right", "wait 19", "Mod right", "Mod info",
				"wait 1", "Mod right");
		assertTrue(out.endsWith("[Mod] [StaffX] Teleported to Bob\nMod at 4.0 0.0 0.0 velocity 0.0 0.0 0.0 allowFlight false flying false sees Bob items "
				+ "0:DIAMOND_SPADE:Fly 1:BLAZE_ROD:Launcher 2:DIAMOND:RandomTP\n[Mod] [StaffX] Teleported to Bob\n"));
		assertEquals(2, count(out, "Teleported"));
	}

	@Test
	public void staffModeCancelsDropAndPickup() throws Exception {
		assertTrue(staff("Mod drop", "Mod pickup DIAMOND", "Mod info").endsWith("(cancelled)\n(cancelled)\nMod at 0.0 0.0 0.0 velocity 0.0 0.0 0.0 "
				+ "allowFlight false flying false sees  items 0:DIAMOND_SPADE:Fly 1:BLAZE_ROD:Launcher 2:DIAMOND:RandomTP\n"));
	}
}
