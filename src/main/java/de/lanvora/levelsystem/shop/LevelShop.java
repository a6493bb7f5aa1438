/*
 * Mirrors a 27-slot Bukkit inventory to the "shop" MongoDB collection, one document per occupied
 * slot holding material name, slot index and a level price. Loading places an item at each stored
 * slot with that price as its lore; saving walks every slot and rewrites its document from the
 * item there. The inventory is made once in the constructor and shared by both directions, so
 * loading leaves slots without a document as they were.
 */
package de.lanvora.levelsystem.shop;

import com.mongodb.client.MongoCollection;
import com.mongodb.client.model.Filters;

import de.lanvora.levelsystem.Main;
import de.lanvora.levelsystem.utils.ItemBuilder;

import java.util.Objects;

import org.bson.Document;
import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class LevelShop {

    private final MongoCollection<Document> collection = Main.getMongoManager().getMongoDatabase().getCollection("shop");
    private final Inventory levelShopInventory;
    private final String inventoryName;

    public LevelShop(String inventoryName) {
        this.inventoryName = inventoryName;
        this.levelShopInventory = Bukkit.getServer().createInventory(null, 27, this.inventoryName);
    }

    public void loadLevelShopInventoryFromDatabase() {
        for (Document document : collection.find()) {
            // The lore becomes "<level> Level", for example level 5 gives "5 Level", the exact
            // form createItemInDatabase parses back on save.
            ItemStack shopItem = new ItemBuilder(Material.getMaterial(document.getString("material")), 1)
                    .setLore(document.getInteger("level") + " Level").build();

            // The Integer is unboxed to int, so a document lacking "slot" throws a
            // NullPointerException here.
            int slot = document.getInteger("slot");
            this.levelShopInventory.setItem(slot, shopItem);
        }
    }

    public void saveLevelShopInventoryIntoDatabase() {
        for (int i = 0; i < this.levelShopInventory.getSize(); i++) {
            ItemStack itemStack = levelShopInventory.getItem(i);
            // What was stored for this slot is replaced by what it holds now.
            collection.deleteMany(Filters.eq("slot", i));
            // An empty slot gets no new document after the delete, so slots emptied in game drop
            // out of the collection.
            if (itemStack == null) continue;

            createItemInDatabase(itemStack, i);

        }
    }

    /**
     * Stored items are read back with amount 1, since the stack amount is not saved; an item
     * without meta or lore throws NullPointerException, and a first lore line such as "12 Level"
     * yields 12 while non-numeric text throws NumberFormatException.
     */
    private void createItemInDatabase(ItemStack itemStack, Integer slot) {
        // The price is stored in the first lore line as "<level> Level"
        int level = Integer.parseInt(Objects.requireNonNull(Objects.requireNonNull(itemStack.getItemMeta()).getLore()).get(0).replace(" Level", ""));

        Document document = new Document();
        document.append("material", itemStack.getType().toString());
        document.append("slot", slot);
        document.append("level", level);
        collection.insertOne(document);
    }

    public Inventory getInventory() {
        return levelShopInventory;
    }

    public String getInventoryName() {
        return inventoryName;
    }
}
