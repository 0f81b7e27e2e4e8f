package Y0;

import android.app.Activity;

/**
 * Stand-in for the consent SDK's consent information. It holds the consent status, c() (0
 * unknown, 1 not required, 2 required, 3 obtained), and whether a form is available, a(). It
 * starts at 2 with a form; only setForTests sets other starting values. b (request an update)
 * answers on the success callback at once, on the calling thread.
 */
public class c_2 {

    static volatile int status = 2;
    static volatile boolean formAvailable = true;

    public interface b_2 {
        void a();
    }

    public interface a_2 {
        void a(e_2 error);
    }

    c_2() {
    }

    /**
     * For tests: sets the consent status and whether a form is available.
     */
    public static void setForTests(int consentStatus, boolean isFormAvailable) {
        status = consentStatus;
        formAvailable = isFormAvailable;
    }

    public void b(Activity activity, d_2 params, b_2 onUpdated, a_2 onFailed) {
        // The params and onFailed are ignored here. The consent SDK checks with its server and can
        // report a failure.
        onUpdated.a();
    }

    public boolean a() {
        return formAvailable;
    }

    public int c() {
        return status;
    }
}
