/*
 * Runs the in-game shop: fifteen items laid out as a five-by-three grid, bought with the coin
 * balance in SaveData.shopCount. Each owned item toggles an equipped value in SaveData. update
 * advances the timers and animations, then reads pending touch events, maps them into the 12 by 8
 * world of the viewport and passes each one to handleTouch, which buys, equips or unequips the
 * item under the point and saves purchases with saveShop. draw reads the same SaveData fields and
 * this screen's fade and flash values to render prices, markers, tips and overlays. A first
 * purchase made while nothing was owned, or a call to onTap, ends in update switching to
 * GameScreen.
 */
package com.bravevan.cricketblack;

import android.opengl.GLES10;

import framework.Game;
import framework.Input;
import impl.Screen;
import app.game.GameActions;
import app.game.SaveData;
import geometry.Collision;
import geometry.Rect;
import math.Vector2;
import graphics.SpriteBatch;
import graphics.ViewCamera;

import java.util.List;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

public class ShopScreen extends Screen {
	GL10 gl;
	/**
	 * Camera covering 12 by 8 world units; every touch rectangle and draw position in this class
	 * uses these units.
	 */
	ViewCamera viewport = new ViewCamera(glGraphics, 12f, 8f);
	Vector2 touchPoint = new Vector2();
	/**
	 * Every sprite of a frame goes through this one batch, between beginBatch and endBatch in
	 * draw.
	 */
	SpriteBatch batch = new SpriteBatch(glGraphics, 500);
	/**
	 * Touch events fetched in the current update; the list is replaced on each call.
	 */
	List items;
	Input.TouchEvent event;
	Random random = new Random();
	
	/**
	 * While running is non-zero, draw uses progress as the alpha of a full-screen overlay.
	 */
	ToggleAnimator effect;
	/**
	 * Moves between 0.4 and 1.0 at 0.2 per second; pulseDir holds the sign of the current
	 * direction.
	 */
	float pulse;
	float pulseDir;
	
	/**
	 * Their particles are drawn only while their state is non-zero.
	 */
	ParticleBurst lBurst, rBurst;
	
	/**
	 * fadeAlpha drives the tip line. flashAlpha is set to 1 by each purchase and decays by 0.4 per
	 * second. It is the alpha of the flash overlay and its text.
	 */
	float fadeAlpha, flashAlpha;
	/**
	 * Selects which of the four tips is shown. It takes the values 0 to 3 and is compared exactly
	 * as a float.
	 */
	float phase;
	
	/**
	 * Overwritten on every handled touch and drawn only while flashAlpha is above zero.
	 */
	String text;
	
	/**
	 * Set by onTap and consumed at the start of the next update.
	 */
	boolean exit = false;
	
	/**
	 * Becomes true only when the owned set goes from none to at least one while this screen is
	 * open.
	 */
	boolean complete = false;
	/**
	 * True while no slot of shopOwned holds 1.
	 */
	boolean empty = true;
	/**
	 * Shared loop index, reused by the constructor, update and draw.
	 */
	int i = 0;
	
	/**
	 * Position of the bouncing hint marker; g is its direction, either 1 or -1.
	 */
	float x, y;
	float g = 1;
	
	int len;
	
	/**
	 * Scans ownership once so the hint marker and the first-purchase check start from the saved
	 * state.
	 */
	public ShopScreen(Game game) {
		super(game);
		effect = new ToggleAnimator(2f, 0f);
		effect.start(0.5f, 0);
		
		pulse = 1f;
		pulseDir = -1f;
		
		lBurst = new ParticleBurst(0, 0);
		rBurst = new ParticleBurst(0, 0);
		
		fadeAlpha = 1f;
		phase = 1f;
		flashAlpha = 0f;
		
		text = "";
		
		for (i = 0; i < 15; i++) {
			if (SaveData.shopOwned[i] == 1) {empty = false;break;}
		}
		
		// The marker starts at one end of its diagonal path, from (3.1, 4.6) to (2.5, 5.2).
		x = 3.1f;
		y = 4.6f;
	}
	
