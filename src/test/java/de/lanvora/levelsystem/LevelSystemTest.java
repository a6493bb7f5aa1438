/*
 * Each test builds a ConsoleHost over target/classes, enables the plug-in, feeds it lines such as
 * "join X", "X /level", "xp X n", "click X slot" or "look X", and searches what was printed.
 * System.out points at a buffer, so player messages, opened inventories and look answers land in
 * one string. Stored data is seeded or read in the "levels" and "shop" collections through the
 * plug-in's own Mongo manager.
 */
package de.lanvora.levelsystem;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mongodb.client.MongoCollection;
import com.mongodb.client.model.Filters;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import org.bson.Document;
import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.ConsoleHost;

/**
 * Enables the plug-in in the stand-in server against the database stand-in and plays console lines.
 */
class LevelSystemTest {

    private static final Path CONFIG = Path.of("plugins/LevelSystem/config.yml");

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private ConsoleHost host;

    @BeforeEach
    void enable() throws Exception {
        // Deleting it first makes enable write it afresh from the defaults, which the first test
        // reads back.
        Files.deleteIfExists(CONFIG);
        System.setOut(new PrintStream(out, true, UTF_8));
        host = new ConsoleHost(new File("target/classes"));
        host.enable();
    }

    @AfterEach
    void disable() throws Exception {
        host.disable();
    }

    /**
     * Earlier output is dropped first, so the result holds only what this batch printed.
     */
    private String run(String... lines) throws Exception {
        out.reset();
        for (String line : lines) host.handle(line);
        return out.toString(UTF_8);
    }

    private static void assertShows(String output, String... expected) {
        // Substring checks in any order; a failure prints the whole output.
        for (String text : expected) assertTrue(output.contains(text), () -> "'" + text + "' not in:\n" + output);
    }

    private static MongoCollection<Document> collection(String name) {
        return Main.getMongoManager().getMongoDatabase().getCollection(name);
    }

