/*
 * Runs the Bukkit console server's main once per test, feeding it lines of sender, command and
 * arguments through System.in and checking what it prints. Each run builds a new plug-in instance,
 * so balances start empty. The config file is deleted beforehand and copied again from the
 * defaults.
 */
package org.zalnotor.ecoManager;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.SequenceInputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Bukkit;
import org.junit.Test;

public class EcoManagerTest {

    private static final Path CONFIG = Path.of("plugins/EcoManager/config.yml");

    private static InputStream lines(String lines) { return new ByteArrayInputStream(lines.getBytes()); }

    // Runs the README's stand-in server with Alice and Bob online; returns its output without colour codes.
    private static String run(InputStream in) throws Exception {
        Files.deleteIfExists(CONFIG);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Neither stream is restored. Main reads stdin to its end, so a run finishes when the
        // given lines run out.
        System.setIn(in);
        System.setOut(new PrintStream(out, true, "UTF-8"));
        Bukkit.main(new String[] {"Alice", "Bob"});
        // Drops each section sign and the character after it, which is how colour codes are
        // written.
        return out.toString("UTF-8").replaceAll("\u00a7.", "");
    }

    @Test
    public void help() throws Exception {
        String out = run(lines("console ecohelp\nAlice ecohelp\n"));
        assertTrue(out.contains("[Console]  /eco") && !out.contains("[Alice]  /eco"));
    }

    @Test
    public void balance() throws Exception {
        assertEquals("[Bob] Alice: $0.00\n[Bob] Carol not found.\n[Console] Console not found.\n",
                run(lines("Bob balance alice\nBob money Carol\nconsole bal\n")));
    }

    @Test
    public void pay() throws Exception {
        // Alice drops from 100 to 70 and Bob's 31 fails against his 30. Paying 999971 would put
        // Bob at 1,000,001, and the test expects the over-max reply there even though Alice holds
        // only 70.
        assertTrue(run(lines("console eco set Alice 100\nAlice pay Bob 30\nBob pay Alice 31\nAlice pay Bob 999971\nAlice bal\nAlice pay Bob x\n"
                + "Alice pay Bob -5\nAlice pay Alice 5\nAlice pay Carol 5\nAlice pay Bob\n")).endsWith("[Alice] Sent $30.00 to Bob.\n"
                + "[Bob] Got $30.00 from Alice.\n[Bob] Not enough money.\n[Alice] Over the max balance.\n[Alice] Balance of Alice: $70.00\n"
                + "[Alice] Invalid amount.\n[Alice] Invalid amount.\n[Alice] Not to yourself, Alice.\n[Alice] Carol not found.\n[Alice] /pay <player> <amount>\n"));
    }

    @Test
    public void eco() throws Exception {
        assertEquals("[Console] Added $5.00 to Carol.\n[Console] Took $2.00 from Carol.\n[Console] Set Bob to $7.00.\n[Console] Invalid amount.\n"
                + "[Console] /eco <add|take|set|reload> [player] [amount]\n[Alice] No permission.\n", run(lines("console eco add Carol 5\n"
                + "console eco take Carol 2\nconsole eco set Bob 7\nconsole eco add Bob x\nconsole eco add Bob\nAlice eco add Alice 5\n")));
    }

    @Test
    public void reload() throws Exception {
        // Writes the edited config when first read, then reports end of stream. Placed between the
        // two line groups, it changes the file after the set line and before the reload.
        InputStream edit = new InputStream() {
            public int read() throws java.io.IOException {
                Files.writeString(CONFIG, "settings: {currency-symbol: EUR}");
                return -1;
            }
        };
        assertTrue(run(new SequenceInputStream(new SequenceInputStream(lines("console eco set Bob 5\n"), edit),
                lines("console eco reload\nconsole baltop\n"))).endsWith("Bob: 5.0EUR\n"));
    }

    @Test
    public void balanceTop() throws Exception {
        String lines = "";
        // Sets P1 through P11 to 300,000 through 3,300,000. The expected text runs from P11 down
        // to P2, so P1 falls outside the list.
        for (int i = 1; i <= 11; i++) lines += "console eco set P" + i + " " + i * 300000 + "\n";
        String out = run(lines(lines + "console balancetop\n"));
        assertTrue(out.contains("Top balances\n[Console] P11: 3.3M$\n[Console] P10: 3.0M$\n") && out.endsWith("P3: 900.0K$\n[Console] P2: 600.0K$\n"));
    }

    @Test
    public void tabComplete() throws Exception {
        // A line ending in a space passes an empty last argument, so "eco add " completes a blank
        // player name.
        assertEquals("[set]\n[Alice, Bob]\n[]\n[Alice, Bob]\n",
                run(lines("console tab eco s\nconsole tab eco add \nAlice tab eco \nBob tab money \n")));
    }

    @Test
    public void placeholders() throws Exception {
        // 1234.5 formats as 1,234.50 and, divided once by 1000, as 1.2K.
        assertTrue(run(lines("console eco set Alice 1234.5\nAlice papi ecomanager_money\nAlice papi ecomanager_formatted\n"))
                .endsWith("\n1,234.50\n1.2K\n"));
    }
}
