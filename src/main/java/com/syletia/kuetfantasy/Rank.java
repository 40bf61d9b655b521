package com.syletia.kuetfantasy;

/**
 * One row of the league table: the team name, score and place as text, and the uid of its user.
 */
public class Rank {
    private String name, score, rankId, uid;

    public Rank(String name, String score, String rankId, String uid) {
        this.name = name;
        this.score = score;
        this.rankId = rankId;
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public String getScore() {
        return score;
    }

    public String getRankId() {
        return rankId;
    }

    public String getUid() {
        return uid;
    }
}
