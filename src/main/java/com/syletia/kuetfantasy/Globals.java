/*
 * Holds app-wide state in static fields that any class can read or set, such as a User, player
 * lists, the balance and several flags; nothing here loads them. loadHallShorts swaps in a new map
 * of the six full hall names to short codes, so any reader holding the old map keeps the old one.
 */
package com.syletia.kuetfantasy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class Globals {
    public static User user;
    public static Player temp;
    public static ArrayList<Player> userPlayers;
    public static ArrayList<Player> tempPlayers;
    public static Integer userBalance;
    public static boolean hasPlayer;
    public static boolean allPlayersLoaded;
    public static Player selectedTransferringPlayer;
    public static HashSet<String> playerTaken;
    public static ArrayList<Player> allPlayers;
    public static ArrayList<Match> allMatches;
    public static String role;
    public static boolean flag1;
    public static Map<String, String> mapHallNames = new HashMap<>();
    public static void loadHallShorts(){
        mapHallNames = new HashMap<>();

        mapHallNames.put("Amar Ekushey Hall", "AEH");
        mapHallNames.put("Fazlul Haque Hall", "FHH");
        mapHallNames.put("Lalan Shah Hall", "LSH");
        mapHallNames.put("Khan Jahan Ali Hall", "KJAH");
        mapHallNames.put("Dr. M.A. Rashid Hall", "Dr.M.A.RH");
        mapHallNames.put(Constants.Halls.bongo, "BSMRH");

    }
}
