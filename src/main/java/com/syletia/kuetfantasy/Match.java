package com.syletia.kuetfantasy;

import java.util.Date;

/**
 * A fixture between two halls, stored under matches as the JSON string Gson makes of it.
 */
public class Match {
    String team1, team2;
    Date matchDate;
    boolean finished;

    public String getTeam1() {
        return team1;
    }

    public String getTeam2() {
        return team2;
    }

    public Date getMatchDate() {
        return matchDate;
    }

    public boolean isFinished() {
        return finished;
    }
}
