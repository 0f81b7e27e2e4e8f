/*
 * Draws one frame of the cricket scene into a sprite batch over OpenGL ES 1.0 and keeps the camera
 * on the ball. update moves the camera after wicketBody while a delivery is in phase 0, sets
 * scrollX from the camera centre and then calls draw, so a frame reached through update draws with
 * that frame's scrollX. draw turns on alpha blending, opens one batch on the texture atlas, adds
 * every layer in a fixed order, closes the batch and turns blending off. The batsman and bowler
 * sections hand off to the part helpers, which pick equipment sprites from SaveData and GameEngine
 * levels according to turnState and coinCount.
 */
package com.bravevan.cricketblack;

import android.opengl.GLES10;

import app.game.SaveData;
import graphics.SpriteBatch;
import graphics.ViewCamera;
import math.Vector2;
import render.GLSurface;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

/**
 * Apart from the camera, gl, scrollX and the loop counter, every value drawn is read from
 * gameState, SaveData or GameAssets at call time, so a change in game state shows on the next draw
 * without this class being told.
 */
public class ScreenRenderer {
	/**
	 * Supplies the GL context fetched at the start of draw and is passed to the ViewCamera built
	 * in the constructor.
	 */
	GLSurface glView;
	/**
	 * Reassigned from glView on each draw; the blend calls themselves go through the static GLES10
	 * methods rather than this reference.
	 */
	GL10 gl;
	/**
	 * Built here with the arguments 12 and 8; update writes its centre each followed frame and
	 * reads center.x back to derive scrollX.
	 */
	ViewCamera camera;
	/**
	 * Only read in this class: the methods take body positions, modes, levels and message state
	 * from it, and none of them writes to it.
	 */
	GameEngine gameState;
	/**
	 * Owned by the caller; draw opens it with beginBatch and closes it with endBatch, and the part
	 * helpers only add sprites, so they must run between those two calls.
	 */
	SpriteBatch spriteBatch;
	/**
	 * Loop counter kept as a field and reused by each loop in draw; none of those loops nest, so
	 * sharing it does not make one loop disturb another.
	 */
	int index;
	float speed = 3.0f;
	float startX = 0.0f;
	/**
	 * Horizontal offset of the view: camera.center.x minus 6. Layers meant to stay fixed on screen
	 * add it to their x, while bodies, markers and counters use raw world x and so scroll past.
	 */
	float scrollX;
	float velocityX = 0.0f;
	float velocityY = 0.0f;
	float gravity = 0.0f;
	Random random;
	Vector2 origin;


	/**
	 * Stores the shared surface, batch and game state and builds its own camera. scrollX starts at
	 * 0, so a draw called before any update places the screen-fixed layers as though the view were
	 * unscrolled.
	 */
	public ScreenRenderer(GLSurface glView, SpriteBatch spriteBatch, GameEngine gameState) {

		this.glView 					= glView;
		this.gameState 					= gameState;
		// update clamps the centre x to 6 and rests the centre y at 4, which are half of these two
		// arguments.
		this.camera 					= new ViewCamera(glView, 12.0f, 8.0f);
		this.spriteBatch 				= spriteBatch;
		this.random 					= new Random();
		scrollX 						= 0.0f;
		velocityX 						= 0.0f;
		velocityY 						= 0.0f;
		origin = new Vector2(0,0);

	}



	/**
	 * Runs per frame: positions the camera, applies its projection, derives scrollX and renders
	 * through draw. The camera follows only while ballState is not -1 and deliveryPhase is 0; in
	 * every other state it keeps the centre set on the last followed frame, and the projection and
	 * drawing still run.
	 */
	public void update (float deltaTime) {

		if(gameState.ballState != -1) {

			if (gameState.deliveryPhase == 0) {

				// Keeps the ball 3 units right of the view centre. Example: wicketBody at x 20
				// puts the centre at 17, which gives scrollX 11 further down.
				camera.center.x = gameState.wicketBody.position.x-3.0f;

				// Stops the view scrolling left of centre 6, which holds scrollX at 0 or above on
				// this path. Example: a ball at x 5 gives 2, which is raised to 6.
				if (camera.center.x < 6.0f) {
					camera.center.x = 6.0f;
				}

				// Above height 8 the centre rises with the ball, keeping it 4 above centre; at or
				// below 8 the centre rests at 4. At exactly 8 both formulas give 4, so the view
				// does not jump when the ball crosses that height. Example: ball y 10 gives centre
				// y 6.
				if (gameState.wicketBody.position.y > 8.0f) {
					camera.center.y = gameState.wicketBody.position.y - 8.0f + 4.0f;
				}
				else {
					camera.center.y = 4.0f;
				}
			}
		}

		// Applied before drawing so the batch uses this frame's centre, including frames where the
		// follow block was skipped and the old centre is reused.
		camera.applyProjection();
		// Taken after the clamp, so when the follow path set the centre scrollX is never negative;
		// centre 6 gives 0 and centre 17 gives 11.
		scrollX = camera.center.x - 6.0f;
		// Rendering happens from here, so one call to update is enough to produce a frame.
		draw();

	}



	/**
	 * Picks the batsman's base frame from batsmanBody.mode: modes 0 and 4 use tallPanelA and pass
	 * action 0 to each part helper, every other mode uses tallPanelB with action 1. The base is
	 * drawn at the raw body position with no scrollX, so the batsman moves with the world.
	 */
	public void drawBatsman () { //DRAW BATSMAN
        if (gameState.batsmanBody.mode == 0 || gameState.batsmanBody.mode == 4) {
			spriteBatch.drawSprite(gameState.batsmanBody.position.x, gameState.batsmanBody.position.y,
							1.21f, 3.25f,
							GameAssets.tallPanelA, gameState.playerAlpha);
			// The parts are added after the base panel, body first, then leg, then arm; the action
			// number only shifts each part's offsets to line up with the chosen panel.
			drawBody(0);
			drawLeg(0);
			drawArm(0);

        }
        else {
			// Any mode other than 0 and 4 lands here, including values that no branch in this
			// class names.
			spriteBatch.drawSprite(gameState.batsmanBody.position.x, gameState.batsmanBody.position.y,
						   1.21f, 3.25f,
						   GameAssets.tallPanelB, gameState.playerAlpha);
			drawBody(1);
			drawLeg(1);
			drawArm(1);
        }
	} 



