/*
 * Adds rank data to player names on the client with a cache that never blocks its caller.
 * getPlayer returns whatever is already cached, possibly nothing, and hands a network lookup to a
 * background pool when the entry is missing or old. The two maps are shared between callers and
 * worker threads, so both are concurrent.
 */
package de.renlalor.tiertagger.data;

import de.renlalor.tiertagger.discord.DiscordApiClient;
import de.renlalor.tiertagger.discord.models.UserRank;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Handles caching of player data and managing async fetches.
 */
public class RankCache {

    private static RankCache instance;
    /**
     * Holds only successful lookups, keyed by the exact name string the caller passed.
     */
    private final Map<String, UserRank> cache = new ConcurrentHashMap<>();
    /**
     * Records when a fetch was last started, whether or not it succeeded.
     */
    private final Map<String, Long> lastFetched = new ConcurrentHashMap<>();
    private final DiscordApiClient apiClient = new DiscordApiClient();
    /**
     * At most two lookups run at once; further ones wait in the queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(2);

    /**
     * 300,000 ms.
     */
    private static final long CACHE_DURATION = 5 * 60 * 1000; // 5 minutes

    public static RankCache getInstance() {
        if (instance == null) {
            instance = new RankCache();
        }
        return instance;
    }

    /**
     * Gets player data from cache or triggers an async fetch.
     */
    public UserRank getPlayer(String name) {
        if (name == null)
            return null;

        long now = System.currentTimeMillis();
        // Example: a fetch at t=0 is reused until t=300,000. A call at t=300,001 queues a refresh
        // and still returns the old rank.
        if (!cache.containsKey(name) || (now - lastFetched.getOrDefault(name, 0L)) > CACHE_DURATION) {
            fetchPlayer(name);
        }

        // The fetch is asynchronous, so a player's first call returns null.
        return cache.get(name);
    }

    private void fetchPlayer(String name) {
        // Prevent multiple fetches for the same player
        if (lastFetched.containsKey(name) && (System.currentTimeMillis() - lastFetched.get(name) < 10000)) {
            // Throttles attempts to one per 10 s, which matters most for failed lookups that never
            // enter the cache.
            return;
        }

        // Stamped before submitting so that callers arriving meanwhile are throttled.
        lastFetched.put(name, System.currentTimeMillis());

        executor.submit(() -> {
            UserRank rank = apiClient.fetchUserRank(name);
            if (rank != null) {
                // Only successful lookups are cached
                cache.put(name, rank);
            }
        });
    }
}
