package Y0;

import android.content.Context;

/**
 * Stand-in for the consent SDK's entry point: a gives the consent information (one for the app),
 * b loads the consent form and hands it to onLoaded at once, or an error to onFailed when no form
 * is available.
 */
public class f_2 {

    private static final c_2 consentInformation = new c_2();

    public interface b_2 {
        void b(Y0.b_2 form);
    }

    public interface a_2 {
        void a(e_2 error);
    }

    private f_2() {
    }

    public static c_2 a(Context context) {
        return consentInformation;
    }

    public static void b(Context context, b_2 onLoaded, a_2 onFailed) {
        if (!c_2.formAvailable) {
            onFailed.a(new e_2("No form available."));
            return;
        }
        onLoaded.b(new Y0.b_2());
    }
}