	/**
	 * Layers are added to one batch in this order: scoreboards, run markers, particles, batsman
	 * and bowler, ball, popup, counters, then text messages. Layers that add scrollX to x stay
	 * fixed on screen; those that do not are placed in world space. scrollX is whatever update
	 * last set, or 0 before the first update.
	 */
	public void draw() { 

		// gl is refreshed from the surface every frame; the blend setup below goes straight to
		// GLES10.
		gl = glView.getGL();
		// Standard alpha blending, source weighted by its alpha and the existing colour by one
		// minus it, which is what lets playerAlpha and the message alpha values fade sprites.
		GLES10.glEnable(GL10.GL_BLEND);
		GLES10.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		// All sprites added until endBatch go through this one batch bound to GameAssets.atlas.
		spriteBatch.beginBatch(GameAssets.atlas);



		//SCOREBOARD =======================
		
		spriteBatch.draw(6.0f+scrollX, 7.0f-2.4f, 12.5f,6.8f, GameAssets.scoreboard);

		// A second scoreboard sits at y 11.4, 6.8 above the first at 4.6, the same as the 6.8
		// height each is given. Both use x 6 plus scrollX, which equals camera.center.x, so they
		// stay centred on the view.
		spriteBatch.draw(6.0f+scrollX, 7.0f+4.4f, 12.5f,6.8f, GameAssets.scoreboard);



		//RUN MARKERS =====================
        if (gameState.wicketBody.isEnabled == 1) {
			// Run markers are world-space at fixed x 10.1, 30.1, 45.1, 60.1, 70.1 and 80.1. They
			// are drawn only while wicketBody.isEnabled is exactly 1. Each marker is a post, a box above it
			// and a label.
			spriteBatch.draw(10.1f, 0.5f+1.0f, 0.2f, 1.0f, GameAssets.smallButtonG);
			// Each marker is a 0.2 by 1 post at y 1.5, a 1 by 1 box at y 2 and a label at the box
			// position, with 0.5 and 0.7 as the label's last two arguments. Marker x values are
			// raw world coordinates.
			spriteBatch.draw(10.1f, 0.5f+1.5f, 1.0f, 1.0f, GameAssets.backgroundBox);
			GameAssets.animationA.drawText(spriteBatch, "1", 10.1f, 0.5f+1.5f, 0.5f, 0.7f);

			spriteBatch.draw(30.1f, 0.5f+1.0f, 0.2f, 1.0f, GameAssets.smallButtonG);
			spriteBatch.draw(30.1f, 0.5f+1.5f, 1.0f, 1.0f, GameAssets.backgroundBox);
			GameAssets.animationA.drawText(spriteBatch, "2", 30.1f, 0.5f+1.5f, 0.5f, 0.7f);

			spriteBatch.draw(45.1f, 0.5f+1.0f, 0.2f, 1.0f, GameAssets.smallButtonG);
			spriteBatch.draw(45.1f, 0.5f+1.5f, 1.0f, 1.0f, GameAssets.backgroundBox);
			GameAssets.animationA.drawText(spriteBatch, "3", 45.1f, 0.5f+1.5f, 0.5f, 0.7f);

			spriteBatch.draw(60.1f, 0.5f+1.0f, 0.2f, 1.0f, GameAssets.smallButtonG);
			spriteBatch.draw(60.1f, 0.5f+1.5f, 1.0f, 1.0f, GameAssets.backgroundBox);
            // The fourth marker reads "4" when sixHit is 0 and "6" for any other value.
            if (gameState.sixHit == 0) {
				GameAssets.animationA.drawText(spriteBatch, "4", 60.1f, 0.5f+1.5f, 0.5f, 0.7f);
            }
            else {
				GameAssets.animationA.drawText(spriteBatch, "6", 60.1f, 0.5f+1.5f, 0.5f, 0.7f);
            }

			spriteBatch.draw(70.1f, 0.5f+1.0f, 0.2f, 1.0f, GameAssets.smallButtonG);
			spriteBatch.draw(70.1f, 0.5f+1.5f, 1.0f, 1.0f, GameAssets.backgroundBox);
			// The markers at 70.1 and 80.1 show a plusButton sprite inside the box in place of a
			// text label.
			spriteBatch.draw(70.1f, 0.5f+1.5f, 0.41f, 0.48f, GameAssets.plusButton);

			spriteBatch.draw(80.1f, 0.5f+1.0f, 0.2f, 1.0f, GameAssets.smallButtonG);
			spriteBatch.draw(80.1f, 0.5f+1.5f, 1.0f, 1.0f, GameAssets.backgroundBox);
			spriteBatch.draw(80.1f, 0.5f+1.5f, 0.41f, 0.48f, GameAssets.plusButton);
		}



		//PARTICLES ========================
        if (gameState.wicketLeft.launched != 0) {
            // A launched wicketLeft with count 0 draws a single sprite sized progress by distance
            // and turned 90 degrees; with a non-zero count it draws that many fixed 0.28 by 0.26
            // sprites from positions, turned 45 degrees. Every particle x here adds scrollX, so
            // particle positions are taken as relative to the view.
            if (gameState.wicketLeft.count == 0) {
				spriteBatch.drawRotated(gameState.wicketLeft.position.x + scrollX, gameState.wicketLeft.position.y, gameState.wicketLeft.progress,
                                gameState.wicketLeft.distance, 90.0f , GameAssets.plusButton);
            }

            else {
                // Reads positions[0] through positions[count - 1], so count must not exceed the
                // length of positions.
                for (index = 0; index < gameState.wicketLeft.count; index++) {
					spriteBatch.drawRotated(gameState.wicketLeft.positions[index].x + scrollX, gameState.wicketLeft.positions[index].y,
                            0.28f, 0.26f, 45.0f, GameAssets.plusButton);
				}
			}
        }

        if (gameState.wicketRight.launched != 0) {
            // Same two forms as wicketLeft, with the branches in the other order. Here the
            // many-particle form is drawn unrotated.
            if (gameState.wicketRight.count != 0) {
                // The many-particle loop reads wicketRight.positions the same way, so its count
                // must also fit that array.
                for (index = 0; index < gameState.wicketRight.count; index++) {
					spriteBatch.draw(gameState.wicketRight.positions[index].x + scrollX, gameState.wicketRight.positions[index].y,
							0.28f, 0.26f, GameAssets.plusButton);;
                }
            }

            else {
				spriteBatch.drawRotated(gameState.wicketRight.position.x + scrollX, gameState.wicketRight.position.y, gameState.wicketRight.progress,
                              gameState.wicketRight.distance, 90.0f , GameAssets.plusButton);
			}
        }



		// particleA and particleB share one form: while state is non-zero, particleCount sprites
		// from positions, 0.28 by 0.26 and turned 45 degrees, offset by scrollX like the wicket
		// particles.
		if(gameState.particleA.state != 0) {
			for(index = 0; index < gameState.particleA.particleCount; index++) {
				spriteBatch.drawRotated(gameState.particleA.positions[index].x + scrollX, gameState.particleA.positions[index].y,
						0.28f, 0.26f, 45.0f, GameAssets.plusButton);
			}
		}

		if(gameState.particleB.state != 0) {
			for(index = 0; index < gameState.particleB.particleCount; index++) {
				spriteBatch.drawRotated(gameState.particleB.positions[index].x + scrollX, gameState.particleB.positions[index].y,
						0.28f, 0.26f, 45.0f, GameAssets.plusButton);
			}
		}


		


		//BATTER (ANIMATED) =========================
		
		if (gameState.inningsState != 2) {
			
			// Batsman and bowler are both skipped while inningsState is 2. The counters below use the
			// same check.
			drawBatsman();



			//BOWLER =======================
			
			if (gameState.bowlerBody.mode == 0) {
				// Bowler mode 0 reuses the batsman's tallPanelA but with width -1.21 where the
				// batsman uses 1.21; all three bowler modes pass this negative width to their body
				// panels. Modes other than 0, 1 and 2 draw no bowler at all, though the batsman
				// above is still drawn.
				spriteBatch.drawSprite(gameState.bowlerBody.position.x, gameState.bowlerBody.position.y,
							   -1.21f, 3.25f,
							   GameAssets.tallPanelA, gameState.playerAlpha);



				//SIGN =============
				
				if (gameState.ballState == -1 || gameState.deliveryPhase == 1) {
					// The sign shows while no ball is live (ballState -1) or during deliveryPhase
					// 1, offset 0.526087 left and 0.1 up from the bowler and tilted -10 degrees.
					spriteBatch.drawFadedRotatedSprite(gameState.bowlerBody.position.x-0.526087f, gameState.bowlerBody.position.y+0.1f,
                                    -0.93076926f, 0.65f, -10.0f,
							        GameAssets.smallSign, gameState.playerAlpha);
				}
				// Mode 0 pairs pads action 0 with bat-hand action 0; each other frame passes its
				// own pair so the parts sit on that frame.
				drawPads(0);
				drawBatHand(0);
			}

			else if (gameState.bowlerBody.mode == 1) {
				spriteBatch.drawSprite(gameState.bowlerBody.position.x, gameState.bowlerBody.position.y,
						-1.21f, 3.25f,
								GameAssets.tallPanelB, gameState.playerAlpha);

				// Exact float comparison: only ramp equal to 4.0 picks sidePanelA, and any other
				// value, including one very close to 4, gives sidePanelC. Both are turned by
				// spinAngle plus 250 degrees and sit 0.2 above the bowler.
				if (gameState.bowlerBody.ramp == 4.0f) {
					spriteBatch.drawFadedRotatedSprite(gameState.bowlerBody.position.x, gameState.bowlerBody.position.y+0.2f,
									-0.3025f, 2.925f, gameState.bowlerBody.spinAngle+250.0f,
							        GameAssets.sidePanelA, gameState.playerAlpha);
				}

				else {
					spriteBatch.drawFadedRotatedSprite(gameState.bowlerBody.position.x, gameState.bowlerBody.position.y+0.2f,
									-0.3025f, 2.925f, gameState.bowlerBody.spinAngle+250.0f,
							        GameAssets.sidePanelC, gameState.playerAlpha);
				}
				// Mode 1 pairs pads action 1 with bat-hand action 3, which drawBatHand handles in
				// its final branch along with every value other than 0, 1 and 2.
				drawPads(1);
				drawBatHand(3);
			}

			else if (gameState.bowlerBody.mode == 2) {
                // Alternates frames every 2 units of x: (int)(x / 2) truncates, so x 5 gives 2,
                // even, tallPanelD, and x 3 gives 1, odd, tallPanelE. Truncation toward zero and
                // Java's signed % make the band around 0 wider: every x strictly between -2 and 2
                // gives 0 and picks tallPanelD, while x -3 gives -1, and -1 % 2 is -1, so
                // tallPanelE.
                if ((int)(gameState.bowlerBody.position.x/2.0f) % 2 == 0) {
					spriteBatch.drawSprite(gameState.bowlerBody.position.x, gameState.bowlerBody.position.y,
								    -1.21f, 3.25f,
						GameAssets.tallPanelD, gameState.playerAlpha);



					//SIGN =========
					
					spriteBatch.drawFadedRotatedSprite(gameState.bowlerBody.position.x-0.7117647f, gameState.bowlerBody.position.y+0.1f,
									-0.93076926f, 0.65f, -10.0f,
							        GameAssets.smallSign, gameState.playerAlpha);
					// Frame D uses pads action 2 and bat-hand action 1; frame E below uses pads
					// action 3 and bat-hand action 2.
					drawPads(2);
					drawBatHand(1);
				}

				else {
					// Frame E places its sign 0.67222226 left and 0.2 up, against 0.7117647 left
					// and 0.1 up in frame D; size and tilt are the same.
					spriteBatch.drawSprite(gameState.bowlerBody.position.x, gameState.bowlerBody.position.y,
							-1.21f, 3.25f,
							GameAssets.tallPanelE, gameState.playerAlpha);



					//SIGN =========
					
					spriteBatch.drawFadedRotatedSprite(gameState.bowlerBody.position.x-0.67222226f, gameState.bowlerBody.position.y+0.2f, -0.93076926f, 0.65f, -10.0f,
							GameAssets.smallSign, gameState.playerAlpha);
					drawPads(3);
					drawBatHand(2);
				}
			}
		}

		//BALL ========================
		
		if (gameState.wicketBody.isMoving == 1) {

            // Only reached while wicketBody.isMoving is 1. The ball is drawn at 0.34 instead of
            // 0.2 when SaveData.equippedExtra is 1 on turn 0, or when activeBonusC is 1 on turn 1.
            if ((SaveData.equippedExtra == 1 && gameState.turnState == 0) || (gameState.turnState == 1 && gameState.activeBonusC == 1)) {
				spriteBatch.drawSprite(gameState.wicketBody.position.x, gameState.wicketBody.position.y,
                              0.34f, 0.34f,
						      GameAssets.minusButton, gameState.playerAlpha);
            }

            else {
				// Both ball sizes use the raw wicketBody position with no scrollX, the same point
				// update keeps 3 units right of the camera centre.
				spriteBatch.drawSprite(gameState.wicketBody.position.x, gameState.wicketBody.position.y,
                              0.2f, 0.2f,
						      GameAssets.minusButton, gameState.playerAlpha);
            }
		}



		//+1 / -1 POPUP ================
		
		if (gameState.umpire.active != 0) {

			// umpire.spare 0 shows "-1"; any other value shows "+1". The text is placed 1.2 units
			// right of fieldLayout, not wicketBody. umpire.height / 2 and umpire.width fill the
			// two size arguments that the run markers set to 0.5 and 0.7.
			if (gameState.umpire.spare == 0) {
                GameAssets.animationA.drawText(spriteBatch, "-1", gameState.fieldLayout.position.x+1.2f,
                        gameState.fieldLayout.position.y, gameState.umpire.height/2.0f, gameState.umpire.width);
			}

			else {
                GameAssets.animationA.drawText(spriteBatch, "+1", gameState.fieldLayout.position.x+1.2f,
                        gameState.fieldLayout.position.y, gameState.umpire.height/2.0f, gameState.umpire.width);
			}


		}


		//COUNTERS =========================
		
		if (gameState.ballState != -1 && gameState.inningsState != 2) {

			// Twenty 0.7 by 0.7 boxes at world x 0.1, 5.1 and so on up to 95.1 (0.1 + 19 × 5),
			// along y 1. They take no scrollX, so they scroll with the field, and they show only
			// while a ball is live and inningsState is not 2.
			for (index = 0; index < 20; index++) {
				spriteBatch.draw(0.1f+index*5, 1.0f, 0.7f, 0.7f, GameAssets.smallButtonG);
			}

		}

		


		//TEXT MESSAGES ========================
		
		if (gameState.tapMessages.state != 0) {
            // style decides placement and fade: 0 is world space at full alpha, 1 is screen-fixed
            // at half alpha, 2 is screen-fixed behind a backdrop and shown only while tutorialStep
            // is 0. Any other style draws nothing.
            if (gameState.tapMessages.style == 0) {
                GameAssets.animationA.drawText(spriteBatch, gameState.tapMessages.text,
                        gameState.tapMessages.position.x, gameState.tapMessages.position.y, gameState.tapMessages.width, gameState.tapMessages.height, gameState.tapMessages.alpha);

            }

            else if (gameState.tapMessages.style == 1) {
                GameAssets.animationA.drawText(spriteBatch, gameState.tapMessages.text,
                        gameState.tapMessages.position.x+scrollX, gameState.tapMessages.position.y, gameState.tapMessages.width, gameState.tapMessages.height, gameState.tapMessages.alpha*0.5f);

            }

			else if (gameState.tapMessages.style == 2) {

                 if (SaveData.tutorialStep == 0) {
				     // Backdrop 3.6 wide and 0.25 taller than the text, shifted 1.325 right of the
				     // text position, at 0.7 of the message alpha; it is added before the text, so
				     // the text follows it in the batch.
				     spriteBatch.drawSprite(1.325f+(scrollX+gameState.tapMessages.position.x),
								   gameState.tapMessages.position.y,
					               3.6f,
					               gameState.tapMessages.height+0.25f,
							       GameAssets.smallButtonG,
							       gameState.tapMessages.alpha*0.7f);



                    // The only label in this class drawn with animationB; every other text uses
                    // animationA.
                    GameAssets.animationB.drawText(spriteBatch, gameState.tapMessages.text,
							             gameState.tapMessages.position.x+scrollX, gameState.tapMessages.position.y,
						                 gameState.tapMessages.width, gameState.tapMessages.height,
								         gameState.tapMessages.alpha*0.7f);
                }

            }
        }


		// tapMessagesAlt is hidden entirely unless SaveData.tutorialStep is 0, whatever its state
		// and style.
		if (gameState.tapMessagesAlt.state != 0) {

			if (SaveData.tutorialStep == 0) {

                // Style 0 is world space at full alpha; any other style value is screen-fixed
                // through scrollX and drawn at 0.7 of its alpha.
                if (gameState.tapMessagesAlt.style == 0) {
					GameAssets.animationA.drawText(spriteBatch, gameState.tapMessagesAlt.text,
							gameState.tapMessagesAlt.position.x, gameState.tapMessagesAlt.position.y,
							gameState.tapMessagesAlt.width, gameState.tapMessagesAlt.height,
							gameState.tapMessagesAlt.alpha);
                }

                else {
					GameAssets.animationA.drawText(spriteBatch, gameState.tapMessagesAlt.text,
							gameState.tapMessagesAlt.position.x+scrollX, gameState.tapMessagesAlt.position.y,
                            gameState.tapMessagesAlt.width, gameState.tapMessagesAlt.height,
							gameState.tapMessagesAlt.alpha*0.7f);
				}

            }
		}
		// endBatch comes before glDisable, so whatever the batch sends to GL when it closes is
		// still blended.
		spriteBatch.endBatch();



		//DISABLE BLEND ========================
		
		GLES10.glDisable(GL10.GL_BLEND);


	} 



