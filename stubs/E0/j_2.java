// Stand-in for the Play Games leaderboards client: a small in-memory leaderboard. It keeps the
// best score submitted per board id, time span (0 daily, 1 weekly, 2 all-time) and player; a
// daily or weekly score counts only in the day or week it was submitted. It answers the local
// player's own score, the rows centred on the local player, and an Intent for the board screen.
// The collection argument (0, public) and the force-reload flag change nothing here: there is
// one collection and no cache.
package E0;

import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import J0.e_2;
import J0.f_2;
import X0.i_2;

public class j_2 {
    public static final String ACTION_SHOW_LEADERBOARD = "E0.SHOW_LEADERBOARD";

    /**
     * Board id -> player id -> that player's scores.
     */
    private static final Map<String, Map<String, Entry>> boards = new HashMap<String, Map<String, Entry>>();
    private static long submissions;

    private static class Entry {
        l_2 player;
        final boolean[] held = new boolean[3];
        final long[] score = new long[3];
        final long[] period = new long[3];
        final long[] order = new long[3];
    }

    /**
     * Rows of a load: the scores it holds.
     */
    public static class a_2 {
        private final f_2 scores;

        a_2(f_2 scores) {
            this.scores = scores;
        }

        public f_2 b() {
            return scores;
        }
    }

    /**
     * Submits the local player's score.
     */
    public i_2 a(String leaderboardId, long score) {
        submit(leaderboardId, k_2.localPlayer, score);
        return i_2.forResult(new J0.k_2());
    }

    /**
     * Loads the local player's score for the time span; the data holds null when there is none.
     */
    public i_2 b(String leaderboardId, int timeSpan, int collection) {
        List<e_2> rows = ranked(leaderboardId, timeSpan);
        int index = indexOfLocalPlayer(rows);
        return i_2.forResult(new b_2(index >= 0 ? rows.get(index) : null));
    }

    /**
     * The Intent for the board screen.
     */
    public i_2 c(String leaderboardId, int timeSpan, int collection) {
        // The action and extras here belong to this stub alone. Play Games answers an Intent that
        // opens its own leaderboard screen.
        Intent intent = new Intent(ACTION_SHOW_LEADERBOARD);
        intent.putExtra("leaderboard_id", leaderboardId);
        intent.putExtra("time_span", timeSpan);
        intent.putExtra("collection", collection);
        return i_2.forResult(intent);
    }

    /**
     * Loads up to maxResults rows of the time span, centred on the local player (the top rows
     * when the player has no score there).
     */
    public i_2 d(String leaderboardId, int timeSpan, int collection, int maxResults, boolean forceReload) {
        List<e_2> rows = ranked(leaderboardId, timeSpan);
        int index = indexOfLocalPlayer(rows);
        int first = 0;
        if (index >= 0) {
            first = Math.max(0, Math.min(index - maxResults / 2, rows.size() - maxResults));
        }
        int last = Math.min(rows.size(), first + maxResults);
        return i_2.forResult(new b_2(new a_2(new f_2(rows.subList(first, last)))));
    }

    /**
     * Adds another player's score to the board, as if that player had submitted it now (for
     * tests).
     */
    public static void addPlayerScore(String leaderboardId, String displayName, String playerId, long score) {
        submit(leaderboardId, new l_2(displayName, playerId), score);
    }

    /**
     * Forgets every board (for tests).
     */
    public static synchronized void reset() {
        boards.clear();
    }

    private static synchronized void submit(String leaderboardId, l_2 player, long score) {
        Map<String, Entry> board = boards.get(leaderboardId);
        if (board == null) {
            board = new LinkedHashMap<String, Entry>();
            boards.put(leaderboardId, board);
        }
        Entry entry = board.get(player.l());
        if (entry == null) {
            entry = new Entry();
            board.put(player.l(), entry);
        }
        entry.player = player;
        long now = System.currentTimeMillis();
        for (int span = 0; span < 3; span++) {
            long period = period(span, now);
            // A score replaces the held one when it is higher or when the held one is from an
            // earlier day or week.
            if (!entry.held[span] || entry.period[span] != period || score > entry.score[span]) {
                entry.held[span] = true;
                entry.score[span] = score;
                entry.period[span] = period;
                entry.order[span] = ++submissions;
            }
        }
    }

    /**
     * The scores of the time span, highest first (of equal scores, the one set first comes
     * first). Equal scores share a rank.
     */
    private static synchronized List<e_2> ranked(String leaderboardId, final int timeSpan) {
        List<Entry> entries = new ArrayList<Entry>();
        Map<String, Entry> board = boards.get(leaderboardId);
        if (board != null) {
            long period = period(timeSpan, System.currentTimeMillis());
            for (Entry entry : board.values()) {
                if (entry.held[timeSpan] && entry.period[timeSpan] == period) {
                    entries.add(entry);
                }
            }
        }
        Collections.sort(entries, new Comparator<Entry>() {
            @Override
            public int compare(Entry x, Entry y) {
                if (x.score[timeSpan] != y.score[timeSpan]) {
                    return x.score[timeSpan] > y.score[timeSpan] ? -1 : 1;
                }
                return Long.compare(x.order[timeSpan], y.order[timeSpan]);
            }
        });
        List<e_2> rows = new ArrayList<e_2>();
        long rank = 0;
        for (int i = 0; i < entries.size(); i++) {
            Entry entry = entries.get(i);
            if (i == 0 || entry.score[timeSpan] != entries.get(i - 1).score[timeSpan]) {
                rank = i + 1;
            }
            rows.add(new e_2(entry.score[timeSpan], rank, entry.player));
        }
        return rows;
    }

    // The local player's row in the ranked rows, or -1 when the player has no score there.
    private static int indexOfLocalPlayer(List<e_2> rows) {
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).s().l().equals(k_2.localPlayer.l())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The day (span 0) or the week starting on Monday (span 1) that the time falls in, local
     * time; 0 for all-time.
     */
    private static long period(int timeSpan, long time) {
        long day = (time + TimeZone.getDefault().getOffset(time)) / 86400000L;
        if (timeSpan == 0) {
            return day;
        }
        if (timeSpan == 1) {
            // Day 0 (1 January 1970) was a Thursday.
            return (day + 3) / 7;
        }
        return 0;
    }
}
