// Stand-in for a Play Games leaderboard score buffer: the rows of one load.
package J0;

import java.util.ArrayList;
import java.util.List;

public class f_2 {
    private final List<e_2> rows;

    public f_2(List<e_2> rows) {
        this.rows = new ArrayList<e_2>(rows);
    }

    /**
     * The number of rows.
     */
    public int H() {
        return rows.size();
    }

    public e_2 get(int index) {
        return rows.get(index);
    }

    /**
     * Releases the buffer.
     */
    public void a() {
        rows.clear();
    }
}