	/**
	 * Draws the bowler's bat-hand item at y + 1.465 (1.625 - 0.16), 1.148 by 0.6 and turned -5
	 * degrees. The action only moves x: 0 gives +0.3, 1 gives +0.01, 2 gives +0.08, any other
	 * value -0.03. Tiers read a level: 1 or less gives menuOptionA, 2 gives menuButtonRight, above
	 * 2 gives menuButtonLeft.
	 */
	public void drawBatHand(int action) {
        if (action == 0) {
            // The gate passes on turn 1 with batHandLevel above 0, or on turn 0 either with
            // batHandLevel above 0 and coinCount not 4, or with altCount above 0 and coinCount 2
            // or 4. A turnState other than 0 or 1 never passes, and nothing is drawn.
            if (((SaveData.batHandLevel > 0 && gameState.turnState == 0 && SaveData.coinCount != 4) || (SaveData.batHandLevel > 0 && gameState.turnState == 1)) || (gameState.altCount > 0 && gameState.turnState == 0 && (SaveData.coinCount == 2 || SaveData.coinCount == 4))) {
                if (gameState.turnState == 0) {
                    // On turn 0, coinCount 4 switches the tier source to altCount; any other
                    // coinCount reads batHandLevel. Example: coinCount 2, batHandLevel 0, altCount
                    // 3 passes the gate through altCount, yet this branch reads batHandLevel 0 and
                    // draws menuOptionA.
                    if (SaveData.coinCount != 4) {
                        if (SaveData.batHandLevel <= 1) {
							spriteBatch.drawFadedRotatedSprite(gameState.bowlerBody.position.x+0.3f, gameState.bowlerBody.position.y+1.625f-0.16f,
									1.148f, 0.6f,
									-5.0f, GameAssets.menuOptionA, gameState.playerAlpha);
                        }

                        else if (SaveData.batHandLevel <= 2) {
							spriteBatch.drawFadedRotatedSprite(gameState.bowlerBody.position.x+0.3f, gameState.bowlerBody.position.y+1.625f-0.16f,
									1.148f, 0.6f,
									-5.0f, GameAssets.menuButtonRight, gameState.playerAlpha);
                        }

                        else {
							spriteBatch.drawFadedRotatedSprite(gameState.bowlerBody.position.x+0.3f, gameState.bowlerBody.position.y+1.625f-0.16f,
									1.148f, 0.6f,
									-5.0f, GameAssets.menuButtonLeft, gameState.playerAlpha);
                        }
                    }

                    else {
                        if (gameState.altCount <= 1) {
							spriteBatch.drawFadedRotatedSprite(gameState.bowlerBody.position.x+0.3f, gameState.bowlerBody.position.y+1.625f-0.16f,
									1.148f, 0.6f,
									-5.0f, GameAssets.menuOptionA, gameState.playerAlpha);
                        }

                        else if (gameState.altCount <= 2) {
							spriteBatch.drawFadedRotatedSprite(gameState.bowlerBody.position.x+0.3f, gameState.bowlerBody.position.y+1.625f-0.16f,
									1.148f, 0.6f,
									-5.0f, GameAssets.menuButtonRight, gameState.playerAlpha);
                        }

                        else {
							spriteBatch.drawFadedRotatedSprite(gameState.bowlerBody.position.x+0.3f, gameState.bowlerBody.position.y+1.625f-0.16f,
									1.148f, 0.6f,
									-5.0f, GameAssets.menuButtonLeft, gameState.playerAlpha);
                        }
                    }
                }

                else  {
                    // Only turn 1 gets here, because the gate admits no other turn outside turn 0;
                    // this branch reads batHandLevel and never altCount.
                    if (SaveData.batHandLevel <= 1) {
						spriteBatch.drawFadedRotatedSprite(gameState.bowlerBody.position.x+0.3f, gameState.bowlerBody.position.y+1.625f-0.16f,
									   1.148f, 0.6f,
									  -5.0f, GameAssets.menuOptionA, gameState.playerAlpha);
                    }

                    else if (SaveData.batHandLevel <= 2) {
						spriteBatch.drawFadedRotatedSprite(gameState.bowlerBody.position.x+0.3f, gameState.bowlerBody.position.y+1.625f-0.16f,
									   1.148f, 0.6f,
                					  -5.0f, GameAssets.menuButtonRight, gameState.playerAlpha);
                    }

                    else {
						spriteBatch.drawFadedRotatedSprite(gameState.bowlerBody.position.x+0.3f, gameState.bowlerBody.position.y+1.625f-0.16f,
									   1.148f, 0.6f,
									  -5.0f, GameAssets.menuButtonLeft, gameState.playerAlpha);
                    }
                }
            }
        }

        else if (action == 1) {
            if (((SaveData.batHandLevel > 0 && gameState.turnState == 0 && SaveData.coinCount != 4) || (SaveData.batHandLevel > 0 && gameState.turnState == 1)) || (gameState.altCount > 0 && gameState.turnState == 0 && (SaveData.coinCount == 2 || SaveData.coinCount == 4))) {
                // Same gate and tiers as action 0, with the turn branches tested in the other
                // order and x at +0.01.
                if (gameState.turnState == 1) {
                    if (SaveData.batHandLevel <= 1) {
						spriteBatch.drawFadedRotatedSprite(gameState.bowlerBody.position.x+0.01f, gameState.bowlerBody.position.y+1.625f-0.16f,
									   1.148f, 0.6f,
									  -5.0f, GameAssets.menuOptionA, gameState.playerAlpha);
                    }

                    else if (SaveData.batHandLevel <= 2) {
						spriteBatch.drawFadedRotatedSprite(gameState.bowlerBody.position.x+0.01f, gameState.bowlerBody.position.y+1.625f-0.16f,
									   1.148f, 0.6f,
									  -5.0f, GameAssets.menuButtonRight, gameState.playerAlpha);
                    }

                    else {
						spriteBatch.drawFadedRotatedSprite(gameState.bowlerBody.position.x+0.01f, gameState.bowlerBody.position.y+1.625f-0.16f,
									   1.148f, 0.6f,
									  -5.0f, GameAssets.menuButtonLeft, gameState.playerAlpha);
                    }


                }

                else {
                    if (SaveData.coinCount != 4) {
                        if (SaveData.batHandLevel <= 1) {
							spriteBatch.drawFadedRotatedSprite(gameState.bowlerBody.position.x+0.01f, gameState.bowlerBody.position.y+1.625f-0.16f,
									1.148f, 0.6f,
									-5.0f, GameAssets.menuOptionA, gameState.playerAlpha);
                        }

                        else if (SaveData.batHandLevel <= 2) {
							spriteBatch.drawFadedRotatedSprite(gameState.bowlerBody.position.x+0.01f, gameState.bowlerBody.position.y+1.625f-0.16f,
									1.148f, 0.6f,
									-5.0f, GameAssets.menuButtonRight, gameState.playerAlpha);
                        }

                        else {
							spriteBatch.drawFadedRotatedSprite(gameState.bowlerBody.position.x+0.01f, gameState.bowlerBody.position.y+1.625f-0.16f,
									1.148f, 0.6f,
									-5.0f, GameAssets.menuButtonLeft, gameState.playerAlpha);
                        }
                    }

                    else {
                        if (gameState.altCount <= 1) {
							spriteBatch.drawFadedRotatedSprite(gameState.bowlerBody.position.x+0.01f, gameState.bowlerBody.position.y+1.625f-0.16f,
									1.148f, 0.6f,
									-5.0f, GameAssets.menuOptionA, gameState.playerAlpha);
                        }

                        else if (gameState.altCount <= 2) {
							spriteBatch.drawFadedRotatedSprite(gameState.bowlerBody.position.x+0.01f, gameState.bowlerBody.position.y+1.625f-0.16f,
									1.148f, 0.6f,
									-5.0f, GameAssets.menuButtonRight, gameState.playerAlpha);
                        }

                        else {
							spriteBatch.drawFadedRotatedSprite(gameState.bowlerBody.position.x+0.01f, gameState.bowlerBody.position.y+1.625f-0.16f,
									1.148f, 0.6f,
									-5.0f, GameAssets.menuButtonLeft, gameState.playerAlpha);
                        }
                    }
                }
            }
        }

        else if (action == 2) {
            // Same as action 1 apart from x, which is +0.08 here.
            if (((SaveData.batHandLevel > 0 && gameState.turnState == 0 && SaveData.coinCount != 4) || (SaveData.batHandLevel > 0 && gameState.turnState == 1)) || (gameState.altCount > 0 && gameState.turnState == 0 && (SaveData.coinCount == 2 || SaveData.coinCount == 4))) {
                if (gameState.turnState == 1) {
                    if (SaveData.batHandLevel <= 1) {
						spriteBatch.drawFadedRotatedSprite(gameState.bowlerBody.position.x+0.08f, gameState.bowlerBody.position.y+1.625f-0.16f,
									   1.148f, 0.6f,
									  -5.0f, GameAssets.menuOptionA, gameState.playerAlpha);
                    }

                    else if (SaveData.batHandLevel <= 2) {
						spriteBatch.drawFadedRotatedSprite(gameState.bowlerBody.position.x+0.08f, gameState.bowlerBody.position.y+1.625f-0.16f,
									   1.148f, 0.6f,
									  -5.0f, GameAssets.menuButtonRight, gameState.playerAlpha);
                    }

                    else {
						spriteBatch.drawFadedRotatedSprite(gameState.bowlerBody.position.x+0.08f, gameState.bowlerBody.position.y+1.625f-0.16f,
									   1.148f, 0.6f,
									  -5.0f, GameAssets.menuButtonLeft, gameState.playerAlpha);
                    }


                }

                else {
                    if (SaveData.coinCount != 4) {
                        if (SaveData.batHandLevel <= 1) {
							spriteBatch.drawFadedRotatedSprite(gameState.bowlerBody.position.x+0.08f, gameState.bowlerBody.position.y+1.625f-0.16f,
									1.148f, 0.6f,
									-5.0f, GameAssets.menuOptionA, gameState.playerAlpha);
                        }

                        else if (SaveData.batHandLevel <= 2) {
							spriteBatch.drawFadedRotatedSprite(gameState.bowlerBody.position.x+0.08f, gameState.bowlerBody.position.y+1.625f-0.16f,
									1.148f, 0.6f,
									-5.0f, GameAssets.menuButtonRight, gameState.playerAlpha);
                        }

                        else {
							spriteBatch.drawFadedRotatedSprite(gameState.bowlerBody.position.x+0.08f, gameState.bowlerBody.position.y+1.625f-0.16f,
									1.148f, 0.6f,
									-5.0f, GameAssets.menuButtonLeft, gameState.playerAlpha);
                        }
                    }

                    else {
                        if (gameState.altCount <= 1) {
							spriteBatch.drawFadedRotatedSprite(gameState.bowlerBody.position.x+0.08f, gameState.bowlerBody.position.y+1.625f-0.16f,
									1.148f, 0.6f,
									-5.0f, GameAssets.menuOptionA, gameState.playerAlpha);
                        }

                        else if (gameState.altCount <= 2) {
							spriteBatch.drawFadedRotatedSprite(gameState.bowlerBody.position.x+0.08f, gameState.bowlerBody.position.y+1.625f-0.16f,
									1.148f, 0.6f,
									-5.0f, GameAssets.menuButtonRight, gameState.playerAlpha);
                        }

                        else {
							spriteBatch.drawFadedRotatedSprite(gameState.bowlerBody.position.x+0.08f, gameState.bowlerBody.position.y+1.625f-0.16f,
									1.148f, 0.6f,
									-5.0f, GameAssets.menuButtonLeft, gameState.playerAlpha);
                        }
                    }
                }
            }
        }

        else {
            // Every action other than 0, 1 and 2 lands here, with x at -0.03; the bowler's mode-1
            // frame passes 3.
            if (((SaveData.batHandLevel > 0 && gameState.turnState == 0 && SaveData.coinCount != 4) || (SaveData.batHandLevel > 0 && gameState.turnState == 1)) || (gameState.altCount > 0 && gameState.turnState == 0 && (SaveData.coinCount == 2 || SaveData.coinCount == 4))) {
                if (gameState.turnState == 1) {
                    if (SaveData.batHandLevel <= 1) {
						spriteBatch.drawFadedRotatedSprite(gameState.bowlerBody.position.x-0.03f, gameState.bowlerBody.position.y+1.625f-0.16f,
									   1.148f, 0.6f,
									  -5.0f, GameAssets.menuOptionA, gameState.playerAlpha);
                    }

                    else if (SaveData.batHandLevel <= 2) {
						spriteBatch.drawFadedRotatedSprite(gameState.bowlerBody.position.x-0.03f, gameState.bowlerBody.position.y+1.625f-0.16f,
									   1.148f, 0.6f,
									  -5.0f, GameAssets.menuButtonRight, gameState.playerAlpha);
                    }

                    else {
						spriteBatch.drawFadedRotatedSprite(gameState.bowlerBody.position.x-0.03f, gameState.bowlerBody.position.y+1.625f-0.16f,
									   1.148f, 0.6f,
									  -5.0f, GameAssets.menuButtonLeft, gameState.playerAlpha);
                    }


                }

                else {
                    if (SaveData.coinCount != 4) {
                        if (SaveData.batHandLevel <= 1) {
							spriteBatch.drawFadedRotatedSprite(gameState.bowlerBody.position.x-0.03f, gameState.bowlerBody.position.y+1.625f-0.16f,
									1.148f, 0.6f,
									-5.0f, GameAssets.menuOptionA, gameState.playerAlpha);
                        }

                        else if (SaveData.batHandLevel <= 2) {
							spriteBatch.drawFadedRotatedSprite(gameState.bowlerBody.position.x-0.03f, gameState.bowlerBody.position.y+1.625f-0.16f,
									1.148f, 0.6f,
									-5.0f, GameAssets.menuButtonRight, gameState.playerAlpha);
                        }

                        else {
							spriteBatch.drawFadedRotatedSprite(gameState.bowlerBody.position.x-0.03f, gameState.bowlerBody.position.y+1.625f-0.16f,
									1.148f, 0.6f,
									-5.0f, GameAssets.menuButtonLeft, gameState.playerAlpha);
                        }
                    }

                    else {
                        if (gameState.altCount <= 1) {
							spriteBatch.drawFadedRotatedSprite(gameState.bowlerBody.position.x-0.03f, gameState.bowlerBody.position.y+1.625f-0.16f,
									1.148f, 0.6f,
									-5.0f, GameAssets.menuOptionA, gameState.playerAlpha);
                        }

                        else if (gameState.altCount <= 2) {
							spriteBatch.drawFadedRotatedSprite(gameState.bowlerBody.position.x-0.03f, gameState.bowlerBody.position.y+1.625f-0.16f,
									1.148f, 0.6f,
									-5.0f, GameAssets.menuButtonRight, gameState.playerAlpha);
                        }

                        else {
							spriteBatch.drawFadedRotatedSprite(gameState.bowlerBody.position.x-0.03f, gameState.bowlerBody.position.y+1.625f-0.16f,
									1.148f, 0.6f,
									-5.0f, GameAssets.menuButtonLeft, gameState.playerAlpha);
                        }
                    }
                }
            }
        }

	}



