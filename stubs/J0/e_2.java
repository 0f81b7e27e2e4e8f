// Stand-in for a Play Games leaderboard score: the value, the rank and the player who holds it.
package J0;

import E0.l_2;

public class e_2 {
    private final long score;
    private final long rank;
    private final l_2 holder;

    public e_2(long score, long rank, l_2 holder) {
        this.score = score;
        this.rank = rank;
        this.holder = holder;
    }

    /**
     * The score.
     */
    public long c0() {
        return score;
    }

    /**
     * The holder's display name.
     */
    public String P() {
        return holder.y0();
    }

    /**
     * The holder.
     */
    public l_2 s() {
        return holder;
    }

    /**
     * The rank, as text.
     */
    public String r0() {
        return Long.toString(rank);
    }
}
