package app.game;

public abstract class RawIds {

    /**
     * These are public non-final statics, so any caller can reassign them at runtime.
     */
    public static int rawSound1 = 2131492864;
    public static int rawSound2 = 2131492865;
    public static int rawSound3 = 2131492866;
    public static int rawSound4 = 2131492867;
    public static int rawSound5 = 2131492868;
    public static int rawSound6 = 2131492869;
    public static int rawSound7 = 2131492870;
    public static int rawSound8 = 2131492899;
}