	/**
	 * Draws the bowler's pair of pads. It uses the same turn and coinCount gate as drawBatHand,
	 * applied to equippedTopAlt and altPadsLevel. Level 1 gives topButtonB, 2 topButtonC, 3 topButtonD
	 * and 4 topButtonA. Levels above 4, and actions outside 0 to 3, draw nothing.
	 */
	public void drawPads(int action) {
        if (action == 0) {
            if (((SaveData.equippedTopAlt > 0 && gameState.turnState == 0 && SaveData.coinCount != 4) || (SaveData.equippedTopAlt > 0 && gameState.turnState == 1)) || (gameState.altPadsLevel > 0 && gameState.turnState == 0 && (SaveData.coinCount == 2 || SaveData.coinCount == 4))) {
                // Each tier test repeats the whole gate for one level. With coinCount 2 on turn 0
                // both levels can match, and the lowest matching tier wins: equippedTopAlt 3 with
                // altPadsLevel 1 draws topButtonB.
                if ((SaveData.equippedTopAlt == 1 && gameState.turnState == 0 && SaveData.coinCount != 4) || (SaveData.equippedTopAlt == 1 && gameState.turnState == 1) || (gameState.altPadsLevel == 1 && gameState.turnState == 0 && (SaveData.coinCount == 2 || SaveData.coinCount == 4))) {
                    // Action 0 places two unrotated pads at x - 0.18 and x + 0.345 (-0.605 + 0.425
                    // and 0.605 - 0.26), both at y - 1.345 (-1.625 + 0.28), width -0.44.
                    spriteBatch.drawSprite(gameState.bowlerBody.position.x-0.605f+0.425f,
                           gameState.bowlerBody.position.y-1.625f+0.28f,
							-0.44f, 0.27f,
							GameAssets.topButtonB, gameState.playerAlpha);



                    spriteBatch.drawSprite(gameState.bowlerBody.position.x+0.605f-0.26f,
								   gameState.bowlerBody.position.y-1.625f+0.28f,
                                   -0.44f, 0.27f,
						           GameAssets.topButtonB, gameState.playerAlpha);
                }

                else if ((SaveData.equippedTopAlt == 2 && gameState.turnState == 0 && SaveData.coinCount != 4) || (SaveData.equippedTopAlt == 2 && gameState.turnState == 1) || (gameState.altPadsLevel == 2 && gameState.turnState == 0 && (SaveData.coinCount == 2 || SaveData.coinCount == 4))) {
					spriteBatch.drawSprite(gameState.bowlerBody.position.x-0.605f+0.425f,
                        gameState.bowlerBody.position.y-1.625f+0.28f,
						-0.44f, 0.27f,
						GameAssets.topButtonC, gameState.playerAlpha);



					spriteBatch.drawSprite(gameState.bowlerBody.position.x+0.605f-0.26f,
							gameState.bowlerBody.position.y-1.625f+0.28f,
							-0.44f, 0.27f,
							GameAssets.topButtonC, gameState.playerAlpha);
                }

                else if ((SaveData.equippedTopAlt == 3 && gameState.turnState == 0 && SaveData.coinCount != 4) || (SaveData.equippedTopAlt == 3 && gameState.turnState == 1) || (gameState.altPadsLevel == 3 && gameState.turnState == 0 && (SaveData.coinCount == 2 || SaveData.coinCount == 4))) {
					spriteBatch.drawSprite(gameState.bowlerBody.position.x-0.605f+0.425f,
                        gameState.bowlerBody.position.y-1.625f+0.28f,
						-0.44f, 0.27f,
						GameAssets.topButtonD, gameState.playerAlpha);



					spriteBatch.drawSprite(gameState.bowlerBody.position.x+0.605f-0.26f,
							gameState.bowlerBody.position.y-1.625f+0.28f,
							-0.44f, 0.27f,
							GameAssets.topButtonD, gameState.playerAlpha);
                }

                else if ((SaveData.equippedTopAlt == 4 && gameState.turnState == 0 && SaveData.coinCount != 4) || (SaveData.equippedTopAlt == 4 && gameState.turnState == 1) || (gameState.altPadsLevel == 4 && gameState.turnState == 0 && (SaveData.coinCount == 2 || SaveData.coinCount == 4))) {
					spriteBatch.drawSprite(gameState.bowlerBody.position.x-0.605f+0.425f,
                        gameState.bowlerBody.position.y-1.625f+0.28f,
						-0.44f, 0.27f,
						GameAssets.topButtonA, gameState.playerAlpha);



					spriteBatch.drawSprite(gameState.bowlerBody.position.x+0.605f-0.26f,
							gameState.bowlerBody.position.y-1.625f+0.28f,
							-0.44f, 0.27f,
							GameAssets.topButtonA, gameState.playerAlpha);

                }
            }
        }

        else if (action == 1) {
            // Action 1 turns both pads 5 degrees and spreads them to x - 0.555 and x + 0.365, at
            // the same y - 1.345.
            if (((SaveData.equippedTopAlt > 0 && gameState.turnState == 0 && SaveData.coinCount != 4) || (SaveData.equippedTopAlt > 0 && gameState.turnState == 1)) || (gameState.altPadsLevel > 0 && gameState.turnState == 0 && (SaveData.coinCount == 2 || SaveData.coinCount == 4))) {
                if ((SaveData.equippedTopAlt == 1 && gameState.turnState == 0 && SaveData.coinCount != 4) || (SaveData.equippedTopAlt == 1 && gameState.turnState == 1) || (gameState.altPadsLevel == 1 && gameState.turnState == 0 && (SaveData.coinCount == 2 || SaveData.coinCount == 4))) {
					spriteBatch.drawFadedRotatedSprite(gameState.bowlerBody.position.x-0.605f+0.05f, gameState.bowlerBody.position.y-1.625f+0.28f,
									-0.44f, 0.27f,
									5.0f, GameAssets.topButtonB, gameState.playerAlpha);



					spriteBatch.drawFadedRotatedSprite(gameState.bowlerBody.position.x+0.605f-0.24f, gameState.bowlerBody.position.y-1.625f+0.28f,
									-0.44f, 0.27f,
						            5.0f, GameAssets.topButtonB, gameState.playerAlpha);
                }

                else if ((SaveData.equippedTopAlt == 2 && gameState.turnState == 0 && SaveData.coinCount != 4) || (SaveData.equippedTopAlt == 2 && gameState.turnState == 1) || (gameState.altPadsLevel == 2 && gameState.turnState == 0 && (SaveData.coinCount == 2 || SaveData.coinCount == 4))) {
					spriteBatch.drawFadedRotatedSprite(gameState.bowlerBody.position.x-0.605f+0.05f, gameState.bowlerBody.position.y-1.625f+0.28f,
									-0.44f, 0.27f,
									5.0f, GameAssets.topButtonC, gameState.playerAlpha);



					spriteBatch.drawFadedRotatedSprite(gameState.bowlerBody.position.x+0.605f-0.24f, gameState.bowlerBody.position.y-1.625f+0.28f,
									-0.44f, 0.27f,
									5.0f, GameAssets.topButtonC, gameState.playerAlpha);
                }

                else if ((SaveData.equippedTopAlt == 3 && gameState.turnState == 0 && SaveData.coinCount != 4) || (SaveData.equippedTopAlt == 3 && gameState.turnState == 1) || (gameState.altPadsLevel == 3 && gameState.turnState == 0 && (SaveData.coinCount == 2 || SaveData.coinCount == 4))) {
					spriteBatch.drawFadedRotatedSprite(gameState.bowlerBody.position.x-0.605f+0.05f, gameState.bowlerBody.position.y-1.625f+0.28f,
									-0.44f, 0.27f,
									5.0f, GameAssets.topButtonD, gameState.playerAlpha);



					spriteBatch.drawFadedRotatedSprite(gameState.bowlerBody.position.x+0.605f-0.24f, gameState.bowlerBody.position.y-1.625f+0.28f,
									-0.44f, 0.27f,
									5.0f, GameAssets.topButtonD, gameState.playerAlpha);
                }

                else if ((SaveData.equippedTopAlt == 4 && gameState.turnState == 0 && SaveData.coinCount != 4) || (SaveData.equippedTopAlt == 4 && gameState.turnState == 1) || (gameState.altPadsLevel == 4 && gameState.turnState == 0 && (SaveData.coinCount == 2 || SaveData.coinCount == 4))) {
					spriteBatch.drawFadedRotatedSprite(gameState.bowlerBody.position.x-0.605f+0.05f, gameState.bowlerBody.position.y-1.625f+0.28f,
									-0.44f, 0.27f,
									5.0f, GameAssets.topButtonA, gameState.playerAlpha);



					spriteBatch.drawFadedRotatedSprite(gameState.bowlerBody.position.x+0.605f-0.24f, gameState.bowlerBody.position.y-1.625f+0.28f,
									-0.44f, 0.27f,
									5.0f, GameAssets.topButtonA, gameState.playerAlpha);

                }
            }
        }

        else if (action == 2) {
            // Action 2 keeps the first pad low at x - 0.455 turned 5 degrees, but lifts the second
            // to y - 0.62 at x + 0.605 and turns it -220 degrees.
            if (((SaveData.equippedTopAlt > 0 && gameState.turnState == 0 && SaveData.coinCount != 4) || (SaveData.equippedTopAlt > 0 && gameState.turnState == 1)) || (gameState.altPadsLevel > 0 && gameState.turnState == 0 && (SaveData.coinCount == 2 || SaveData.coinCount == 4))) {
                if ((SaveData.equippedTopAlt == 1 && gameState.turnState == 0 && SaveData.coinCount != 4) || (SaveData.equippedTopAlt == 1 && gameState.turnState == 1) || (gameState.altPadsLevel == 1 && gameState.turnState == 0 && (SaveData.coinCount == 2 || SaveData.coinCount == 4))) {
					spriteBatch.drawFadedRotatedSprite(gameState.bowlerBody.position.x-0.605f+0.15f, gameState.bowlerBody.position.y-1.625f+0.28f,
									-0.44f, 0.27f,
									5.0f, GameAssets.topButtonB, gameState.playerAlpha);



					spriteBatch.drawFadedRotatedSprite(gameState.bowlerBody.position.x+0.605f, gameState.bowlerBody.position.y-0.62f,
									-0.44f, 0.27f,
									-220.0f, GameAssets.topButtonB, gameState.playerAlpha);
                }

                else if ((SaveData.equippedTopAlt == 2 && gameState.turnState == 0 && SaveData.coinCount != 4) || (SaveData.equippedTopAlt == 2 && gameState.turnState == 1) || (gameState.altPadsLevel == 2 && gameState.turnState == 0 && (SaveData.coinCount == 2 || SaveData.coinCount == 4))) {
                    spriteBatch.drawFadedRotatedSprite(gameState.bowlerBody.position.x-0.605f+0.15f, gameState.bowlerBody.position.y-1.625f+0.28f,
							-0.44f, 0.27f,
							5.0f, GameAssets.topButtonC, gameState.playerAlpha);



					spriteBatch.drawFadedRotatedSprite(gameState.bowlerBody.position.x+0.605f, gameState.bowlerBody.position.y-0.62f,
							-0.44f, 0.27f,
							-220.0f, GameAssets.topButtonC, gameState.playerAlpha);
                }

                else if ((SaveData.equippedTopAlt == 3 && gameState.turnState == 0 && SaveData.coinCount != 4) || (SaveData.equippedTopAlt == 3 && gameState.turnState == 1) || (gameState.altPadsLevel == 3 && gameState.turnState == 0 && (SaveData.coinCount == 2 || SaveData.coinCount == 4))) {
                    spriteBatch.drawFadedRotatedSprite(gameState.bowlerBody.position.x-0.605f+0.15f, gameState.bowlerBody.position.y-1.625f+0.28f,
							-0.44f, 0.27f,
							5.0f, GameAssets.topButtonD, gameState.playerAlpha);



					spriteBatch.drawFadedRotatedSprite(gameState.bowlerBody.position.x+0.605f, gameState.bowlerBody.position.y-0.62f,
							-0.44f, 0.27f,
							-220.0f, GameAssets.topButtonD, gameState.playerAlpha);
                }

                else if ((SaveData.equippedTopAlt == 4 && gameState.turnState == 0 && SaveData.coinCount != 4) || (SaveData.equippedTopAlt == 4 && gameState.turnState == 1) || (gameState.altPadsLevel == 4 && gameState.turnState == 0 && (SaveData.coinCount == 2 || SaveData.coinCount == 4))) {
					spriteBatch.drawFadedRotatedSprite(gameState.bowlerBody.position.x-0.605f+0.15f, gameState.bowlerBody.position.y-1.625f+0.28f,
									-0.44f, 0.27f,
						            5.0f, GameAssets.topButtonA, gameState.playerAlpha);



					spriteBatch.drawFadedRotatedSprite(gameState.bowlerBody.position.x+0.605f, gameState.bowlerBody.position.y-0.62f,
									-0.44f, 0.27f,
						            -220.0f, GameAssets.topButtonA, gameState.playerAlpha);
                }
            }
        }

        else if (action == 3) {
            // Action 3 draws the first pad unrotated at x - 0.505, y - 1.275 and the second at x +
            // 0.295, y - 1.365, turned 10 degrees and narrowed to width -0.38.
            if (((SaveData.equippedTopAlt > 0 && gameState.turnState == 0 && SaveData.coinCount != 4) || (SaveData.equippedTopAlt > 0 && gameState.turnState == 1)) || (gameState.altPadsLevel > 0 && gameState.turnState == 0 && (SaveData.coinCount == 2 || SaveData.coinCount == 4))) {
                if ((SaveData.equippedTopAlt == 1 && gameState.turnState == 0 && SaveData.coinCount != 4) || (SaveData.equippedTopAlt == 1 && gameState.turnState == 1) || (gameState.altPadsLevel == 1 && gameState.turnState == 0 && (SaveData.coinCount == 2 || SaveData.coinCount == 4))) {
					spriteBatch.drawSprite(gameState.bowlerBody.position.x-0.605f+0.1f, gameState.bowlerBody.position.y-1.625f+0.35f,
							-0.44f, 0.27f,
									GameAssets.topButtonB, gameState.playerAlpha);



					spriteBatch.drawFadedRotatedSprite(gameState.bowlerBody.position.x+0.605f-0.31f, gameState.bowlerBody.position.y-1.625f+0.26f,
									-0.38f, 0.27f,
									10.0f, GameAssets.topButtonB, gameState.playerAlpha);
                }

                else if ((SaveData.equippedTopAlt == 2 && gameState.turnState == 0 && SaveData.coinCount != 4) || (SaveData.equippedTopAlt == 2 && gameState.turnState == 1) || (gameState.altPadsLevel == 2 && gameState.turnState == 0 && (SaveData.coinCount == 2 || SaveData.coinCount == 4))) {
					spriteBatch.drawSprite(gameState.bowlerBody.position.x-0.605f+0.1f, gameState.bowlerBody.position.y-1.625f+0.35f,
									-0.44f, 0.27f,
									GameAssets.topButtonC, gameState.playerAlpha);



					spriteBatch.drawFadedRotatedSprite(gameState.bowlerBody.position.x+0.605f-0.31f, gameState.bowlerBody.position.y-1.625f+0.26f,
									-0.38f, 0.27f,
						            10.0f, GameAssets.topButtonC, gameState.playerAlpha);
                }

                else if ((SaveData.equippedTopAlt == 3 && gameState.turnState == 0 && SaveData.coinCount != 4) || (SaveData.equippedTopAlt == 3 && gameState.turnState == 1) || (gameState.altPadsLevel == 3 && gameState.turnState == 0 && (SaveData.coinCount == 2 || SaveData.coinCount == 4))) {
					spriteBatch.drawSprite(gameState.bowlerBody.position.x-0.605f+0.1f, gameState.bowlerBody.position.y-1.625f+0.35f,
									-0.44f, 0.27f,
									GameAssets.topButtonD, gameState.playerAlpha);



					spriteBatch.drawFadedRotatedSprite(gameState.bowlerBody.position.x+0.605f-0.31f, gameState.bowlerBody.position.y-1.625f+0.26f,
									-0.38f, 0.27f,
						            10.0f, GameAssets.topButtonD, gameState.playerAlpha);
                }

                else if ((SaveData.equippedTopAlt == 4 && gameState.turnState == 0 && SaveData.coinCount != 4) || (SaveData.equippedTopAlt == 4 && gameState.turnState == 1) || (gameState.altPadsLevel == 4 && gameState.turnState == 0 && (SaveData.coinCount == 2 || SaveData.coinCount == 4))) {
					spriteBatch.drawSprite(gameState.bowlerBody.position.x-0.605f+0.1f, gameState.bowlerBody.position.y-1.625f+0.35f,
									-0.44f, 0.27f,
					                GameAssets.topButtonA, gameState.playerAlpha);



					spriteBatch.drawFadedRotatedSprite(gameState.bowlerBody.position.x+0.605f-0.31f, gameState.bowlerBody.position.y-1.625f+0.26f,
						-0.38f, 0.27f,
						10.0f, GameAssets.topButtonA, gameState.playerAlpha);
                }
            }
        }
	}



