/*
 * Runs the plug-in on MySQL storage against a live database and reads the ThePit_stats table
 * directly, to check that joins, gold commands, shop purchases and kills write the expected kills,
 * deaths and gold. Tests are skipped rather than failed when no database answers. The last test
 * leaves MySQL disabled and checks that the gold commands refuse without errors.
 */
package ro.renmetro.ThePIT;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static ro.renmetro.ThePIT.PitServer.has;
import static ro.renmetro.ThePIT.PitServer.hasNot;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Runs against the local MariaDB that .ci/run starts (database, user and password thepit). */
class MySQLTest {

    @TempDir
    File dir;

    private static Connection connect() {
        try {
            return DriverManager.getConnection("jdbc:mysql://localhost:3306/thepit", "thepit", "thepit");
        } catch (SQLException e) {
            // abort throws and marks the test skipped, so the null return is never reached.
            Assumptions.abort("no MariaDB on localhost:3306: " + e.getMessage());
            return null;
        }
    }

    private static String row(Connection db, String name) throws SQLException {
        try (PreparedStatement st = db.prepareStatement("SELECT KILLS, DEATHS, GOLD FROM ThePit_stats WHERE NAME=?")) {
            st.setString(1, name);
            ResultSet rs = st.executeQuery();
            // Formats one row as "kills deaths gold", or "none" when the name has no row.
            return rs.next() ? rs.getInt(1) + " " + rs.getInt(2) + " " + rs.getInt(3) : "none";
        }
    }

    /** Starts the plug-in on MySQL storage with a new, empty table. */
    private PitServer startOnMySQL(Statement st) throws Exception {
        // Dropping the table first makes each test start with no rows.
        st.executeUpdate("DROP TABLE IF EXISTS ThePit_stats");
        PitServer pit = new PitServer(dir);
        pit.config.set("storage-type", "MySQL");
        pit.config.set("MySQL.Enable", true);
        // The settings must be on pit.config before start, which saves it to disk.
        pit.start();
        return pit;
    }

    @Test
    void statsGoldShopAndKillsReadAndWriteTheTable() throws Exception {
        try (Connection db = connect(); Statement st = db.createStatement()) {
            PitServer pit = startOnMySQL(st);
            pit.run("join Alice", "op Alice", "join Bob");
            // A join alone creates the player's row with all three counts at 0.
            assertEquals("0 0 0", row(db, "Alice"));
            has(pit.run("say Alice /thepit addgold Bob 300", "say Bob /thepit stats"), "[Bob] §b● §fGold: §6300");
            assertEquals("0 0 300", row(db, "Bob"));
            has(pit.run("say Bob /thepit shop", "show Bob"), "§7Cost: §6250g / §aPurchase with §6250 gold.");
            pit.run("click Bob 15");
            // The chestplate in slot 15 costs 250, so 300 becomes 50.
            assertEquals("0 0 50", row(db, "Bob"));
            pit.run("hit Bob Alice 20");
            // A kill adds one kill and 10 gold to the killer's row and one death to the victim's.
            assertEquals("1 0 60", row(db, "Bob"));
            assertEquals("0 1 0", row(db, "Alice"));
            pit.run("say Alice /thepit setgold Alice 100", "say Alice /thepit removegold Bob 20");
            // 60 minus 20 leaves 40; Alice's own gold plays no part.
            assertEquals("1 0 40", row(db, "Bob"));
        }
    }

    @Test
    void aPlayerWithAFormerPlayersNameGetsARowOfTheirOwn() throws Exception {
        try (Connection db = connect(); Statement st = db.createStatement()) {
            PitServer pit = startOnMySQL(st);
            st.executeUpdate("INSERT INTO ThePit_stats VALUES ('another-uuid', 'Alice', 7, 7, 500)");
            // The old row shares the name Alice but not the id, and the new Alice sees 0 kills and
            // 5 gold rather than 7 and 505.
            has(pit.run("join Alice", "op Alice", "say Alice /thepit addgold Alice 5", "say Alice /thepit stats"),
                    "[Alice] §b● §fKills: §b0", "[Alice] §b● §fGold: §65");
        }
    }

    @Test
    void withMySQLDisabledTheGoldCommandsRefuseAndNothingConnects() throws Exception {
        PitServer pit = new PitServer(dir);
        pit.config.set("storage-type", "MySQL");
        String out = pit.run("join Alice", "op Alice", "tick", "say Alice /thepit addgold Alice 5",
                "say Alice /thepit setgold Alice 5", "say Alice /thepit removegold Alice 5", "show Alice");
        has(out, "[Alice] §8[§bThePIT§8] §7» §cGold cannot be added now.", "§cGold cannot be changed now.",
                "§cGold cannot be removed now.", "sidebar line: §fGold: §60");
        // No exception from an event handler or a command is logged.
        hasNot(out, "Could not pass", "internal error");
    }
}
