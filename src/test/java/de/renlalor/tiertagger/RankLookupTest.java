/*
 * Calls DiscordApiClient and RankCache inside the test JVM against a local rank server on a free
 * port. Before each test the shared ModConfig instance is pointed at that server, because a test
 * may point it elsewhere.
 */
package de.renlalor.tiertagger;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.net.httpserver.HttpServer;

import de.renlalor.tiertagger.config.ModConfig;
import de.renlalor.tiertagger.data.RankCache;
import de.renlalor.tiertagger.discord.DiscordApiClient;

import java.net.ServerSocket;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.*;

import rankapi.RankApiServer;

/** Rank lookups through DiscordApiClient and RankCache against the rank API stand-in. */
class RankLookupTest {

    private static HttpServer api;
    private final DiscordApiClient client = new DiscordApiClient();

    @BeforeAll
    static void startApi() throws Exception {
        api = RankApiServer.start(0, Path.of("src/test/resources/ranks.json"));
        // Answers 200 with an 8-byte body, the length of "not json", so the client gets a complete
        // response that cannot be parsed.
        api.createContext("/Broken", exchange -> {
            exchange.sendResponseHeaders(200, 8);
            exchange.getResponseBody().write("not json".getBytes());
            exchange.close();
        });
    }

    @BeforeEach
    void pointAtApi() {
        ModConfig.get().discordApiUrl = "http://localhost:" + api.getAddress().getPort();
    }

    @Test
    void playerInTheApiGetsAllTiers() {
        assertEquals(Map.of("sword", "HT1", "mace", "LT3"), client.fetchUserRank("Alex").getAllRanks());
    }

    @Test
    void missingPlayerBrokenBodyAndRefusedConnectionGiveNoRank() throws Exception {
        // Each failure gives null rather than an exception: an unknown player, an unparsable body
        // and a refused connection.
        assertNull(client.fetchUserRank("Nobody"));
        assertNull(client.fetchUserRank("Broken"));
        // The port is freed again when the try block closes, so nothing is listening on it for the
        // request that follows.
        try (ServerSocket socket = new ServerSocket(0)) {
            ModConfig.get().discordApiUrl = "http://localhost:" + socket.getLocalPort();
        }
        assertNull(client.fetchUserRank("Alex"));
    }

    @Test
    void cacheAnswersOnceTheAsyncLookupIsDone() throws Exception {
        // The first lookup finds nothing cached and starts the fetch; the loop polls up to 50
        // times every 100 ms, about 5 s at most.
        assertNull(RankCache.getInstance().getPlayer("Bob"));
        for (int i = 0; i < 50 && RankCache.getInstance().getPlayer("Bob") == null; i++) {
            Thread.sleep(100);
        }
        assertEquals("LT2", RankCache.getInstance().getPlayer("Bob").getRankForCategory("sword"));
    }
}