	/**
	 * Draws the batsman's body item, 0.3025 by 2.925 at pitch minus 30 degrees. Turn 0 reads
	 * SaveData.equippedPillar with no coinCount test; turn 1 reads altBodyLevel and needs
	 * coinCount 2 or 4. Unlike the leg and arm helpers, a failed gate still draws something:
	 * sidePanelLeft.
	 */
	public void drawBody(int action) {
        if (action == 0) {
            // Tiers: level 1 gives pillarLeft, 2 pillarMiddle, 3 pillarRight, and above 3 adds no
            // body sprite at all. Example: equippedPillar 5 on turn 0 passes the gate and the
            // above-1 test but neither the at-most-2 nor the at-most-3 test, so nothing is added.
            if ((SaveData.equippedPillar > 0 && gameState.turnState == 0) || (gameState.altBodyLevel > 0 && gameState.turnState == 1 && (SaveData.coinCount == 2 || SaveData.coinCount == 4))) {

                // The inner tests omit coinCount; on turn 1 they are only reached after the outer
                // gate has already required coinCount 2 or 4.
                if ((SaveData.equippedPillar > 1 && gameState.turnState == 0) || (gameState.altBodyLevel > 1 && gameState.turnState == 1)) {
                    if ((SaveData.equippedPillar <= 2 && gameState.turnState == 0) || (gameState.altBodyLevel <= 2 && gameState.turnState == 1)) {
                        spriteBatch.drawFadedRotatedSprite(gameState.batsmanBody.position.x-0.41724136f, gameState.batsmanBody.position.y-0.203125f,
								0.3025f, 2.925f, gameState.batsmanBody.pitch+-30.0f,
								GameAssets.pillarMiddle, gameState.playerAlpha);
                    }

                    else if ((SaveData.equippedPillar <= 3 && gameState.turnState == 0) || (gameState.altBodyLevel <= 3 && gameState.turnState == 1)) {
                        spriteBatch.drawFadedRotatedSprite(gameState.batsmanBody.position.x-0.41724136f, gameState.batsmanBody.position.y-0.203125f,
								0.3025f, 2.925f, gameState.batsmanBody.pitch+-30.0f,
								GameAssets.pillarRight, gameState.playerAlpha );
                    }
                }

                else {
					spriteBatch.drawFadedRotatedSprite(gameState.batsmanBody.position.x-0.41724136f, gameState.batsmanBody.position.y-0.203125f,
							0.3025f, 2.925f, gameState.batsmanBody.pitch+-30.0f,
							GameAssets.pillarLeft, gameState.playerAlpha);
                }
            }

            else {
				// Level 0, turn 1 with coinCount other than 2 or 4, and any turnState other than 0
				// and 1 all end here. Example: turn 1, coinCount 3, altBodyLevel 2 draws
				// sidePanelLeft.
				spriteBatch.drawFadedRotatedSprite(gameState.batsmanBody.position.x-0.41724136f, gameState.batsmanBody.position.y-0.203125f,
						0.3025f, 2.925f, gameState.batsmanBody.pitch+-30.0f,
						GameAssets.sidePanelLeft, gameState.playerAlpha);
            }
        }

        else {
            // Action 1 and any other value use offsets +0.17285715 and -0.23214285 in place of
            // action 0's -0.41724136 and -0.203125; the gate and tiers are identical.
            if ((SaveData.equippedPillar > 0 && gameState.turnState == 0) || (gameState.altBodyLevel > 0 && gameState.turnState == 1 && (SaveData.coinCount == 2 || SaveData.coinCount == 4))) {

                if ((SaveData.equippedPillar > 1 && gameState.turnState == 0) || (gameState.altBodyLevel > 1 && gameState.turnState == 1)) {
                    if ((SaveData.equippedPillar <= 2 && gameState.turnState == 0) || (gameState.altBodyLevel <= 2 && gameState.turnState == 1)) {
						spriteBatch.drawFadedRotatedSprite(gameState.batsmanBody.position.x+0.17285715f, gameState.batsmanBody.position.y-0.23214285f,
								0.3025f, 2.925f, gameState.batsmanBody.pitch+-30.0f,
								GameAssets.pillarMiddle, gameState.playerAlpha);
                    }

                    else if ((SaveData.equippedPillar <= 3 && gameState.turnState == 0) || (gameState.altBodyLevel <= 3 && gameState.turnState == 1)) {
						spriteBatch.drawFadedRotatedSprite(gameState.batsmanBody.position.x+0.17285715f, gameState.batsmanBody.position.y-0.23214285f,
								0.3025f, 2.925f, gameState.batsmanBody.pitch+-30.0f,
								GameAssets.pillarRight, gameState.playerAlpha);
                    }
                }

                else {
					spriteBatch.drawFadedRotatedSprite(gameState.batsmanBody.position.x+0.17285715f, gameState.batsmanBody.position.y-0.23214285f,
							0.3025f, 2.925f, gameState.batsmanBody.pitch+-30.0f,
							GameAssets.pillarLeft, gameState.playerAlpha);
                }
            }

            else {
				spriteBatch.drawFadedRotatedSprite(gameState.batsmanBody.position.x+0.17285715f, gameState.batsmanBody.position.y-0.23214285f,
						0.3025f, 2.925f, gameState.batsmanBody.pitch+-30.0f,
						GameAssets.sidePanelLeft, gameState.playerAlpha);
            }

        }
	}



