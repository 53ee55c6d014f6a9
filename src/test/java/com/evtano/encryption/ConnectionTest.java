package com.evtano.encryption;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.SequenceInputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.crypto.Cipher;

import org.junit.BeforeClass;
import org.junit.Test;

public class ConnectionTest {

    static KeyPair keys;

    @BeforeClass
    public static void makeKeys() throws Exception {
        KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
        // A 2048-bit key gives 256-byte blocks, which the 512-digit check and the 256-byte slice
        // in decrypt rest on.
        g.initialize(2048);
        keys = g.generateKeyPair();
    }

    static Connection connect(String header) throws MisconfiguredException {
        return new Connection(header, new ByteArrayInputStream(keys.getPublic().getEncoded()));
    }

    /** Decrypts the d= parameter of a prepared URL with the private key. */
    static String decrypt(String url) throws Exception {
        // The block follows "?d=" as upper-case hex: 512 digits are 256 bytes, one RSA block.
        String hex = url.substring(url.indexOf("?d=") + 3);
        assertTrue(hex.matches("[0-9A-F]{512}"));
        // toByteArray may put a zero sign byte in front when the top bit is set, so the block is
        // taken as the last 256 bytes.
        byte[] block = new BigInteger(hex, 16).toByteArray();
        Cipher c = Cipher.getInstance("RSA/ECB/PKCS1PADDING");
        c.init(Cipher.DECRYPT_MODE, keys.getPrivate());
        return new String(c.doFinal(block, block.length - 256, 256), StandardCharsets.UTF_8);
    }

    @Test
    public void preparedUrlDecryptsToProtocolMessage() throws Exception {
        Connection c = connect("tripleplay");
        // A user id must exist before prepareMessage; passing null asks for a new one.
        String uid = c.loginOrReturnNewId(null);
        long before = System.currentTimeMillis();

        String url = c.prepareMessage("Bob:12:30:61000", "tripleplay/submit");

        assertTrue(url, url.startsWith("http://data.example/tripleplay/submit/?d="));
        String msg = decrypt(url);
        // The message is "lamp01", a 13-digit millisecond time, then user id, header and payload
        // joined by colons.
        assertTrue(msg, msg.matches("lamp01\\d{13}:" + uid + ":tripleplay:Bob:12:30:61000"));
        // "lamp01" takes characters 0 to 5, so the time is characters 6 to 18.
        assertTrue(Long.parseLong(msg.substring(6, 19)) >= before);
        // The one-argument form leaves the header out of the path.
        assertTrue(c.prepareMessage("x").startsWith("http://data.example/submit/?d="));
    }

    @Test
    public void loginKeepsWellFormedIdAndReplacesBadOne() throws Exception {
        Connection c = connect("tripleplay");
        assertEquals("lusr01_12345678901234", c.loginOrReturnNewId("lusr01_12345678901234"));
        // Only "lusr01_" with exactly 14 digits is kept; a short, wrongly prefixed or non-digit id
        // gets a new one.
        for (String bad : new String[] {null, "lusr01_123", "lusr02_12345678901234", "lusr01_1234567890123x"}) {
            String id = c.loginOrReturnNewId(bad);
            assertTrue(id, id.matches("lusr01_\\d{14}"));
        }
    }

    @Test
    public void keyStreamThatComesInChunksIsRead() throws Exception {
        byte[] key = keys.getPublic().getEncoded();
        // The key arrives split at byte 100 over two streams, so a single read would not get all
        // of it.
        Connection c = new Connection("tripleplay", new SequenceInputStream(
                new ByteArrayInputStream(key, 0, 100), new ByteArrayInputStream(key, 100, key.length - 100)));
        c.loginOrReturnNewId(null);
        assertTrue(decrypt(c.prepareMessage("x")).endsWith(":tripleplay:x"));
    }

    @Test
    public void misconfigurationIsReported() throws Exception {
        try {
            connect("tripleplay").prepareMessage("data");
            fail("no user id yet");
        } catch (MisconfiguredException e) {
            assertEquals("User id must be set first", e.getMessage());
        }
        // A null header and one of bare colons are both rejected by the constructor.
        for (String header : new String[] {null, ":::"}) {
            try {
                connect(header);
                fail("bad header " + header);
            } catch (MisconfiguredException expected) {
            }
        }
        try {
            new Connection("tripleplay", null);
            fail("no key stream");
        } catch (MisconfiguredException e) {
            assertEquals("No input key stream supplied", e.getMessage());
        }
        try {
            // Three bytes cannot be read as a key, so the constructor must refuse them.
            new Connection("tripleplay", new ByteArrayInputStream(new byte[] {1, 2, 3}));
            fail("not a key");
        } catch (MisconfiguredException expected) {
        }
    }

    @Test
    public void mainPrintsReportsAndOneUrl() throws Exception {
        // Main reads this file from the working directory; it is deleted again in the finally
        // block.
        File key = new File("public_key.der");
        Files.write(key.toPath(), keys.getPublic().getEncoded());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        System.setOut(new PrintStream(out, true, "UTF-8"));
        try {
            Main.main(new String[0]);
        } finally {
            System.setOut(stdout);
            key.delete();
        }
        String[] lines = out.toString("UTF-8").split("\n");
        // Exactly four lines: failed id check, new id, success line and the URL.
        assertEquals(4, lines.length);
        assertEquals("candidateId 'null'failed check", lines[0]);
        String uid = lines[1].substring("Generated new userid: ".length());
        assertTrue(uid.matches("lusr01_\\d{14}"));
        assertEquals("Message prepared succesfully", lines[2]);
        assertTrue(lines[3].startsWith("http://data.example/submit/?d="));
        assertTrue(decrypt(lines[3]).endsWith(":" + uid + ":test:Hello world!"));
    }
}
