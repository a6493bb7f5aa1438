/*
 * Keeps each player's level in the "levels" collection, one document per UUID string, and caches
 * User objects per UUID in a static map. getUserByUUID returns the cached instance or builds and
 * loads one, inserting a level-0 document for unknown UUIDs. Every setLevel copies the level onto
 * the online player's experience level and re-caches the user, so addLevel and removeLevel show up
 * in game at once. Saving writes the level back and drops the user from the cache.
 */
package de.lanvora.levelsystem.user;

import com.mongodb.client.MongoCollection;
import com.mongodb.client.model.Filters;

import de.lanvora.levelsystem.Main;

import java.util.HashMap;
import java.util.UUID;

import org.bson.Document;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class User {

    /**
     * Shared by all instances; filled by setLevel and loading, emptied only by
     * saveUserIntoDatabase.
     */
    private static final HashMap<UUID, User> userManager = new HashMap<>();

    private final MongoCollection<Document> collection = Main.getMongoManager().getMongoDatabase().getCollection("levels");

    private final UUID uuid;
    /**
     * Null until loadUserFromDatabase or setLevel runs, so the level methods below need a loaded
     * user.
     */
    private Integer level;

    public User(UUID uuid) {
        this.uuid = uuid;
    }

    public static User getUserByUUID(UUID uuid) {

        User user = userManager.get(uuid);
        // On a miss the new instance caches itself while loading, so later lookups return it.
        if (user == null) {
            user = new User(uuid);
            user.loadUserFromDatabase();
            return user;
        }
        return user;
    }

    public void loadUserFromDatabase() {
        Document document = collection.find(Filters.eq("uuid", uuid.toString())).first();
        if (document != null) {

            this.level = document.getInteger("level");
            insertInUserManager();
            setLevel(this.level);
            return;
        }

        // Setting 0 first keeps the field and the player in step with the level-0 document
        // createUser inserts.
        setLevel(0);

        createUser();
        insertInUserManager();
    }

    public void saveUserIntoDatabase() {
        Document userDocument = collection.find(Filters.eq("uuid", uuid.toString())).first();
        if (userDocument != null) {

            // The fetched document is the filter, so the match uses all its stored fields, old
            // level included.
            collection.updateOne(userDocument,
                    new Document("$set", new Document("level", this.level)));

            // remove(uuid, this) drops the entry only when it maps to this instance, leaving a
            // newer User for the same UUID cached.
            removeFromUserManager();
            return;
        }

        createUser();
        removeFromUserManager();
    }

    private void createUser() {
        Document playerDocument = new Document();
        playerDocument.append("uuid", this.uuid.toString());
        playerDocument.append("level", 0);
        collection.insertOne(playerDocument);
    }

    private void insertInUserManager() {
        userManager.put(uuid, this);
    }

    private void removeFromUserManager() {
        userManager.remove(uuid, this);
    }

    public UUID getUUID() {
        return uuid;
    }

    public Player getPlayer() {
        return Bukkit.getServer().getPlayer(uuid);
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;

        // getPlayer is null for offline players, whose experience level is then left untouched.
        if (getPlayer() != null) {
            getPlayer().setLevel(level);
        }

        insertInUserManager();
    }

    /**
     * Inclusive, so a level of 10 covers a price of 10.
     */
    public boolean hasEnoughLevel(Integer level) {
        return this.level >= level;
    }

    public void addLevel(Integer level) {
        setLevel(this.level + level);
    }

    /**
     * There is no lower bound: level 3 minus 5 gives -2.
     */
    public void removeLevel(Integer level) {
        setLevel(this.level - level);
    }


}
