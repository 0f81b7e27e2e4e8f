// Stand-in for the Play Games annotated data that a leaderboard load answers: holds the loaded
// value, which may be null.
package E0;

public class b_2 {
    private final Object data;

    b_2(Object data) {
        this.data = data;
    }

    public Object a() {
        return data;
    }
}
