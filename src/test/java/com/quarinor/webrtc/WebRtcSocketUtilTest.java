/*
 * Runs WebRtcSocketUtil against a MockWebServer whose queued responses upgrade to WebSockets. The
 * first response answers the client's close with code 4000, and three spare ones echo a close
 * back. Socket traffic runs on OkHttp's threads, while the util gets a Handler on Robolectric's
 * main looper, which runs posted work only when the test idles it. The test therefore moves
 * virtual time with idleFor and waits on real threads with a latch and sleeps. Each takeRequest
 * counts one connection attempt.
 */
package com.quarinor.webrtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.pg.smartlocker.PGApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** The signalling socket of the intercom's video rooms: how it gets its link back once it is lost. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PGApp.class)
public class WebRtcSocketUtilTest {

    @Test
    public void pingTimeoutAnsweredWithAnErrorCloseReconnectsOnce() throws Exception {
        // Counts down when the first server socket has finished closing, which shows that the ping
        // timeout closed the link.
        CountDownLatch closed = new CountDownLatch(1);
        try (MockWebServer server = new MockWebServer()) {
            // A server that leaves the pings unanswered and answers the app's close with 4000.
            server.enqueue(new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
                @Override
                public void onClosing(WebSocket webSocket, int code, String reason) {
                    webSocket.close(4000, "gone");
                }

                @Override
                public void onClosed(WebSocket webSocket, int code, String reason) {
                    closed.countDown();
                }
            }));
            // Spare upgrades for reconnects. Having three lets the test tell one reconnect apart
            // from several.
            for (int i = 0; i < 3; i++) {
                server.enqueue(new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
                    @Override
                    public void onClosing(WebSocket webSocket, int code, String reason) {
                        webSocket.close(code, reason);
                    }
                }));
            }
            WebRtcSocketUtil socket = new WebRtcSocketUtil(new Handler(Looper.getMainLooper()),
                    server.url("/socket").toString(), "token");
            socket.start();
            // This first request is the initial connect.
            assertNotNull(server.takeRequest(5, TimeUnit.SECONDS));
            // The handshake finishes on OkHttp's thread, so this polls in real time for up to
            // about 5 s (50 × 100 ms) until the state reads 2.
            for (int i = 0; i < 50 && socket.getConnectionState() != 2; i++) {
                Thread.sleep(100);
            }
            assertEquals(2, socket.getConnectionState());

            // Three pings 20 s apart go unanswered; the third closes the socket.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
            assertTrue(closed.await(5, TimeUnit.SECONDS));
            // The real sleep gives OkHttp's threads time to deliver the close. The next 30 s of
            // virtual time let any delayed reconnect posted to the looper run.
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));

            // Exactly one more request must arrive. A second one within 2 s would mean the error
            // close set off more than one reconnect.
            assertNotNull(server.takeRequest(5, TimeUnit.SECONDS));
            assertNull(server.takeRequest(2, TimeUnit.SECONDS));
            // destroy stops the util before the try block closes the server.
            socket.destroy();
        }
    }
}
