/* Stand-in for Votifier's VotifierEvent: the event a vote arrives in. */
package com.vexsoftware.votifier.model;

public class VotifierEvent {

    private final Vote vote;

    public VotifierEvent(Vote vote) {
        this.vote = vote;
    }

    public Vote getVote() {
        return vote;
    }
}
