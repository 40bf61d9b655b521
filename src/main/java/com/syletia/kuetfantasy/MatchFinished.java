package com.syletia.kuetfantasy;

import java.util.Date;

/**
 * A played match with both results and the winner, stored under matchesfinish as the JSON string
 * Gson makes of it.
 */
public class MatchFinished {
    String team1, team2, result1, result2, winner;
    Date matchDate;

    public String getTeam1() {
        return team1;
    }

    public String getTeam2() {
        return team2;
    }

    public String getResult1() {
        return result1;
    }

    public String getResult2() {
        return result2;
    }

    public String getWinner() {
        return winner;
    }

    public Date getMatchDate() {
        return matchDate;
    }
}
