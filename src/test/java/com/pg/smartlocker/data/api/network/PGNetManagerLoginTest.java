package com.pg.smartlocker.data.api.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pg.smartlocker.PGApp;
import com.pg.smartlocker.data.api.network.response.LoginResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import javax.crypto.Cipher;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The sign-in SplashScreen makes (PGNetManager.login) against a local server on the address
 * server_base_url names: the request reaches the API's login path with the account RSA-encrypted
 * in para, and the subscriber gets the parsed reply.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PGApp.class)
public class PGNetManagerLoginTest {
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start(InetAddress.getByName("localhost"), 8080);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void loginPostsEncryptedAccountAndDeliversParsedReply() throws Exception {
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/json")
                .setBody("{\"cod\":\"200\",\"msg\":\"ok\",\"maxAcuUserId\":42,\"cpAcct\":true}"));
        AtomicReference<LoginResponse> received = new AtomicReference<>();
        AtomicReference<Throwable> failed = new AtomicReference<>();

        PGNetManager.getInstance().login("owner@example.com", "pw-hash", "team-1")
                .subscribe(new BaseSubscriber<LoginResponse>() {
                    @Override
                    public void onNext(LoginResponse response) {
                        received.set(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        failed.set(e);
                    }
                });

        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        assertNotNull("no request reached the server", request);
        assertEquals("POST", request.getMethod());
        assertEquals("/smtlk/login", request.getPath());
        JsonObject body = JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject();
        assertEquals("android", body.get("os").getAsString());
        JsonObject account = JsonParser.parseString(rsaDecrypt(body.get("para").getAsString())).getAsJsonObject();
        assertEquals("owner@example.com", account.get("acct").getAsString());
        assertEquals("pw-hash", account.get("pw").getAsString());
        assertEquals("team-1", account.get("cloudId").getAsString());

        long deadline = System.currentTimeMillis() + 10_000;
        while (received.get() == null && failed.get() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNull(failed.get());
        LoginResponse response = received.get();
        assertNotNull(response);
        assertTrue(response.isSucess());
        assertEquals(42L, response.getMaxAcuUserId());
        assertTrue(response.getCpAcct());
    }

    /** What the stand-in server does with para: RSA with the private key shipped for runs here. */
    private static String rsaDecrypt(String cipherText) throws Exception {
        String pem = new String(Files.readAllBytes(Paths.get("stubs/server/api_rsa_private_pkcs8.pem")),
                StandardCharsets.US_ASCII);
        byte[] der = Base64.decode(pem.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", ""), Base64.DEFAULT);
        PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        byte[] data = Base64.decode(cipherText, Base64.DEFAULT);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < data.length; offset += 256) {
            out.write(cipher.doFinal(data, offset, Math.min(256, data.length - offset)));
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