    private static String uuid(String name) {
        // The name-based UUID a joined player gets, so uuid("Qui") finds Qui's stored document.
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(UTF_8)).toString();
    }

    @Test
    void enableCopiesDefaultsAndLoadsShop() throws Exception {
        assertShows(Files.readString(CONFIG), "hostname: levelsystem", "password: changeme");
        host.disable();
        // Seeds slot 5 at level 7 while the plug-in is disabled; seeing it after enable shows the
        // shop loads from the database.
        Main.getMongoManager().connect();
        collection("shop").insertOne(new Document("material", "EMERALD").append("slot", 5).append("level", 7));
        Main.getMongoManager().disconnect();
        host.enable();
        assertShows(run("join Ena", "Ena /levelshop"), "5: EMERALD x1 [7 Level]");
    }

    @Test
    void disableWritesNewShopItems() throws Exception {
        // The stored GOLD_INGOT holds the later level 5, not 2, so the second set wins.
        run("join Dis", "op Dis", "Dis /levelshop set GOLD_INGOT 8 2", "reload", "Dis /levelshop set GOLD_INGOT 8 5", "reload");
        Document item = collection("shop").find(Filters.eq("material", "GOLD_INGOT")).first();
        assertEquals(8, item.getInteger("slot"));
        assertEquals(5, item.getInteger("level"));
    }

    @Test
    void helpShowsAdminHelpToOpsOnly() throws Exception {
        assertShows(run("join Hel", "Hel /help"), "LevelSystem || Help", "[Hel] /help [admin]");
        assertFalse(run("Hel /help admin").contains("Admin Help"));
        assertShows(run("op Hel", "Hel /help admin"), "LevelSystem || Admin Help");
    }

    @Test
    void levelShowsStoredLevel() throws Exception {
        collection("levels").insertOne(new Document("uuid", uuid("Lev")).append("level", 9));
        // A level of 9 seeded before join shows in /level and on the player.
        assertShows(run("join Lev", "Lev /level", "look Lev"), "Deine Level: 9", "Lev has level 9");
    }

    @Test
    void opSetsLevel() throws Exception {
        assertShows(run("join Adm", "join Tar", "op Adm", "Adm /level set Tar 12", "look Tar"),
                "[Adm] [LevelSystem] §rDu hast dem Spieler Tar erfolgreich auf 12 Level gesetzt.", "Tar has level 12");
    }

    @Test
    void payMovesLevelsAndKeepsThemInStep() throws Exception {
        // Pay has 10 and gives 4, leaving 6 and 4.
        assertShows(run("join Pay", "join Rec", "xp Pay 10", "Pay /level pay Rec 4", "look Pay", "look Rec"),
                "[Pay] [LevelSystem] §r§aDu hast dem Spieler Rec 4 Level gegeben.",
                "[Rec] [LevelSystem] §r§aDu hast von Pay 4 geschenkt bekommen.", "Pay has level 6", "Rec has level 4");
        // xp 1 lifts Pay to 7 in /level, so the stored level follows; geben moves 2 more, taking
        // Rec to 6.
        assertShows(run("xp Pay 1", "Pay /level", "Pay /level geben Rec 2", "look Rec"), "Deine Level: 7", "Rec has level 6");
    }

    @Test
    void payRefusals() throws Exception {
        run("join Poor", "join Mate", "xp Poor 2");
        // Poor holds 2: 0 is not above zero, 3 exceeds 2, Nobody is unknown; none of these moves
        // levels.
        assertShows(run("Poor /level pay Mate 0"), "Die Anzahl muss größer als 0 sein.");
        assertShows(run("Poor /level pay Mate 3"), "Du hast nicht genug Level.");
        assertShows(run("Poor /level pay Nobody 1"), "Der Spieler mit dem Namen §l§eNobody§c ist uns nicht bekannt.");
        assertShows(run("look Poor", "look Mate"), "Poor has level 2", "Mate has level 0");
    }

    @Test
    void adminCommandsNeedPermission() throws Exception {
        assertShows(run("join Usr", "Usr /level set Usr 50", "Usr /levelshop set STONE 1 1", "look Usr", "Usr /levelshop"),
                "Usr has level 0", "Du hast keine Rechte um diesen Befehl auszuführen.");
        // out still holds the batch, so nothing may mention STONE: the set was refused.
        assertFalse(out.toString(UTF_8).contains("STONE"));
    }

    @Test
    void levelshopOpensShop() throws Exception {
        assertShows(run("join Sho", "Sho /levelshop"), "[Sho] sees LevelShop");
    }

    @Test
    void opPutsShopItem() throws Exception {
        assertShows(run("join Ops", "op Ops", "Ops /levelshop set DIAMOND 3 4", "Ops /levelshop"),
                "[Ops] Du hast das Item erfolgreich hinzugefügt.", "3: DIAMOND x1 [4 Level]");
    }

    @Test
    void clickBuysShopItem() throws Exception {
        // Price 2 from 5 leaves 3; the apple lands in player slot 0, the first free one.
        assertShows(run("join Buy", "op Buy", "Buy /levelshop set APPLE 10 2", "xp Buy 5", "Buy /levelshop", "click Buy 10", "look Buy"),
                "Du hast dir das Item erfolgreich gekauft.", "Buy has level 3", "0: APPLE x1");
    }

    @Test
    void purchaseRefusals() throws Exception {
        run("join Low", "op Low", "Low /levelshop set BREAD 11 3", "xp Low 1");
        // Level 1 against price 3 leaves 2 missing.
        assertShows(run("Low /levelshop", "click Low 11"), "Dir fehlen 2 Level.");
        assertFalse(run("Low /levelshop", "click Low 27", "look Low").contains("gekauft"));
        // Nothing after the title means the player's inventory is still empty.
        assertShows(run("look Low"), "Low has level 1, Inventory\n");
        Inventory inventory = Bukkit.getServer().getPlayer(UUID.fromString(uuid("Low"))).getInventory();
        for (int slot = 0; slot < inventory.getSize(); slot++) inventory.setItem(slot, new ItemStack(Material.STONE, 1));
        // 6 levels cover the price of 3, but with all slots filled the purchase is refused and the
        // level stays 6.
        assertShows(run("xp Low 5", "Low /levelshop", "click Low 11", "look Low"), "Dein Inventar ist voll.", "Low has level 6");
    }

    @Test
    void playerKillRewardsKiller() throws Exception {
        // Vic at 4 dies to Kil: 0 exp dropped, Vic keeps 4, Kil gains 3.
        assertShows(run("join Vic", "join Kil", "xp Vic 4", "kill Vic Kil", "look Vic", "look Kil"),
                "Vic died and dropped 0 exp", "[Kil] [LevelSystem] §r§aDu hast den Spieler §eVic§a getötet und 3 Level erhalten.",
                "Vic has level 4", "Kil has level 3");
    }

    @Test
    void levelChangeBecomesStoredLevel() throws Exception {
        // Only the xp line changed the level, so /level showing 3 means level changes update the
        // stored level.
        assertShows(run("join Exp", "xp Exp 3", "Exp /level"), "Deine Level: 3");
    }

    @Test
    void joinPutsStoredLevelOnPlayer() throws Exception {
        // Off is offline and named in lower case, so the lookup ignores case; rejoining puts the
        // stored 6 on the player.
        assertShows(run("join Pal", "join Off", "quit Off", "op Pal", "Pal /level set off 6", "join Off", "look Off"), "Off has level 6");
    }

    @Test
    void quitWritesLevel() throws Exception {
        run("join Qui", "xp Qui 5", "quit Qui");
        assertEquals(5, collection("levels").find(Filters.eq("uuid", uuid("Qui"))).first().getInteger("level"));
    }
}
