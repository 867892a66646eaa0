package de.renlalor.tiertagger.discord.models;

import java.util.HashMap;
import java.util.Map;

/**
 * A player's tiers by PvP category, as the rank API answers them.
 */
public class UserRank {

    private String username;
    private Map<String, String> allRanks = new HashMap<>();

    public void setUsername(String username) {
        this.username = username;
    }

    public Map<String, String> getAllRanks() {
        return allRanks;
    }

    public void setAllRanks(Map<String, String> allRanks) {
        this.allRanks = allRanks;
    }

    /**
     * The tier in the category, or null when the player has none there.
     */
    public String getRankForCategory(String category) {
        // Keys are category names as the API sends them, e.g. "sword" gives "HT1" for Alex.
        return allRanks.get(category);
    }
}
