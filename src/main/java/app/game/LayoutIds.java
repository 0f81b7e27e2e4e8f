/*
 * Holds the id that the exit dialog passes to setIcon.
 */
package app.game;

public abstract class LayoutIds {

    public static int launcherIcon = 2131427328;
}