	@Override
	public void update(float delta) {
		// leave on request, or once the first-purchase flash has faded out
		if (exit == true || (complete == true && flashAlpha < 0.05f)) {
			// Cleared before the switch so the flag cannot fire a second time.
			exit = false;
			game.setScreen(new GameScreen(game, 0, 1, true));
			return;
		}
		
		// move the hint marker back and forth while nothing is owned yet
		if (SaveData.shopCount >= 100 && empty == true) {
			// x and y move by the same amount each frame, so the marker travels along a diagonal.
			// If float drift makes one coordinate reach its limit a frame early, the clamp holds
			// it there until the other catches up. The corner test below then matches.
			x += g * -1 * delta * 0.7f;
			if (x < 2.5f) x = 2.5f;
			if (x > 3.1f) x = 3.1f;
		
			y += g * delta * 0.7f;
			if (y > 5.2f) y = 5.2f;
			if (y < 4.6f) y = 4.6f;
		
			// Reverses direction only when both coordinates sit exactly on the same end of the
			// path.
			if ((x == 2.5f && y == 5.2f) || (x == 3.1f && y == 4.6f)) {
				g *= -1f;
			}
		}
		
		effect.update(delta);
		lBurst.updateParticles(delta);
		rBurst.updateParticles(delta);
		
		// Starting from 1, the flash takes about 2.4 seconds (0.95 / 0.4) to fall below the 0.05
		// exit threshold.
		if (flashAlpha > 0f) {
			flashAlpha -= 0.4f * delta;
			if (flashAlpha < 0f) flashAlpha = 0f;
		}
		
		// Clamping at the limits and flipping pulseDir keeps the value bouncing inside 0.4 to 1.0.
		pulse += 0.2f * delta * pulseDir;
		if (pulse < 0.4f) {
			pulse = 0.4f;
			pulseDir = 1;
		} else if (pulse > 1.0f) {
			pulse = 1.0f;
			pulseDir = -1;
		}
		
		// cycle through the four tip messages, fading each in and out
		if (fadeAlpha > 0f && phase % 2 != 0) {
			// Odd phases count fadeAlpha down at 0.3 per second; even phases count it back up.
			// Trace: phase 1 goes 1 to 0, then phase 2 goes 0 to 1, phase 3 goes 1 to 0, phase 4
			// wraps to 0 and goes 0 to 1, then phase 1 again. Each step takes about 3.3 seconds.
			fadeAlpha -= 0.3f * delta;
			if (fadeAlpha <= 0f) {
				fadeAlpha = 0f;
				phase++;
				// Wrapping happens only here, right after phase 3 finishes, so phase stays within
				// 0 to 3.
				if (phase == 4f) phase = 0f;
			}
		} else {
			fadeAlpha += 0.3f * delta;
			if (fadeAlpha >= 1f) {
				fadeAlpha = 1f; phase++;
			}
		}
		
		// Clearing right after fetching keeps the same events from being handled again in the next
		// update.
		items = game.getInput().getTouchEvents();
		game.getInput().clearTouchEvents();
		len = items.size();
		for (i = 0; i < len; i++) {
			event = (Input.TouchEvent)items.get(i);
			// Only events of type 0 are acted on.
			if (event.type == 0) {
				touchPoint.set(event.x, event.y);
				// Converts screen pixels into viewport world units in place, so the rectangles in
				// handleTouch can be tested directly.
				viewport.toWorld(touchPoint);
				handleTouch(touchPoint.x, touchPoint.y);
			}
		}
		
		// Runs after the touches are handled. A purchase in this update has already set flashAlpha
		// to 1, so the exit test at the top of the next update waits for the flash to fade instead
		// of leaving at once.
		if (empty == true) {
			for (i = 0; i < 15; i++) {
				if (SaveData.shopOwned[i] == 1) {empty = false; complete = true; break;}
			}
		}
	}
	
