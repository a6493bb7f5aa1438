// Stand-in for the MongoDB Atlas cluster: in-memory mongo-java-server on 127.0.0.1:27017 with TLS and SCRAM-SHA-1 for one user.
package standin;

import static java.nio.charset.StandardCharsets.UTF_8;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;
import de.bwaldvogel.mongo.bson.BinData;
import de.bwaldvogel.mongo.bson.Document;
import io.netty.channel.Channel;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.HexFormat;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import javax.crypto.Mac;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class AtlasStandIn extends MemoryBackend {
    private static final int ITERATIONS = 10000;

    private final String user;
    private final byte[] salt = new byte[16];
    private final byte[] saltedPassword;
    private final Map<Channel, String> conversations = new ConcurrentHashMap<>();

    public AtlasStandIn(String user, String password) throws GeneralSecurityException {
        this.user = user;
        new SecureRandom().nextBytes(salt);
        String digest = HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest((user + ":mongo:" + password).getBytes(UTF_8)));
        saltedPassword = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                .generateSecret(new PBEKeySpec(digest.toCharArray(), salt, ITERATIONS, 160)).getEncoded();
    }

    public static void main(String[] args) throws Exception {
        char[] keystorePassword = args[3].toCharArray();
        KeyStore keystore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(args[2])) {
            keystore.load(in, keystorePassword);
        }
        String alias = keystore.aliases().nextElement();
        MongoServer server = new MongoServer(new AtlasStandIn(args[0], args[1]));
        server.enableSsl((PrivateKey) keystore.getKey(alias, keystorePassword), null, (X509Certificate) keystore.getCertificate(alias));
        server.bind("127.0.0.1", 27017);
    }

    /**
     * Only the two SASL steps are answered here; every other command goes to the memory backend
     * whether or not the channel has authenticated, while Atlas refuses data commands until it
     * has.
     */
    @Override
    public Document handleCommand(Channel channel, String database, String command, Document query) {
        try {
            if (command.equals("saslStart")) return saslStart(channel, payload(query));
            if (command.equals("saslContinue")) return saslContinue(channel, payload(query));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        return super.handleCommand(channel, database, command, query);
    }

    // client-first "n,,n=<user>,r=<nonce>"; answers "r=<nonce + server nonce>,s=<salt>,i=<iterations>"
    private Document saslStart(Channel channel, String clientFirst) {
        // The mechanism field and the database are never read, so any mechanism is answered with
        // SCRAM-SHA-1 steps; MongoDB rejects mechanisms it does not offer.
        String bare = clientFirst.substring(clientFirst.indexOf(",,") + 2);
        if (!bare.startsWith("n=" + user + ",r=")) return refuse();
        String serverFirst = "r=" + bare.substring(bare.indexOf(",r=") + 3) + UUID.randomUUID()
                + ",s=" + Base64.getEncoder().encodeToString(salt) + ",i=" + ITERATIONS;
        conversations.put(channel, bare + "," + serverFirst);
        return reply(false, serverFirst);
    }

    // client-final "c=biws,r=<nonce>,p=<proof>"; answers "v=<server signature>", and done to the step after it
    private Document saslContinue(Channel channel, String clientFinal) throws GeneralSecurityException {
        String started = conversations.remove(channel);
        if ("".equals(started)) return reply(true, "");
        int proofAt = clientFinal.lastIndexOf(",p=");
        if (started == null || proofAt < 0) return refuse();
        byte[] authMessage = (started + "," + clientFinal.substring(0, proofAt)).getBytes(UTF_8);
        byte[] clientKey = hmac(saltedPassword, "Client Key".getBytes(UTF_8));
        byte[] proof = hmac(MessageDigest.getInstance("SHA-1").digest(clientKey), authMessage);
        for (int i = 0; i < proof.length; i++) proof[i] ^= clientKey[i];
        if (!MessageDigest.isEqual(proof, Base64.getDecoder().decode(clientFinal.substring(proofAt + 3)))) return refuse();
        byte[] serverKey = hmac(saltedPassword, "Server Key".getBytes(UTF_8));
        conversations.put(channel, "");
        return reply(false, "v=" + Base64.getEncoder().encodeToString(hmac(serverKey, authMessage)));
    }

    private static String payload(Document query) {
        return new String(((BinData) query.get("payload")).getData(), UTF_8);
    }

    private static byte[] hmac(byte[] key, byte[] data) throws GeneralSecurityException {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key, "HmacSHA1"));
        return mac.doFinal(data);
    }

    private static Document reply(boolean done, String payload) {
        return new Document("conversationId", 1).append("done", done)
                .append("payload", new BinData(payload.getBytes(UTF_8))).append("ok", 1.0);
    }

    private static Document refuse() {
        return new Document("ok", 0.0).append("errmsg", "Authentication failed.").append("code", 18).append("codeName", "AuthenticationFailed");
    }
}
