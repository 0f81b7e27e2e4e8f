/*
 * Abstract Screen base that passes the superclass a null game.
 */
package app.game;

import impl.Screen;

public abstract class BaseScreen extends Screen {

	public static boolean visible = false;

	protected BaseScreen() {
		super(null);
	}
	
}
