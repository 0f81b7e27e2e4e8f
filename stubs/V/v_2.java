package V;

/**
 * Stand-in for the ad SDK's clock and timing record, as internal.ads.o00 reads them: d() is the
 * clock, t().j().f() the clock reading taken when this class was loaded. Times are in ms.
 */
public final class v_2 {

    /**
     * A time, read with a().
     */
    public interface Time {
        long a();
    }

    /**
     * The timing record: f() is its starting time.
     */
    public static final class Record {

        private final long start = System.currentTimeMillis();

        public Time f() {
            return () -> start;
        }
    }

    private static final v_2 instance = new v_2();

    private final Record record = new Record();

    private v_2() {
    }

    public static Time d() {
        return System::currentTimeMillis;
    }

    public static v_2 t() {
        return instance;
    }

    public Record j() {
        return record;
    }
}
