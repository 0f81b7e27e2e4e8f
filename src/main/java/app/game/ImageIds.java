/*
 * Fixed integer identifiers held in mutable static fields for other classes.
 */
package app.game;

public abstract class ImageIds {

    public static int pairedDevices     = 2131230785;
    public static int imageButton       = 2131230775;
    public static int scanButton        = 2131230769;
}
