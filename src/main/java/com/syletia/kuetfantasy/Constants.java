/*
 * Holds three groups of fixed strings in nested classes: user field keys, the six full hall names
 * that matches use as team names, and player role labels.
 */
package com.syletia.kuetfantasy;

class Constants {
    static class Database {
        static String email="email", firstName="first_name", lastName="last_name", roll="roll", balance="balance";
    }
    static class Halls{
        static String lalan="Lalan Shah Hall", ekushey="Amar Ekushey Hall", khaja="Khan Jahan Ali Hall", rashidHall="Dr. M.A. Rashid Hall", fazlul="Fazlul Haque Hall", bongo="Bangabandhu Sheikh Mujibur Rahman Hall";
    }

    static class Player{
        static String batsman="Batsman", bowler="Bowler", all_rounder="All rounder", wicketKeeper="Wicket Keeper", batsman_wk="Batsman + WK";
    }
}
