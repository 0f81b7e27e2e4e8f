/*
 * Three mutable static integer identifiers read by name from other classes.
 */
package app.game;

public abstract class ViewIds {
    
    public static int deviceName        = 2131361798;
    public static int deviceList        = 2131361792;
    public static int viewScore         = 2131361793;
}
