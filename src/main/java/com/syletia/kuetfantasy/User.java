/*
 * Holds a user's profile, which Gson reads and writes with the field names as JSON keys, so
 * renaming a field loses that key in stored profiles. hasSquad is a primitive, so a profile
 * without that key reads as false, while the boxed numbers and the lists stay null. For example,
 * {"uid":"uNadia","hasSquad":false,"balance":100} leaves score, teamName, captainId and userTeam
 * null. score has no setter.
 */
package com.syletia.kuetfantasy;

import java.util.ArrayList;

/**
 * A user's profile, stored at users/<uid> as the JSON string Gson makes of it. userTeam holds the
 * ids of the squad's players.
 */
public class User {
    String uid, teamName, captainId;
    boolean hasSquad;
    /**
     * balance is in the same millions as Player prices, and availableTransfers counts the swaps
     * still allowed.
     */
    Integer balance, score, availableTransfers;
    /**
     * Player ids, such as "p04", not Player objects.
     */
    ArrayList<String> userTeam;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public boolean isHasSquad() {
        return hasSquad;
    }

    public void setHasSquad(boolean hasSquad) {
        this.hasSquad = hasSquad;
    }

    public Integer getBalance() {
        return balance;
    }

    public void setBalance(Integer balance) {
        this.balance = balance;
    }

    public ArrayList<String> getUserTeam() {
        return userTeam;
    }

    public void setUserTeam(ArrayList<String> userTeam) {
        this.userTeam = userTeam;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getCaptainId() {
        return captainId;
    }

    public void setCaptainId(String captainId) {
        this.captainId = captainId;
    }

    public Integer getScore() {
        return score;
    }

    public Integer getAvailableTransfers() {
        return availableTransfers;
    }

    public void setAvailableTransfers(Integer availableTransfers) {
        this.availableTransfers = availableTransfers;
    }
}
