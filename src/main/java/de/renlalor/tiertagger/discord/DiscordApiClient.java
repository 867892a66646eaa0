/*
 * Looks up a player's ranks over HTTP and returns null on any failure. The request URL is the
 * configured base plus the trimmed player name. Only a 200 response is parsed into a UserRank.
 * Every other status, thrown exception or parse error is logged or swallowed and yields null. The
 * send is blocking, and RankCache calls this from its worker threads.
 */
package de.renlalor.tiertagger.discord;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import de.renlalor.tiertagger.config.ModConfig;
import de.renlalor.tiertagger.discord.models.UserRank;
import de.renlalor.tiertagger.fabric.WTLModInitializer;

import java.net.ConnectException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/**
 * Handles communication with the configured rank API.
 */
public class DiscordApiClient {

    /**
     * A 5 s connect timeout; each request adds its own 10 s overall timeout.
     */
    private final HttpClient httpClient = HttpClient.newBuilder()
            .connectTimeout(Duration.ofSeconds(5))
            .build();

    /**
     * Fetches rank data for a specific player.
     */
    public UserRank fetchUserRank(String playerName) {
        try {
            String baseUrl = ModConfig.get().discordApiUrl;
            // Example: a base of ".../ranks" becomes ".../ranks/", and the name " Steve " then
            // gives ".../ranks/Steve".
            if (!baseUrl.endsWith("/")) {
                baseUrl += "/";
            }

            // The API is queried by player name
            String url = baseUrl + playerName.trim();

            WTLModInitializer.LOGGER.info("Fetching rank for " + playerName + " from: " + url);

            HttpRequest request = HttpRequest.newBuilder()
                    .uri(URI.create(url))
                    .timeout(Duration.ofSeconds(10))
                    .header("Accept", "application/json")
                    .header("User-Agent", "Mozilla/5.0 (WTL-TierTagger; Minecraft 1.21.1)")
                    .GET()
                    .build();

            // Blocks this thread until a response arrives or the timeout throws.
            HttpResponse<String> response = httpClient.send(
                    request, HttpResponse.BodyHandlers.ofString());

            WTLModInitializer.LOGGER.info("API Response for " + playerName + ": " + response.statusCode());

            if (response.statusCode() == 200) {
                return parseApiResponse(response.body());
            } else if (response.statusCode() == 301 || response.statusCode() == 302) {
                // Redirects are not followed here: the target is only logged, and the method falls
                // through to return null.
                String newUrl = response.headers().firstValue("Location").orElse(null);
                if (newUrl != null) {
                    WTLModInitializer.LOGGER.info("Redirected to: " + newUrl);
                }
            } else {
                WTLModInitializer.LOGGER
                        .warn("API Error " + response.statusCode() + " for " + playerName + ": " + response.body());
            }
        } catch (ConnectException e) {
            // This catch is for ConnectException. It must come before the general Exception catch,
            // which would otherwise take it first.
            WTLModInitializer.LOGGER.error("Connection Refused to " + ModConfig.get().discordApiUrl
                    + ". Check firewall/Internet.");
        } catch (Exception e) {
            WTLModInitializer.LOGGER
                    .error("Failed to fetch rank for " + playerName + ": " + e.getClass().getSimpleName() + " - "
                            + e.getMessage());
            e.printStackTrace(); // Print full stack trace for debugging
        }
        return null;
    }

    /**
     * Example: {"name":"Steve","rankings":{"sword":"HT3"}} gives username Steve and a map of sword
     * to HT3. A missing name becomes "Unknown". If "rankings" is missing or not an object, no
     * ranks are set. Malformed JSON, or a ranking value that is not a primitive, throws and
     * returns null.
     */
    private UserRank parseApiResponse(String json) {
        try {
            JsonObject obj = JsonParser.parseString(json).getAsJsonObject();

            UserRank user = new UserRank();
            user.setUsername(obj.has("name") ? obj.get("name").getAsString() : "Unknown");

            if (obj.has("rankings") && obj.get("rankings").isJsonObject()) {
                JsonObject ranksObj = obj.getAsJsonObject("rankings");
                Map<String, String> ranksMap = new HashMap<>();
                ranksObj.keySet().forEach(mode -> ranksMap.put(mode, ranksObj.get(mode).getAsString()));
                user.setAllRanks(ranksMap);
            }
            return user;
        } catch (Exception e) {
            return null;
        }
    }
}