	/**
	 * Draws the batsman's arm item. It is gated like drawBody on batHandLevel and altArmLevel, but
	 * nothing is drawn when the gate fails. Tiers match drawBatHand: 1 or less gives menuOptionA,
	 * 2 gives menuButtonRight, above 2 gives menuButtonLeft. Action 0 puts it at x - 0.05 turned 5
	 * degrees; other actions at x + 0.3 turned 2 degrees.
	 */
	public void drawArm(int action) {
        if (action == 0) {
            // Unlike drawBatHand, turn 0 ignores coinCount here, while turn 1 needs altArmLevel
            // above 0 together with coinCount 2 or 4.
            if ((SaveData.batHandLevel > 0 && gameState.turnState == 0) || (gameState.altArmLevel > 0 && gameState.turnState == 1 && (SaveData.coinCount == 2 || SaveData.coinCount == 4))) {
                // Turn 0 reads SaveData.batHandLevel. Turn 1, the only other value that passes the
                // gate, reads altArmLevel.
                if (gameState.turnState == 0) {
                    if (SaveData.batHandLevel <= 1) {
						spriteBatch.drawFadedRotatedSprite(gameState.batsmanBody.position.x-0.05f, gameState.batsmanBody.position.y+1.625f-0.16f,
								1.148f, 0.6f,
								5.0f, GameAssets.menuOptionA, gameState.playerAlpha);
                    }

                    else if (SaveData.batHandLevel <= 2) {
						spriteBatch.drawFadedRotatedSprite(gameState.batsmanBody.position.x-0.05f, gameState.batsmanBody.position.y+1.625f-0.16f,
								1.148f, 0.6f,
								5.0f, GameAssets.menuButtonRight, gameState.playerAlpha);
                    }

                    else {
						spriteBatch.drawFadedRotatedSprite(gameState.batsmanBody.position.x-0.05f, gameState.batsmanBody.position.y+1.625f-0.16f,
								1.148f, 0.6f,
								5.0f, GameAssets.menuButtonLeft, gameState.playerAlpha);
                    }


                }

                else {
                    if (gameState.altArmLevel <= 1) {
						spriteBatch.drawFadedRotatedSprite(gameState.batsmanBody.position.x-0.05f, gameState.batsmanBody.position.y+1.625f-0.16f,
								1.148f, 0.6f,
								5.0f, GameAssets.menuOptionA, gameState.playerAlpha);
                    }

                    else if (gameState.altArmLevel <= 2) {
						spriteBatch.drawFadedRotatedSprite(gameState.batsmanBody.position.x-0.05f, gameState.batsmanBody.position.y+1.625f-0.16f,
								1.148f, 0.6f,
								5.0f, GameAssets.menuButtonRight, gameState.playerAlpha);
                    }

                    else {
						spriteBatch.drawFadedRotatedSprite(gameState.batsmanBody.position.x-0.05f, gameState.batsmanBody.position.y+1.625f-0.16f,
								1.148f, 0.6f,
								5.0f, GameAssets.menuButtonLeft, gameState.playerAlpha);
                    }
                }
            }
        }

        else {
            // Same gate and tiers as action 0; only the x offset, +0.3, and the angle, 2 degrees,
            // change.
            if ((SaveData.batHandLevel > 0 && gameState.turnState == 0) || (gameState.altArmLevel > 0 && gameState.turnState == 1 && (SaveData.coinCount == 2 || SaveData.coinCount == 4))) {
                if (gameState.turnState == 0) {
                    if (SaveData.batHandLevel <= 1) {
						spriteBatch.drawFadedRotatedSprite(gameState.batsmanBody.position.x+0.3f, gameState.batsmanBody.position.y+1.625f-0.16f,
								1.148f, 0.6f,
								2.0f, GameAssets.menuOptionA, gameState.playerAlpha);
                    }

                    else if (SaveData.batHandLevel <= 2) {
						spriteBatch.drawFadedRotatedSprite(gameState.batsmanBody.position.x+0.3f, gameState.batsmanBody.position.y+1.625f-0.16f,
								1.148f, 0.6f,
								2.0f, GameAssets.menuButtonRight, gameState.playerAlpha);
                    }

                    else {
						spriteBatch.drawFadedRotatedSprite(gameState.batsmanBody.position.x+0.3f, gameState.batsmanBody.position.y+1.625f-0.16f,
								1.148f, 0.6f,
								2.0f, GameAssets.menuButtonLeft, gameState.playerAlpha);
                    }
                }

                else {
                    if (gameState.altArmLevel <= 1) {
						spriteBatch.drawFadedRotatedSprite(gameState.batsmanBody.position.x+0.3f, gameState.batsmanBody.position.y+1.625f-0.16f,
								1.148f, 0.6f,
								2.0f, GameAssets.menuOptionA, gameState.playerAlpha);
                    }

                    else if (gameState.altArmLevel <= 2) {
						spriteBatch.drawFadedRotatedSprite(gameState.batsmanBody.position.x+0.3f, gameState.batsmanBody.position.y+1.625f-0.16f,
								1.148f, 0.6f,
								2.0f, GameAssets.menuButtonRight, gameState.playerAlpha);
                    }

                    else {
						spriteBatch.drawFadedRotatedSprite(gameState.batsmanBody.position.x+0.3f, gameState.batsmanBody.position.y+1.625f-0.16f,
								1.148f, 0.6f,
								2.0f, GameAssets.menuButtonLeft, gameState.playerAlpha);
                    }
                }
            }
        }

	}


