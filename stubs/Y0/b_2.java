package Y0;

import android.app.Activity;

/**
 * Stand-in for the consent SDK's consent form. It shows nothing: a (show) records the status 3
 * (obtained) and reports the form dismissed at once, with no error.
 */
public class b_2 {

    public interface a_2 {
        void a(e_2 error);
    }

    b_2() {
    }

    public void a(Activity activity, a_2 onDismissed) {
        c_2.status = 3;
        onDismissed.a(null);
    }
}
