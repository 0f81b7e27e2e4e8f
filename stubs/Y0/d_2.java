package Y0;

/**
 * Stand-in for the consent SDK's request parameters: the one flag set through the builder a_2
 * (b sets it, a builds).
 */
public class d_2 {

    final boolean flag;

    d_2(boolean flag) {
        this.flag = flag;
    }

    public static class a_2 {

        private boolean flag;

        public a_2 b(boolean flag) {
            this.flag = flag;
            return this;
        }

        public d_2 a() {
            return new d_2(flag);
        }
    }
}