	/**
	 * Hit-tests the world point against fifteen 1.8 by 1.8 rectangles in three rows (y 5.6, 3.6,
	 * 1.6) and five columns (x 1.0 to 9.0). The else-if chain lets at most one slot react. Slot to
	 * field: 0 to 3 set equippedTop to 4, 1, 2, 3; 4 to 6 set equippedPillar to 1 to 3; 7 to 10
	 * set equippedTopAlt to 4, 1, 2, 3; 11 to 13 set batHandLevel to 1 to 3; 14 sets equippedExtra
	 * to 1. The parameters x and y hide the marker fields.
	 */
	public void handleTouch(float x, float y) {
		// Set before any hit test, so even a touch that hits nothing changes text. The text is
		// only shown once a purchase raises flashAlpha.
		text = "CONGRATS";
		if (Collision.contains(new Rect(1.0f, 5.6f, 1.8f, 1.8f), x, y)) {
			// An unowned item is bought if the balance allows. An owned item toggles between
			// equipped and 0.
			if (SaveData.shopOwned[0] == 0) {
				// The check uses >=, so an exact balance is enough: 100 coins buys this item and
				// leaves 0.
				if (SaveData.shopCount >= 100) {
					SaveData.shopCount -= 100;
					SaveData.shopOwned[0] = 1;
					SaveData.equippedTop = 4;
					flashAlpha = 1f;
					// Saves after the coins, ownership and equipped value have all changed in
					// memory, so the stored state includes this purchase.
					SaveData.saveShop(GameAssets.gameHost.getFileIO());
					// This slot plays the clap sound at volume 0.7; the other slots use playSound.
					GameAssets.playSoundWithVolume(GameAssets.soundClaps, 0.7f);
				} else {
					GameActions.showToast("More Coins Needed");
					GameAssets.playSound(GameAssets.soundPretap);
				}
			} else {
				// Tapping an owned item clears the field to 0 if this item is the equipped one;
				// otherwise it equips this item in place of any other in the same field.
				if (SaveData.equippedTop == 4) {
					SaveData.equippedTop = 0;
				} else {
					SaveData.equippedTop = 4;
				}
			}
		} else if (Collision.contains(new Rect(3.0f, 5.6f, 1.8f, 1.8f), x, y)) {
			if (SaveData.shopOwned[1] == 0) {
				if (SaveData.shopCount >= 500) {
					SaveData.shopCount -= 500;
					SaveData.shopOwned[1] = 1;
					SaveData.equippedTop = 1;
					flashAlpha = 1f;
					SaveData.saveShop(GameAssets.gameHost.getFileIO());
					GameAssets.playSound(GameAssets.soundClaps);
				} else {
					GameActions.showToast("More Coins Needed");
					GameAssets.playSound(GameAssets.soundPretap);
				}
			} else {
				if (SaveData.equippedTop == 1) {
					SaveData.equippedTop = 0;
				} else {
					SaveData.equippedTop = 1;
				}
			}
		} else if (Collision.contains(new Rect(5.0f, 5.6f, 1.8f, 1.8f), x, y)) {
			if (SaveData.shopOwned[2] == 0) {
				if (SaveData.shopCount >= 1000) {
					SaveData.shopCount -= 1000;
					SaveData.shopOwned[2] = 1;
					SaveData.equippedTop = 2;
					flashAlpha = 1f;
					SaveData.saveShop(GameAssets.gameHost.getFileIO());
					GameAssets.playSound(GameAssets.soundClaps);
				} else {
					GameActions.showToast("More Coins Needed");
					GameAssets.playSound(GameAssets.soundPretap);
				}
			} else {
				if (SaveData.equippedTop == 2) {
					SaveData.equippedTop = 0;
				} else {
					SaveData.equippedTop = 2;
				}
			}
		} else if (Collision.contains(new Rect(7.0f, 5.6f, 1.8f, 1.8f), x, y)) {
			if (SaveData.shopOwned[3] == 0) {
				if (SaveData.shopCount >= 2000) {
					SaveData.shopCount -= 2000;
					SaveData.shopOwned[3] = 1;
					SaveData.equippedTop = 3;
					flashAlpha = 1f;
					SaveData.saveShop(GameAssets.gameHost.getFileIO());
					GameAssets.playSound(GameAssets.soundClaps);
				} else {
					GameActions.showToast("More Coins Needed");
					GameAssets.playSound(GameAssets.soundPretap);
				}
			} else {
				if (SaveData.equippedTop == 3) {
					SaveData.equippedTop = 0;
				} else {
					SaveData.equippedTop = 3;
				}
			}
		} else if (Collision.contains(new Rect(9.0f, 5.6f, 1.8f, 1.8f), x, y)) {
			if (SaveData.shopOwned[4] == 0) {
				if (SaveData.shopCount >= 3000) {
					SaveData.shopCount -= 3000;
					SaveData.shopOwned[4] = 1;
					SaveData.equippedPillar = 1;
					flashAlpha = 1f;
					SaveData.saveShop(GameAssets.gameHost.getFileIO());
					GameAssets.playSound(GameAssets.soundClaps);
				} else {
					GameActions.showToast("More Coins Needed");
					GameAssets.playSound(GameAssets.soundPretap);
				}
			} else {
				if (SaveData.equippedPillar == 1) {
					SaveData.equippedPillar = 0;
				} else {
					SaveData.equippedPillar = 1;
				}
			}
		} else if (Collision.contains(new Rect(1.0f, 3.6f, 1.8f, 1.8f), x, y)) {
			if (SaveData.shopOwned[5] == 0) {
				if (SaveData.shopCount >= 4000) {
					SaveData.shopCount -= 4000;
					SaveData.shopOwned[5] = 1;
					SaveData.equippedPillar = 2;
					flashAlpha = 1f;
					SaveData.saveShop(GameAssets.gameHost.getFileIO());
					GameAssets.playSound(GameAssets.soundClaps);
				} else {
					GameActions.showToast("More Coins Needed");
					GameAssets.playSound(GameAssets.soundPretap);
				}
			} else {
				if (SaveData.equippedPillar == 2) {
					SaveData.equippedPillar = 0;
				} else {
					SaveData.equippedPillar = 2;
				}
			}
		} else if (Collision.contains(new Rect(3.0f, 3.6f, 1.8f, 1.8f), x, y)) {
			if (SaveData.shopOwned[6] == 0) {
				if (SaveData.shopCount >= 5000) {
					SaveData.shopCount -= 5000;
					SaveData.shopOwned[6] = 1;
					SaveData.equippedPillar = 3;
					flashAlpha = 1f;
					SaveData.saveShop(GameAssets.gameHost.getFileIO());
					GameAssets.playSound(GameAssets.soundClaps);
				} else {
					GameActions.showToast("More Coins Needed");
					GameAssets.playSound(GameAssets.soundPretap);
				}
			} else {
				if (SaveData.equippedPillar == 3) {
					SaveData.equippedPillar = 0;
				} else {
					SaveData.equippedPillar = 3;
				}
			}
		} else if (Collision.contains(new Rect(5.0f, 3.6f, 1.8f, 1.8f), x, y)) {
			if (SaveData.shopOwned[7] == 0) {
				if (SaveData.shopCount >= 100) {
					SaveData.shopCount -= 100;
					SaveData.shopOwned[7] = 1;
					SaveData.equippedTopAlt = 4;
					flashAlpha = 1f;
					SaveData.saveShop(GameAssets.gameHost.getFileIO());
					GameAssets.playSound(GameAssets.soundClaps);
				} else {
					GameActions.showToast("More Coins Needed");
					GameAssets.playSound(GameAssets.soundPretap);
				}
			} else {
				if (SaveData.equippedTopAlt == 4) {
					SaveData.equippedTopAlt = 0;
				} else {
					SaveData.equippedTopAlt = 4;
				}
			}
		} else if (Collision.contains(new Rect(7.0f, 3.6f, 1.8f, 1.8f), x, y)) {
			if (SaveData.shopOwned[8] == 0) {
				if (SaveData.shopCount >= 500) {
					SaveData.shopCount -= 500;
					SaveData.shopOwned[8] = 1;
					SaveData.equippedTopAlt = 1;
					flashAlpha = 1f;
					SaveData.saveShop(GameAssets.gameHost.getFileIO());
					GameAssets.playSound(GameAssets.soundClaps);
				} else {
					GameActions.showToast("More Coins Needed");
					GameAssets.playSound(GameAssets.soundPretap);
				}
			} else {
				if (SaveData.equippedTopAlt == 1) {
					SaveData.equippedTopAlt = 0;
				} else {
					SaveData.equippedTopAlt = 1;
				}
			}
		} else if (Collision.contains(new Rect(9.0f, 3.6f, 1.8f, 1.8f), x, y)) {
			if (SaveData.shopOwned[9] == 0) {
				if (SaveData.shopCount >= 1000) {
					SaveData.shopCount -= 1000;
					SaveData.shopOwned[9] = 1;
					SaveData.equippedTopAlt = 2;
					flashAlpha = 1f;
					SaveData.saveShop(GameAssets.gameHost.getFileIO());
					GameAssets.playSound(GameAssets.soundClaps);
				} else {
					GameActions.showToast("More Coins Needed");
					GameAssets.playSound(GameAssets.soundPretap);
				}
			} else {
				if (SaveData.equippedTopAlt == 2) {
					SaveData.equippedTopAlt = 0;
				} else {
					SaveData.equippedTopAlt = 2;
				}
			}
		} else if (Collision.contains(new Rect(1.0f, 1.6f, 1.8f, 1.8f), x, y)) {
			if (SaveData.shopOwned[10] == 0) {
				if (SaveData.shopCount >= 2000) {
					SaveData.shopCount -= 2000;
					SaveData.shopOwned[10] = 1;
					SaveData.equippedTopAlt = 3;
					flashAlpha = 1f;
					SaveData.saveShop(GameAssets.gameHost.getFileIO());
					GameAssets.playSound(GameAssets.soundClaps);
				} else {
					GameActions.showToast("More Coins Needed");
					GameAssets.playSound(GameAssets.soundPretap);
				}
			} else {
				if (SaveData.equippedTopAlt == 3) {
					SaveData.equippedTopAlt = 0;
				} else {
					SaveData.equippedTopAlt = 3;
				}
			}
		} else if (Collision.contains(new Rect(3.0f, 1.6f, 1.8f, 1.8f), x, y)) {
			if (SaveData.shopOwned[11] == 0) {
				if (SaveData.shopCount >= 3000) {
					SaveData.shopCount -= 3000;
					SaveData.shopOwned[11] = 1;
					SaveData.batHandLevel = 1;
					flashAlpha = 1f;
					SaveData.saveShop(GameAssets.gameHost.getFileIO());
					GameAssets.playSound(GameAssets.soundClaps);
				} else {
					GameActions.showToast("More Coins Needed");
					GameAssets.playSound(GameAssets.soundPretap);
				}
			} else {
				if (SaveData.batHandLevel == 1) {
					SaveData.batHandLevel = 0;
				} else {
					SaveData.batHandLevel = 1;
				}
			}
		} else if (Collision.contains(new Rect(5.0f, 1.6f, 1.8f, 1.8f), x, y)) {
			if (SaveData.shopOwned[12] == 0) {
				if (SaveData.shopCount >= 4000) {
					SaveData.shopCount -= 4000;
					SaveData.shopOwned[12] = 1;
					SaveData.batHandLevel = 2;
					flashAlpha = 1f;
					SaveData.saveShop(GameAssets.gameHost.getFileIO());
					GameAssets.playSound(GameAssets.soundClaps);
				} else {
					GameActions.showToast("More Coins Needed");
					GameAssets.playSound(GameAssets.soundPretap);
				}
			} else {
				if (SaveData.batHandLevel == 2) {
					SaveData.batHandLevel = 0;
				} else {
					SaveData.batHandLevel = 2;
				}
			}
		} else if (Collision.contains(new Rect(7.0f, 1.6f, 1.8f, 1.8f), x, y)) {
			if (SaveData.shopOwned[13] == 0) {
				if (SaveData.shopCount >= 5000) {
					SaveData.shopCount -= 5000;
					SaveData.shopOwned[13] = 1;
					SaveData.batHandLevel = 3;
					flashAlpha = 1f;
					SaveData.saveShop(GameAssets.gameHost.getFileIO());
					GameAssets.playSound(GameAssets.soundClaps);
				} else {
					GameActions.showToast("More Coins Needed");
					GameAssets.playSound(GameAssets.soundPretap);
				}
			} else {
				if (SaveData.batHandLevel == 3) {
					SaveData.batHandLevel = 0;
				} else {
					SaveData.batHandLevel = 3;
				}
			}
		} else if (Collision.contains(new Rect(9.0f, 1.6f, 1.8f, 1.8f), x, y)) {
			if (SaveData.shopOwned[14] == 0) {
				if (SaveData.shopCount >= 7000) {
					SaveData.shopCount -= 7000;
					SaveData.shopOwned[14] = 1;
					SaveData.equippedExtra = 1;
					flashAlpha = 1f;
					SaveData.saveShop(GameAssets.gameHost.getFileIO());
					GameAssets.playSound(GameAssets.soundClaps);
				} else {
					GameActions.showToast("More Coins Needed");
					GameAssets.playSound(GameAssets.soundPretap);
				}
			} else {
				if (SaveData.equippedExtra == 1) {
					SaveData.equippedExtra = 0;
				} else {
					SaveData.equippedExtra = 1;
				}
			}
		}
	}
	