	/**
	 * Draws a pair of leg items for the batsman, 0.44 by 0.27 turned 5 degrees at y - 1.345. Turn
	 * 0 reads SaveData.equippedTop; turn 1 reads altLegLevel and needs coinCount 2 or 4. When the
	 * gate fails nothing is drawn. Level 1 gives topButtonB, 2 topButtonC, 3 topButtonD, 4
	 * topButtonA and above 4 nothing, the same order drawPads uses.
	 */
	public void drawLeg(int action) {
        if (action == 0) {
            if ((SaveData.equippedTop > 0 && gameState.turnState == 0) || (gameState.altLegLevel > 0 && gameState.turnState == 1 && (SaveData.coinCount == 2 || SaveData.coinCount == 4))) {
                if ((SaveData.equippedTop > 1 && gameState.turnState == 0) || (gameState.altLegLevel > 1 && gameState.turnState == 1)) {
                    if ((SaveData.equippedTop <= 2 && gameState.turnState == 0) || (gameState.altLegLevel <= 2 && gameState.turnState == 1)) {
						// Action 0 puts the pair at x - 0.33 and x + 0.195 (-0.605 + 0.275 and
						// 0.605 - 0.41).
						spriteBatch.drawFadedRotatedSprite(gameState.batsmanBody.position.x-0.605f+0.275f, gameState.batsmanBody.position.y-1.625f+0.28f,
								0.44f, 0.27f,
								5.0f, GameAssets.topButtonC, gameState.playerAlpha);



						spriteBatch.drawFadedRotatedSprite(gameState.batsmanBody.position.x+0.605f-0.41f, gameState.batsmanBody.position.y-1.625f+0.28f,
								0.44f, 0.27f,
								5.0f, GameAssets.topButtonC, gameState.playerAlpha);
                    }

                    else if ((SaveData.equippedTop <= 3 && gameState.turnState == 0) || (gameState.altLegLevel <= 3 && gameState.turnState == 1)) {
						spriteBatch.drawFadedRotatedSprite(gameState.batsmanBody.position.x-0.605f+0.275f, gameState.batsmanBody.position.y-1.625f+0.28f,
								0.44f, 0.27f,
								5.0f, GameAssets.topButtonD, gameState.playerAlpha);



						spriteBatch.drawFadedRotatedSprite(gameState.batsmanBody.position.x+0.605f-0.41f, gameState.batsmanBody.position.y-1.625f+0.28f,
								0.44f, 0.27f,
								5.0f, GameAssets.topButtonD, gameState.playerAlpha);
                    }

                    else if ((SaveData.equippedTop <= 4 && gameState.turnState == 0) || (gameState.altLegLevel <= 4 && gameState.turnState == 1)) {
						spriteBatch.drawFadedRotatedSprite(gameState.batsmanBody.position.x-0.605f+0.275f, gameState.batsmanBody.position.y-1.625f+0.28f,
								0.44f, 0.27f,
								5.0f, GameAssets.topButtonA, gameState.playerAlpha);



						spriteBatch.drawFadedRotatedSprite(gameState.batsmanBody.position.x+0.605f-0.41f, gameState.batsmanBody.position.y-1.625f+0.28f,
								0.44f, 0.27f,
								5.0f, GameAssets.topButtonA, gameState.playerAlpha);
                    }
                }

                else {
					// Level 1 fails the above-1 test and comes here, drawing topButtonB.
					spriteBatch.drawFadedRotatedSprite(gameState.batsmanBody.position.x-0.605f+0.275f, gameState.batsmanBody.position.y-1.625f+0.28f,
							0.44f, 0.27f,
							5.0f, GameAssets.topButtonB, gameState.playerAlpha);



					spriteBatch.drawFadedRotatedSprite(gameState.batsmanBody.position.x+0.605f-0.41f, gameState.batsmanBody.position.y-1.625f+0.28f,
							0.44f, 0.27f,
							5.0f, GameAssets.topButtonB, gameState.playerAlpha);
                }

            }
        }

        else {
            // Any action other than 0 uses x - 0.355 and x + 0.565, placing the second item well
            // right of action 0's + 0.195.
            if ((SaveData.equippedTop > 0 && gameState.turnState == 0) || (gameState.altLegLevel > 0 && gameState.turnState == 1 && (SaveData.coinCount == 2 || SaveData.coinCount == 4))) {
                if ((SaveData.equippedTop > 1 && gameState.turnState == 0) || (gameState.altLegLevel > 1 && gameState.turnState == 1)) {
                    if ((SaveData.equippedTop <= 2 && gameState.turnState == 0) || (gameState.altLegLevel <= 2 && gameState.turnState == 1)) {
						spriteBatch.drawFadedRotatedSprite(gameState.batsmanBody.position.x-0.605f+0.25f, gameState.batsmanBody.position.y-1.625f+0.28f,
								0.44f, 0.27f,
								5.0f, GameAssets.topButtonC, gameState.playerAlpha);



						spriteBatch.drawFadedRotatedSprite(gameState.batsmanBody.position.x+0.605f-0.04f, gameState.batsmanBody.position.y-1.625f+0.28f,
								0.44f, 0.27f,
								5.0f, GameAssets.topButtonC, gameState.playerAlpha);
                    }

                    else if ((SaveData.equippedTop <= 3 && gameState.turnState == 0) || (gameState.altLegLevel <= 3 && gameState.turnState == 1)) {
						spriteBatch.drawFadedRotatedSprite(gameState.batsmanBody.position.x-0.605f+0.25f, gameState.batsmanBody.position.y-1.625f+0.28f,
								0.44f, 0.27f,
								5.0f, GameAssets.topButtonD, gameState.playerAlpha);



						spriteBatch.drawFadedRotatedSprite(gameState.batsmanBody.position.x+0.605f-0.04f, gameState.batsmanBody.position.y-1.625f+0.28f,
								0.44f, 0.27f,
								5.0f, GameAssets.topButtonD, gameState.playerAlpha);
                    }

                    else if ((SaveData.equippedTop <= 4 && gameState.turnState == 0) || (gameState.altLegLevel <= 4 && gameState.turnState == 1)) {
						spriteBatch.drawFadedRotatedSprite(gameState.batsmanBody.position.x-0.605f+0.25f, gameState.batsmanBody.position.y-1.625f+0.28f,
								0.44f, 0.27f,
								5.0f, GameAssets.topButtonA, gameState.playerAlpha);



						spriteBatch.drawFadedRotatedSprite(gameState.batsmanBody.position.x+0.605f-0.04f, gameState.batsmanBody.position.y-1.625f+0.28f,
								0.44f, 0.27f,
								5.0f, GameAssets.topButtonA, gameState.playerAlpha);
                    }
                }

                else {
					spriteBatch.drawFadedRotatedSprite(gameState.batsmanBody.position.x-0.605f+0.25f, gameState.batsmanBody.position.y-1.625f+0.28f,
							0.44f, 0.27f,
							5.0f, GameAssets.topButtonB, gameState.playerAlpha);



					spriteBatch.drawFadedRotatedSprite(gameState.batsmanBody.position.x+0.605f-0.04f, gameState.batsmanBody.position.y-1.625f+0.28f,
							0.44f, 0.27f,
							5.0f, GameAssets.topButtonB, gameState.playerAlpha);
                }
            }
        }

	}

}
