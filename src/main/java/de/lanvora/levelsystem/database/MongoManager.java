/*
 * Holds the MongoDB settings and the client built from them. connect must run before
 * getMongoDatabase returns a database.
 */
package de.lanvora.levelsystem.database;

import com.mongodb.MongoClient;
import com.mongodb.MongoClientURI;
import com.mongodb.client.MongoDatabase;

public class MongoManager {

    private final String hostname;
    private final String user;
    private final String password;
    private final String database;

    private MongoClient mongoClient;
    private MongoDatabase mongoDatabase;

    public MongoManager(String hostname, String user, String password, String database) {
        this.hostname = hostname;

        this.user = user;
        this.password = password;
        this.database = database;
    }

    public void connect() {

        // The connection string puts user, password, host and database into one mongodb+srv URI
        // with retryable writes and majority write concern.
        String uri = "mongodb+srv://" + user + ":" + password + "@" + hostname + ".cluster.example/" + database + "?retryWrites=true&w=majority";


        mongoClient = new MongoClient(new MongoClientURI(uri));
        mongoDatabase = mongoClient.getDatabase(this.database);

    }

    public void disconnect() {
        // The check lets disconnect run even if connect never created a client.
        if (mongoClient != null) {
            mongoClient.close();
        }
    }

    public MongoDatabase getMongoDatabase() {
        // Stays null until connect has run.
        return mongoDatabase;
    }
}