	/**
	 * Redraws the whole screen from SaveData and this screen's fields. Later draws in the batch
	 * cover earlier ones, so the overlays come last.
	 */
	@Override
	public void draw(float delta) {
		try {
		gl = glGraphics.getGL();
		GLES10.glClear(GL10.GL_COLOR_BUFFER_BIT);
		GLES10.glEnable(GL10.GL_TEXTURE_2D);
		
		// The projection must be applied before drawing so the sprite positions below are read as
		// viewport world units.
		viewport.applyProjection();
		GLES10.glEnable(GL10.GL_BLEND);
		// Standard alpha blending, needed for the per-sprite alpha values used by the tips and
		// overlays.
		GLES10.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		batch.beginBatch(GameAssets.atlas);
		// Background sprite centered at (6, 4), larger than the 12 by 8 view so it covers the
		// edges.
		batch.draw(6f, 4f, 14f, 9f, GameAssets.tallButton);
		
		batch.draw(6f, 0.5f, 12f, 1f, GameAssets.smallButtonG);
		batch.draw(6f, 7.7f, 12f, 0.6f, GameAssets.smallButtonG);
		
		// The left edge of the balance moves left by 0.165 per digit. Example: 1500 has 4 digits,
		// so the text starts at 6 - 0.66 = 5.34 and the coin icon sits at 4.99.
		batch.draw((6f - (("" + SaveData.shopCount).length() * 0.165f)) - 0.35f, 7.7f, 0.32f, 0.4f, GameAssets.iconA);
		GameAssets.animationB.drawText(batch, "" + SaveData.shopCount, 6f - (("" + SaveData.shopCount).length() * 0.165f), 7.71f, 0.264f, 0.4f);
		
		// Each tip's offset multiplies 0.165 by its character count (27, 31, 28, 25). A changed
		// message needs its count changed too.
		if (phase == 1f) {
			GameAssets.animationB.drawText(batch, "EVERY 50 RUNS EARN 50 COINS", 6.05f - (27 * 0.165f), 0.5f, 0.33f, 0.5f, fadeAlpha);
		} else if (phase == 2f) {
			// Even phases count fadeAlpha upward, so drawing with 1 - fadeAlpha makes this tip
			// also go from full to zero opacity.
			GameAssets.animationB.drawText(batch, "EVERY 100 RUNS EARN BONUS COINS", 6.05f - (31 * 0.165f), 0.5f, 0.33f, 0.5f, 1 - fadeAlpha);
		} else if (phase == 3f) {
			GameAssets.animationB.drawText(batch, "WIN A MATCH TO EARN 50 COINS", 6.05f - (28 * 0.165f), 0.5f, 0.33f, 0.5f, fadeAlpha);
		} else if (phase == 0f) {
				GameAssets.animationB.drawText(batch, "EVERYDAY EARN BONUS COINS", 6.05f - (25 * 0.165f), 0.5f, 0.33f, 0.5f, 1 - fadeAlpha);
		}
		
		// Each tile draws an item preview, a price plate and a coin icon. After that it shows
		// iconB when the item is equipped, iconPlain when it is owned but not equipped, or its
		// price. The slot index and equipped value checked must match those in handleTouch.
		batch.draw(1.8f, 6.7f, 0.8f, 0.4f, GameAssets.topButtonA);
		batch.draw(1.82f, 5.8f, 1.4f, 0.54f, GameAssets.smallButtonG);
		batch.draw(1.33f, 5.8f, 0.2f, 0.25f, GameAssets.iconA);
		if (SaveData.shopOwned[0] == 1) {
			if (SaveData.equippedTop == 4) {
				batch.draw(1.92f, 5.8f, 0.48f, 0.6f, GameAssets.iconB);
			} else {
				batch.draw(1.92f, 5.8f, 0.48f, 0.6f, GameAssets.iconPlain);
			}
		} else {
			// The displayed price is a literal and must be kept equal to the price tested in
			// handleTouch.
			GameAssets.animationB.drawText(batch, "  100", 1.31f, 5.8f, 0.2f, 0.3f);
		}
		
		batch.draw(3.8f, 6.7f, 0.8f, 0.4f, GameAssets.topButtonB);
		batch.draw(3.82f, 5.8f, 1.4f, 0.54f, GameAssets.smallButtonG);
		batch.draw(3.33f, 5.8f, 0.2f, 0.25f, GameAssets.iconA);
		if (SaveData.shopOwned[1] == 1) {
			if (SaveData.equippedTop == 1) {
				batch.draw(3.92f, 5.8f, 0.48f, 0.6f, GameAssets.iconB);
			} else {
				batch.draw(3.92f, 5.8f, 0.48f, 0.6f, GameAssets.iconPlain);
			}
		} else {
			GameAssets.animationB.drawText(batch, "  500", 3.31f, 5.8f, 0.2f, 0.3f);
		}
		
		batch.draw(5.8f, 6.7f, 0.8f, 0.4f, GameAssets.topButtonC);
		batch.draw(5.82f, 5.8f, 1.4f, 0.54f, GameAssets.smallButtonG);
		batch.draw(5.33f, 5.8f, 0.2f, 0.25f, GameAssets.iconA);
		if (SaveData.shopOwned[2] == 1) {
			if (SaveData.equippedTop == 2) {
				batch.draw(5.92f, 5.8f, 0.48f, 0.6f, GameAssets.iconB);
			} else {
				batch.draw(5.92f, 5.8f, 0.48f, 0.6f, GameAssets.iconPlain);
			}
		} else {
			GameAssets.animationB.drawText(batch, "  1000", 5.31f, 5.8f, 0.2f, 0.3f);
		}
		
		batch.draw(7.8f, 6.7f, 0.8f, 0.4f, GameAssets.topButtonD);
		batch.draw(7.82f, 5.8f, 1.4f, 0.54f, GameAssets.smallButtonG);
		batch.draw(7.33f, 5.8f, 0.2f, 0.25f, GameAssets.iconA);
		if (SaveData.shopOwned[3] == 1) {
			if (SaveData.equippedTop == 3) {
				batch.draw(7.92f, 5.8f, 0.48f, 0.6f, GameAssets.iconB);
			} else {
				batch.draw(7.92f, 5.8f, 0.48f, 0.6f, GameAssets.iconPlain);
			}
		} else {
			GameAssets.animationB.drawText(batch, "  2000", 7.31f, 5.8f, 0.2f, 0.3f);
		}
		
		// Slots 4 to 6 preview their pillar sprites rotated by 45 degrees instead of a button
		// sprite.
		batch.drawRotated(9.4f, 7.0f, 0.22f, 2f, 45f, GameAssets.pillarLeft);
		batch.draw(9.82f, 5.8f, 1.4f, 0.54f, GameAssets.smallButtonG);
		batch.draw(9.33f, 5.8f, 0.2f, 0.25f, GameAssets.iconA);
		if (SaveData.shopOwned[4] == 1) {
			if (SaveData.equippedPillar == 1) {
				batch.draw(9.92f, 5.8f, 0.48f, 0.6f, GameAssets.iconB);
			} else {
				batch.draw(9.92f, 5.8f, 0.48f, 0.6f, GameAssets.iconPlain);
			}
		} else {
			GameAssets.animationB.drawText(batch, "  3000", 9.31f, 5.8f, 0.2f, 0.3f);
		}
		
		batch.drawRotated(1.4f, 5f, 0.22f, 2f, 45f, GameAssets.pillarMiddle);
		batch.draw(1.82f, 3.8f, 1.4f, 0.54f, GameAssets.smallButtonG);
		batch.draw(1.33f, 3.8f, 0.2f, 0.25f, GameAssets.iconA);
		if (SaveData.shopOwned[5] == 1) {
			if (SaveData.equippedPillar == 2) {
				batch.draw(1.92f, 3.8f, 0.48f, 0.6f, GameAssets.iconB);
			} else {
				batch.draw(1.92f, 3.8f, 0.48f, 0.6f, GameAssets.iconPlain);
			}
		} else {
			GameAssets.animationB.drawText(batch, "  4000", 1.31f, 3.8f, 0.2f, 0.3f);
		}
		
		batch.drawRotated(3.4f, 5f, 0.22f, 2f, 45f, GameAssets.pillarRight);
		batch.draw(3.82f, 3.8f, 1.4f, 0.54f, GameAssets.smallButtonG);
		batch.draw(3.33f, 3.8f, 0.2f, 0.25f, GameAssets.iconA);
		if (SaveData.shopOwned[6] == 1) {
			if (SaveData.equippedPillar == 3) {
				batch.draw(3.92f, 3.8f, 0.48f, 0.6f, GameAssets.iconB);
			} else {
				batch.draw(3.92f, 3.8f, 0.48f, 0.6f, GameAssets.iconPlain);
			}
		} else {
			GameAssets.animationB.drawText(batch, "  5000", 3.31f, 3.8f, 0.2f, 0.3f);
		}
		
		// Slots 7 to 10 reuse the top-row preview sprites and add a small minusButton sprite to
		// each.
		batch.draw(5.8f, 4.7f, 0.8f, 0.4f, GameAssets.topButtonA);
		batch.draw(6.1f, 4.36f, 0.15f, 0.16f, GameAssets.minusButton);
		batch.draw(5.82f, 3.8f, 1.4f, 0.54f, GameAssets.smallButtonG);
		batch.draw(5.33f, 3.8f, 0.2f, 0.25f, GameAssets.iconA);
		if (SaveData.shopOwned[7] == 1) {
			if (SaveData.equippedTopAlt == 4) {
				batch.draw(5.92f, 3.8f, 0.48f, 0.6f, GameAssets.iconB);
			} else {
				batch.draw(5.92f, 3.8f, 0.48f, 0.6f, GameAssets.iconPlain);
			}
		} else {
			GameAssets.animationB.drawText(batch, "  100 ", 5.31f, 3.8f, 0.2f, 0.3f);
		}
		
		batch.draw(7.8f, 4.7f, 0.8f, 0.4f, GameAssets.topButtonB);
		batch.draw(8.1f, 4.36f, 0.15f, 0.16f, GameAssets.minusButton);
		batch.draw(7.82f, 3.8f, 1.4f, 0.54f, GameAssets.smallButtonG);
		batch.draw(7.33f, 3.8f, 0.2f, 0.25f, GameAssets.iconA);
		if (SaveData.shopOwned[8] == 1) {
			if (SaveData.equippedTopAlt == 1) {
				batch.draw(7.92f, 3.8f, 0.48f, 0.6f, GameAssets.iconB);
			} else {
				batch.draw(7.92f, 3.8f, 0.48f, 0.6f, GameAssets.iconPlain);
			}
		} else {
			GameAssets.animationB.drawText(batch, "  500", 7.31f, 3.8f, 0.2f, 0.3f);
		}
		
		batch.draw(9.8f, 4.7f, 0.8f, 0.4f, GameAssets.topButtonC);
		batch.draw(10.1f, 4.36f, 0.15f, 0.16f, GameAssets.minusButton);
		batch.draw(9.82f, 3.8f, 1.4f, 0.54f, GameAssets.smallButtonG);
		batch.draw(9.33f, 3.8f, 0.2f, 0.25f, GameAssets.iconA);
		if (SaveData.shopOwned[9] == 1) {
			if (SaveData.equippedTopAlt == 2) {
				batch.draw(9.92f, 3.8f, 0.48f, 0.6f, GameAssets.iconB);
			} else {
				batch.draw(9.92f, 3.8f, 0.48f, 0.6f, GameAssets.iconPlain);
			}
		} else {
			GameAssets.animationB.drawText(batch, "  1000", 9.31f, 3.8f, 0.2f, 0.3f);
		}
		
		batch.draw(1.8f, 2.7f, 0.8f, 0.4f, GameAssets.topButtonD);
		batch.draw(2.1f, 2.36f, 0.15f, 0.16f, GameAssets.minusButton);
		batch.draw(1.82f, 1.8f, 1.4f, 0.54f, GameAssets.smallButtonG);
		batch.draw(1.33f, 1.8f, 0.2f, 0.25f, GameAssets.iconA);
		if (SaveData.shopOwned[10] == 1) {
			if (SaveData.equippedTopAlt == 3) {
				batch.draw(1.92f, 1.8f, 0.48f, 0.6f, GameAssets.iconB);
			} else {
				batch.draw(1.92f, 1.8f, 0.48f, 0.6f, GameAssets.iconPlain);
			}
		} else {
			GameAssets.animationB.drawText(batch, "  2000", 1.31f, 1.8f, 0.2f, 0.3f);
		}
		
		// Slots 11 to 13 use previews rotated by -10 degrees.
		batch.drawRotated(3.8f, 2.7f, 0.8f, 0.4f, -10f, GameAssets.menuOptionA);
		batch.draw(4.1f, 2.32f, 0.15f, 0.16f, GameAssets.minusButton);
		batch.draw(3.82f, 1.8f, 1.4f, 0.54f, GameAssets.smallButtonG);
		batch.draw(3.33f, 1.8f, 0.2f, 0.25f, GameAssets.iconA);
		if (SaveData.shopOwned[11] == 1) {
			if (SaveData.batHandLevel == 1) {
				batch.draw(3.92f, 1.8f, 0.48f, 0.6f, GameAssets.iconB);
			} else {
				batch.draw(3.92f, 1.8f, 0.48f, 0.6f, GameAssets.iconPlain);
			}
		} else {
			GameAssets.animationB.drawText(batch, "  3000", 3.31f, 1.8f, 0.2f, 0.3f);
		}
		
		batch.drawRotated(5.8f, 2.7f, 0.8f, 0.4f, -10f, GameAssets.menuButtonRight);
		batch.draw(6.1f, 2.32f, 0.15f, 0.16f, GameAssets.minusButton);
		batch.draw(5.82f, 1.8f, 1.4f, 0.54f, GameAssets.smallButtonG);
		batch.draw(5.33f, 1.8f, 0.2f, 0.25f, GameAssets.iconA);
		if (SaveData.shopOwned[12] == 1) {
			if (SaveData.batHandLevel == 2) {
				batch.draw(5.92f, 1.8f, 0.48f, 0.6f, GameAssets.iconB);
			} else {
				batch.draw(5.92f, 1.8f, 0.48f, 0.6f, GameAssets.iconPlain);
			}
		} else {
			GameAssets.animationB.drawText(batch, "  4000", 5.31f, 1.8f, 0.2f, 0.3f);
		}
		
		batch.drawRotated(7.8f, 2.7f, 0.8f, 0.4f, -10f, GameAssets.menuButtonLeft);
		batch.draw(8.1f, 2.32f, 0.15f, 0.16f, GameAssets.minusButton);
		batch.draw(7.82f, 1.8f, 1.4f, 0.54f, GameAssets.smallButtonG);
		batch.draw(7.33f, 1.8f, 0.2f, 0.25f, GameAssets.iconA);
		if (SaveData.shopOwned[13] == 1) {
			if (SaveData.batHandLevel == 3) {
				batch.draw(7.92f, 1.8f, 0.48f, 0.6f, GameAssets.iconB);
			} else {
				batch.draw(7.92f, 1.8f, 0.48f, 0.6f, GameAssets.iconPlain);
			}
		} else {
			GameAssets.animationB.drawText(batch, "  5000", 7.31f, 1.8f, 0.2f, 0.3f);
		}
		
		// Slot 14 has only a minusButton preview.
		batch.draw(9.8f, 2.65f, 0.4f, 0.5f, GameAssets.minusButton);
		batch.draw(9.82f, 1.8f, 1.4f, 0.54f, GameAssets.smallButtonG);
		batch.draw(9.33f, 1.8f, 0.2f, 0.25f, GameAssets.iconA);
		if (SaveData.shopOwned[14] == 1) {
			if (SaveData.equippedExtra == 1) {
				batch.draw(9.92f, 1.8f, 0.48f, 0.6f, GameAssets.iconB);
			} else {
				batch.draw(9.92f, 1.8f, 0.48f, 0.6f, GameAssets.iconPlain);
			}
		} else {
			GameAssets.animationB.drawText(batch, "  7000", 9.31f, 1.8f, 0.2f, 0.3f);
		}
		
		// Draws one rotated sprite per active particle, using the positions updated in update.
		if (lBurst.state != 0) {
			for (i = 0; i < lBurst.particleCount; i++) {
				batch.drawRotated(lBurst.positions[i].x, lBurst.positions[i].y, 0.28f, 0.26f, 45f, GameAssets.plusButton);
			}
		}
		
		if (rBurst.state != 0) {
			for (i = 0; i < rBurst.particleCount; i++) {
				batch.drawRotated(rBurst.positions[i].x, rBurst.positions[i].y, 0.28f, 0.26f, 45f, GameAssets.plusButton);
			}
		}
		
		// Uses the same condition that makes update move the marker, so the hint shows only while
		// nothing is owned and the cheapest item is affordable.
		if (empty == true && SaveData.shopCount >= 100) {
			batch.drawRotated(x, y, 0.9f, 1.5f, 30f, GameAssets.iconTall);
		}
		
		// After the first purchase the whole screen is covered, so the flash below is seen against
		// this overlay.
		if (complete == true) {
			batch.draw(6.0f, 4.0f, 14f, 9f, GameAssets.smallButtonG);
		}
		
		// A non-zero darkModeAlpha is used directly as the alpha of a full-screen overlay.
		if (SaveData.darkModeAlpha != 0f) {
			// Drawn after the complete overlay, so both can stack.
			batch.drawSprite(6.0f, 4.0f, 13f, 9f, GameAssets.smallButtonG, SaveData.darkModeAlpha);
		}
		
		// Fades with the animator's progress.
		if (effect.running != 0) {
			batch.drawSprite(6.0f, 4.0f, 14f, 9f, GameAssets.smallButtonG, effect.progress);
		}
		
		// Drawn last, on top of every other layer. Its alpha follows flashAlpha, so the overlay
		// and the text fade out together.
		if (flashAlpha > 0f) {
			batch.drawSprite(6.0f, 4.0f, 14f, 9f, GameAssets.tallButton, flashAlpha);
			if (complete == true) {
				// When this was the first purchase, it shows a preview of slot 0 if that slot is
				// owned, otherwise of slot 7.
				if (SaveData.shopOwned[0] == 1) {
					batch.drawSprite(6.0f, 5.8f, 1.6f, 0.8f, GameAssets.topButtonA, flashAlpha);
				} else {
					if (SaveData.shopOwned[7] == 1) {
						batch.drawSprite(6.0f, 5.8f, 1.6f, 0.8f, GameAssets.topButtonA, flashAlpha);
						batch.drawSprite(6.6f, 4.95f, 0.28f, 0.3f, GameAssets.minusButton, flashAlpha);
					}
				}
				// Each character is 0.75 wide, so subtracting half the text width per character
				// centers it near 6.25. Example: the 8 letters of CONGRATS start at 6.25 - 3 =
				// 3.25.
				GameAssets.animationA.drawText(batch, text, 6.25f - (text.length() * 0.375f), 3.7f, 0.75f, 1.25f, flashAlpha);
			} else {
				GameAssets.animationA.drawText(batch, text, 6.25f - (text.length() * 0.375f), 4f, 0.75f, 1.25f, flashAlpha);
			}
		}
		// Must follow every draw call of the frame so the batch is submitted before blending is
		// turned off.
		batch.endBatch();
		
		GLES10.glDisable(GL10.GL_BLEND);
		} catch (Exception e) {}
	}
	
	@Override
	public void onTap() {
		// Only sets the flag; the screen switch itself happens in the next update.
		exit = true;
	}
	
	@Override
	public void onPause() {}
	
	@Override
	public void onResume() {}
	
	@Override
	public void onDestroy() {}
}
