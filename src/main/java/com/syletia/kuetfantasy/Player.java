/*
 * Holds one player's data, filled by Gson from the stored JSON; the field names are the JSON keys.
 * Name is the only field with a setter.
 */
package com.syletia.kuetfantasy;

/**
 * A player, stored at players/<id> as the JSON string Gson makes of it. Prices are in millions.
 */
public class Player {
    /**
     * role decides which squad group and which transfer rule a player counts toward.
     */
    String id, name, hall, role;
    /**
     * Boxed Integers, so a key missing from the JSON reads as null, not zero.
     */
    Integer price, score, runs, fifties, oversDone, runsConceded, wicketsTaken, maidens, batch;
    /**
     * Also boxed, and null when the key is absent.
     */
    Double strikeRate, economyRate;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHall() {
        return hall;
    }

    public String getRole() {
        return role;
    }

    public Integer getPrice() {
        return price;
    }

    public Integer getScore() {
        return score;
    }

    public Integer getRuns() {
        return runs;
    }

    public Integer getFifties() {
        return fifties;
    }

    public Double getStrikeRate() {
        return strikeRate;
    }

    public Integer getOversDone() {
        return oversDone;
    }

    public Integer getRunsConceded() {
        return runsConceded;
    }

    public Integer getWicketsTaken() {
        return wicketsTaken;
    }

    public Integer getMaidens() {
        return maidens;
    }

    public Double getEconomyRate() {
        return economyRate;
    }

    public Integer getBatch() {
        return batch;
    }
}
