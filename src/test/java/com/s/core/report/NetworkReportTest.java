/*
 * Robolectric tests of the SDK's network diagnosis and client event reporting, sent to an HTTP
 * server on a free loopback port that records each request path and body. Each test points the
 * SDK's report URL at that server through url(), triggers reports, and then polls with waitUntil,
 * because sending happens off the test thread. After each test the report and spare URLs are
 * cleared and the server is stopped, so the shared SDK instance does not keep them for later
 * tests. closedPort gives an address that refuses connections, which makes sends fail.
 */
package com.s.core.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.s.core.db.ClientEventDbHelper;
import com.s.core.db.NetworkDbHelper;
import com.s.core.model.NetworkInfo;
import com.sun.net.httpserver.HttpServer;
import com.sy.framework.SYSDK;
import com.sy.framework.platform.GameTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * 网络诊断与事件上报，经 SYSDK 公开接口，发往本机的测试服务器
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkReportTest extends GameTest {

    /**
     * Copy-on-write lists, because the server thread appends while the test thread reads.
     */
    private final List<String> paths = new CopyOnWriteArrayList<>();
    private final List<String> bodies = new CopyOnWriteArrayList<>();
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, and url() reads the chosen port back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            paths.add(exchange.getRequestURI().getPath());
            bodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        SYSDK.getInstance().setApiURL(null);
        SYSDK.getInstance().setSpareURLs(null);
        server.stop(0);
    }

    /** 诊断记录和已存的同主机记录各发一次，发出后出库 */
    @Test
    public void reportNetworkDataSendsEachRecordOnce() throws Exception {
        NetworkDbHelper db = NetworkDbHelper.getInstance(game);
        NetworkInfo stored = new NetworkInfo("127.0.0.1", Collections.singletonList("127.0.0.1"), 5, SYSDK.NETWORK_INFO_GET_SUCCESS);
        stored.time = 1;
        db.saveInfo(stored);
        SYSDK.getInstance().setApiURL(url("/report"));
        SYSDK.getInstance().reportNetworkData(url("/game/login"));
        // Polling ends only once both conditions hold, so the assertions below run after the
        // records are sent and removed from the table.
        waitUntil(() -> bodies.size() >= 2 && db.getRecordList().isEmpty());
        assertEquals(2, bodies.size());
        assertEquals(1, Collections.frequency(bodies, stored.toJson()));
        bodies.remove(stored.toJson());
        // The body that remains is the new diagnosis, parsed back to check its host, status and
        // resolved addresses.
        NetworkInfo fresh = new NetworkInfo(bodies.get(0));
        assertEquals("127.0.0.1", fresh.host);
        assertEquals(SYSDK.NETWORK_INFO_GET_SUCCESS, fresh.status);
        assertEquals(Collections.singletonList("127.0.0.1"), fresh.addresses);
        // Both records go to the report URL, never to the diagnosed login path.
        assertEquals(Collections.nCopies(2, "/report"), paths);
    }

    /** 发不出的事件存库，下次上报时补发一次 */
    @Test
    public void clientEventIsKeptAndSentOnceLater() throws Exception {
        ClientEventDbHelper db = ClientEventDbHelper.getInstance(game);
        SYSDK.getInstance().setApiURL(url("/report"));
        SYSDK.getInstance().reportClientEvent("gameLuaError", "e1");
        waitUntil(() -> bodies.contains("e1") && db.getRecordList().isEmpty());
        // Cleared so the final order check sees only bodies sent after this point.
        bodies.clear();

        // Nothing listens on that port, so the send fails and e1 is kept in the table.
        SYSDK.getInstance().setApiURL("http://127.0.0.1:" + closedPort() + "/report");
        SYSDK.getInstance().reportClientEvent("gameLuaError", "e1");
        waitUntil(() -> db.getRecordList().contains("e1"));

        SYSDK.getInstance().setApiURL(url("/report"));
        // Sending e2 to a working URL also delivers the kept e1, ahead of e2.
        SYSDK.getInstance().reportClientEvent("gameLuaError", "e2");
        waitUntil(() -> bodies.contains("e2"));
        // Exactly e1 then e2: the first e1 was cleared above, and the kept copy is sent only once.
        assertEquals(List.of("e1", "e2"), bodies);
        assertTrue(db.getRecordList().isEmpty());
    }

    /** 空地址或未设上报地址时不发；主地址失败时用备用地址 */
    @Test
    public void reportRulesAndSpareURL() throws Exception {
        NetworkDbHelper db = NetworkDbHelper.getInstance(game);
        SYSDK.getInstance().setApiURL(url("/report"));
        // An empty address sends nothing, and neither does a report made with no report URL set;
        // the single "/spare" path asserted below shows that neither request reached the server.
        SYSDK.getInstance().reportNetworkData("");
        SYSDK.getInstance().setApiURL(null);
        SYSDK.getInstance().reportNetworkData(url("/game/login"));

        SYSDK.getInstance().setApiURL("http://127.0.0.1:" + closedPort() + "/report");
        // The primary URL refuses connections, so the report goes to the spare URL instead.
        SYSDK.getInstance().setSpareURLs(new String[]{url("/spare")});
        SYSDK.getInstance().reportNetworkData(url("/game/login"));
        waitUntil(() -> !bodies.isEmpty() && db.getRecordList().isEmpty());
        assertEquals(List.of("/spare"), paths);
        assertEquals("127.0.0.1", new NetworkInfo(bodies.get(0)).host);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private static int closedPort() throws Exception {
        // Binds a free port and closes it on return, so nothing is listening there afterwards.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /** 等后台线程，最多10秒 */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            // Fails the test once 10 seconds have passed, and otherwise checks again every 20 ms.
            assertTrue("等待超时", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
