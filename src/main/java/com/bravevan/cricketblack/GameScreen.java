/*
 * Runs one match screen of the cricket game as a small state machine. update picks a handler for
 * the current state (0 start, 1 running, 2 paused, 3 score, 4 and 6 result, 5 leaving), and draw
 * picks the matching view. During play, touches become gesture codes for the GameEngine held in
 * settings. That engine also feeds the ScreenRenderer, which draws the world, and this class then
 * batches the UI on top with a fixed 480×320 camera. Game mode and progress live in static
 * SaveData fields and series wins in GameEngine statics, while the live screen and engine are
 * published through the statics instance and activeEngine. Leaving always builds a fresh screen
 * instead of reusing this one.
 */
package com.bravevan.cricketblack;

import android.opengl.GLES10;

import app.game.BouncingSprite;
import app.game.FlyingSprite;
import app.game.GameActions;
import app.game.SaveData;
import core.ScrollingSprite;
import app.game.ShakingSprite;
import framework.Game;
import framework.Input;
import geometry.Collision;
import geometry.Rect;
import math.Vector2;
import graphics.SpriteBatch;
import graphics.ViewCamera;
import app.bluetooth.BluetoothService;
import impl.Screen;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class GameScreen extends Screen {
   /**
    * Every constructor points this at its new engine, and goBack clears it. updateResult draws the
    * random match timeout from it, and updateRunning sets stumpsState through it on a milestone.
    * Both therefore rely on it being the same object as settings while this screen is live.
    */
   public static GameEngine activeEngine;
   /**
    * This is static, so the constructor's reset also clears any count left by the previous screen.
    */
   public static int hitCount = 0;
   /**
    * This holds the most recently built screen. goBack sets it to null just before building the
    * next screen, whose constructor stores itself here again.
    */
   static GameScreen instance;
   /**
    * Each constructor clears this. updateResult sets it to 1 when a result starts with gemCount 1
    * and tutorialStep 0, and records matchStartTime and matchTimeout at the same moment.
    */
   public static int pendingResult = 0;
   /**
    * This is wall-clock time in milliseconds from System.currentTimeMillis. matchTimeout is also
    * in milliseconds, so the two can be compared directly with the time elapsed.
    */
   public static long matchStartTime;
   public static long matchTimeout;

   /**
    * Scratch text for the best-score labels. Each view rebuilds it just before drawing, so the
    * value it keeps between frames has no meaning.
    */
   String statusText;
   /**
    * The gesture start and end points are in the renderer's world coordinates, not the UI
    * camera's. The end Y has scrollOffset taken off, so ball travel during the press is not
    * counted as finger movement.
    */
   float touchStartX;
   float touchEndX;
   float touchStartY;
   float touchEndY;
   /**
    * This is the length along the dominant axis of the last classified swipe.
    */
   float swipeDistance;
   float scrollOffset;
   /**
    * Cleared at the top of every running frame before any touch is read.
    */
   int swipeDirection;
   /**
    * Seconds spent in the current phase, advanced by the capped dt in update. It is reset to 0
    * when a game finishes, so the result-screen delays count from that moment and not from screen
    * creation.
    */
   float stateTime;
   /**
    * The input list for this frame. Elements are cast to Input.TouchEvent as they are read, and
    * touchCount caches its size for the loop.
    */
   List touchEvents;
   Input.TouchEvent currentTouch;
   int touchCount;
   /**
    * One loop counter is shared by the update handlers and by the dot loops in the draw helpers.
    * Each loop restarts it at 0, so no loop may call code that also loops on it.
    */
   int index;
   /**
    * The gesture code handed to settings.update. Each running frame resets it to 0 and sets it to
    * 1 when a press starts. The result handler always passes 0 instead.
    */
   int touchAction;
   GL10 gl;
   boolean active = false;
   /**
    * The screen state read by both update and draw. It changes only in the per-state handlers, in
    * onPause and onResume, and in goBack.
    */
   int state = 0;
   /**
    * This is the fixed 480×320 UI camera. The rect tests and UI drawing use it, while gesture
    * points go through the renderer's camera.
    */
   ViewCamera camera = new ViewCamera(glGraphics, 480.0F, 320.0F);
   /**
    * Reused scratch vector for touches. UI hit tests map it through the UI camera, and a gesture
    * start maps it through the renderer camera. Which space it holds therefore depends on the
    * branch that last set it.
    */
   Vector2 touchPoint = new Vector2();
   /**
    * Drag position in world coordinates. It is passed to every settings.update call, including the
    * result screen's calls.
    */
   Vector2 dragPoint = new Vector2();
   Vector2 scratchPoint = new Vector2();
   /**
    * Copy of the last press point in world coordinates. It stays set across frames and goes to
    * every settings.update call until the next press overwrites it.
    */
   Vector2 ballPoint = new Vector2();
   /**
    * The constructor hands this same batch to the renderer, so world drawing and UI drawing share
    * one sprite buffer.
    */
   SpriteBatch batch = new SpriteBatch(glGraphics, 1000);

   /**
    * Field initializers run before the constructor body, so this reads the difficulty as it was
    * before the constructor's gemCount step can raise 0 to 1 or 2 to 3. Difficulty 1 places the
    * sprite at x 340 with angle 45; every other value places it at x 170 with angle -45.
    */
   BouncingSprite bouncer = SaveData.difficulty == 1 ? new BouncingSprite(340.0F, 24.0F, 340.0F, 120.0F, 45.0F, 70.0F, 0.0F, 30.0F, 0) : new BouncingSprite(170.0F, 24.0F, 170.0F, 120.0F, -45.0F, 70.0F, 0.0F, 30.0F, 0);

   int asFacing = 0;
   /**
    * Seconds spent waiting for a Bluetooth restart. update caps it at 60 and clears it when no
    * restart is pending.
    */
   float reconCount = 0.0F;
   /**
    * The last volume sent to the music player by updateRunning. It starts at 0, so a first
    * computed level of exactly 0 is never sent.
    */
   float asZoom = 0.0F;

   ScrollingSprite scroller;
   /**
    * Advanced every frame by update with the uncapped dt.
    */
   ShakingSprite shaker;
   /**
    * Constructor arguments kept for the screen's life. resumed is also handed to the GameEngine,
    * and the constructor acts on it before the mode checks.
    */
   int steps;
   boolean resumed;
   /**
    * Set to 1 when a finished game beats the stored best. The single-player result then shows a
    * banner and hides the BEST line.
    */
   int bestFlag;
   int tick;
   /**
    * A deferred exit request. update clears it before calling goBack, so one request leaves once
    * even if goBack throws.
    */
   int exitPending;
   int roundIndex;
   int pendingAction;
   /**
    * The alpha of the full-screen message overlay. update fades it toward 0 at 0.3 per second, and
    * any value above 0 draws message on top of whatever view is active.
    */
   float messageAlpha;
   String message;
   int adShown;
   /**
    * Cleared when the pause menu resumes play.
    */
   int rematch;
   /**
    * pulseScale bounces between 0.9 and 1.0, and the sign of its movement is held in pulseSpeed.
    * The menu banner and the cup icons scale by it.
    */
   float pulseScale;
   float pulseSpeed;
   /**
    * wobble bounces between -20 and 20 with wobbleSpeed as the sign, driven each frame by update.
    */
   float wobble;
   float wobbleSpeed;
   /**
    * When this is 1, the next update replaces the screen with a fresh single-player one before
    * anything else runs.
    */
   int restartRequested;
   int hintFlag;
   /**
    * The flyer is launched from launchPoint when the result screen consumes the purchase flag.
    * launchPoint is reused instead of being allocated each time.
    */
   FlyingSprite flyer;
   Vector2 launchPoint;
   /**
    * Floating popups. scorePopup and bonusPopup carry the run gains drawn on the HUD, and the
    * state of cpuLabel switches the menu's left label. All four advance every running frame.
    */
   public FallingSprite scorePopup;
   public FallingSprite cpuLabel;
   public FallingSprite bonusPopup;
   public FallingSprite extraPopup;
   Vector2 centerPoint;
   /**
    * Texts for the two popups and the opponent total. updateRunning rebuilds them only when the
    * engine's totals change.
    */
   String scoreDeltaText;
   String bonusDeltaText;
   String bonusTotalText;
   List spareList;
   /**
    * True only when the screen was built with coinMode 1. The pause menu's restart reads it so
    * that the new screen keeps the same opponent type.
    */
   boolean cpuMode;
   /**
    * An anonymous GameHost with no members of its own, handed to the engine at construction.
    */
   GameEngine.GameHost listener;
   /**
    * The GameEngine for this screen. Despite the field name, it runs the match: each update takes
    * a touch code, and its counters (wicketCount, scoreA, inningsState, ballState, turnState)
    * drive every view here.
    */
   GameEngine settings;
   /**
    * Draws the world with its own camera before the UI pass. Gesture points are mapped through
    * that camera, not through the UI camera.
    */
   ScreenRenderer renderer;

   /**
    * Hit areas in the 480×320 UI space, tested with Collision.contains after a touch is mapped
    * through camera. The High arrow pair serves the single-player result when matchState is 1, and
    * the Mid pair serves it otherwise.
    */
   Rect backRect = new Rect(288.0F, 448.0F, 32.0F, 32.0F);
   Rect resumeRect = new Rect(416.0F, 195.0F, 48.0F, 44.0F);
   Rect restartRect = new Rect(156.0F, 132.0F, 70.0F, 80.0F);
   Rect quitRect = new Rect(264.0F, 132.0F, 70.0F, 80.0F);
   Rect bigButtonRect = new Rect(35.0F, 278.0F, 250.0F, 44.0F);
   Rect rightArrowLow = new Rect(325.0F, 65.0F, 36.0F, 28.0F);
   Rect leftArrowLow = new Rect(115.0F, 62.0F, 32.0F, 34.0F);
   Rect rightArrowHigh = new Rect(325.0F, 245.0F, 36.0F, 28.0F);
   Rect leftArrowHigh = new Rect(115.0F, 242.0F, 32.0F, 34.0F);
   Rect rightArrowMid = new Rect(325.0F, 125.0F, 36.0F, 28.0F);
   Rect leftArrowMid = new Rect(115.0F, 122.0F, 32.0F, 34.0F);
   /**
    * On the menu, bottomRect leaves for MenuScreen, and infoRect opens the promotion only when its
    * banner is being drawn.
    */
   Rect bottomRect = new Rect(220.0F, 4.0F, 36.0F, 38.0F);
   Rect infoRect = new Rect(360.0F, 206.0F, 120.0F, 60.0F);

   /**
    * The last wicketCount seen by updateRunning. A difference starts the score popup, and this
    * field then catches up so each gain is shown once.
    */
   int score;
   /**
    * The last scoreA seen, used the same way for the opponent's popup and total text.
    */
   int lastBonusTotal;
   String scoreText;
   /**
    * One-shot flags, so each run milestone message and cheer plays at most once per screen.
    */
   int milestone50;
   int milestone100;
   int milestone200;
   int milestone300;
   int milestone20;
   /**
    * Stays 1 until the result start-up in updateResult has run. Since the constructor arms it,
    * each new screen gets its own start-up.
    */
   int needsStart;
   int firstTapDone;
   /**
    * All three are advanced every frame. While flashAnimator runs, its progress is the alpha of a
    * whole-screen flash drawn over the active view.
    */
   ToggleAnimator flashAnimator;
   ToggleAnimator fadeAnimator;
   ToggleAnimator shakeAnimator;

   /**
    * coinMode 1 builds a CPU screen, and steps and resumed are kept in fields. Building a screen
    * also writes several SaveData and GameEngine statics, so the order in which screens are built
    * changes saved mode state.
    */
   public GameScreen(Game game, int coinMode, int steps, boolean resumed) {
      super(game);
      // rewardCount goes back to 1 every time a screen is built, whatever mode follows.
      SaveData.rewardCount = 1;
      this.active = false;
      // The chase hint is switched on for difficulty 2 and above only if it has never been set.
      // Later values (2 after a chase starts) are left alone.
      if (SaveData.difficulty >= 2 && SaveData.chaseHint == 0) {
         SaveData.chaseHint = 1;
      }

      this.scroller = new ScrollingSprite(0.0F, 0.0F, 0);
      this.shaker = new ShakingSprite(0.0F, 0.0F);
      this.steps = steps;
      this.resumed = resumed;
      // This must come before the gemCount check below. A resumed screen clears both mode fields,
      // so that check never promotes difficulty on a resumed screen.
      if (resumed) {
         SaveData.coinCount = 0;
         SaveData.gemCount = 0;
      }

      // Cleared here so a result start-up armed by the previous screen does not carry into this
      // one.
      pendingResult = 0;
      // With gemCount 1, difficulty 2 becomes 3 and difficulty 0 becomes 1, and levelIndex is set
      // to 1 in both cases. Difficulties 1 and 3 stay as they are.
      if (SaveData.gemCount == 1) {
         if (SaveData.difficulty == 2) {
            SaveData.difficulty = 3;
            SaveData.levelIndex = 1;
         } else if (SaveData.difficulty == 0) {
            SaveData.difficulty = 1;
            SaveData.levelIndex = 1;
         }
      }

      instance = this;
      this.bestFlag = 0;
      this.tick = 0;
      this.exitPending = 0;
      this.roundIndex = 0;
      this.pendingAction = 0;
      this.messageAlpha = 0.0F;
      this.message = "";
      this.adShown = 0;
      this.rematch = 0;
      // hitCount is static, so this line is what stops a count from carrying over from the screen
      // being replaced.
      hitCount = 0;
      this.pulseScale = 1.0F;
      this.pulseSpeed = -1.0F;
      this.wobble = 0.0F;
      this.wobbleSpeed = -1.0F;
      this.restartRequested = 0;
      this.hintFlag = 0;
      this.flyer = new FlyingSprite(0.0F, 0.0F);
      this.launchPoint = new Vector2(0.0F, 0.0F);
      this.scorePopup = new FallingSprite(0.0F, 0.0F);
      this.cpuLabel = new FallingSprite(0.0F, 0.0F);
      this.bonusPopup = new FallingSprite(0.0F, 0.0F);
      this.extraPopup = new FallingSprite(0.0F, 0.0F);
      this.centerPoint = new Vector2(180.0F, 240.0F);
      this.scoreDeltaText = " ";
      this.bonusDeltaText = " ";
      this.bonusTotalText = "0";
      this.spareList = new ArrayList<>();
      // Only coinMode 1 selects CPU mode. Any other value clears it.
      if (coinMode == 1) {
         this.cpuMode = true;
      } else {
         this.cpuMode = false;
      }

      this.listener = new GameEngine.GameHost() {
      };

      // The settings are published through the static activeEngine, and the constructor also stores
      // this screen in the static instance.
      GameEngine settings = new GameEngine(this.listener, this.resumed);
      this.settings = settings;
      activeEngine = settings;
      // The renderer receives the shared batch and this engine, so it must be created after
      // settings exists.
      this.renderer = new ScreenRenderer(glGraphics, this.batch, settings);
      // Both trackers start at 0, so a non-zero starting total shows as one popup on the first
      // running frame. A chase score restored on the menu is one example.
      this.score = 0;
      this.lastBonusTotal = 0;
      this.scoreText = "0";
      this.milestone50 = 0;
      this.milestone100 = 0;
      this.milestone200 = 0;
      this.milestone300 = 0;
      this.milestone20 = 0;
      this.needsStart = 1;
      this.firstTapDone = 0;
      // The flash animator starts at once with a 0.5 s run. The shake animator starts with a 3 s
      // run.
      this.flashAnimator = new ToggleAnimator(2.0F, 0.0F);
      this.flashAnimator.start(0.5F, 0);
      this.fadeAnimator = new ToggleAnimator(2.0F, 0.0F);
      this.shakeAnimator = new ToggleAnimator(2.0F, 0.0F);
      this.shakeAnimator.start(3.0F, 1);
      // With shopSlots at 0, a result tap starts a new game. Only a non-zero value makes the
      // result tap resume play instead.
      SaveData.stateFlag = false;
      SaveData.shopSlots = 0;
      // A series is best of three. It resets once three games have been played or one side leads
      // by two. For example, 2-0 resets, but 1-0 and 1-1 carry into the next screen.
      if (GameEngine.scoreWinsA + GameEngine.scoreWinsB >= 3 || GameEngine.scoreWinsA - GameEngine.scoreWinsB == -2 || GameEngine.scoreWinsA - GameEngine.scoreWinsB == 2) {
         GameEngine.scoreWinsA = 0;
         GameEngine.scoreWinsB = 0;
      }

      // tutorialStep 0 switches off the "Player Left" texts that goBack can turn on for a network
      // game left mid-play.
      SaveData.tutorialStep = 0;
      // savedRewards goes from 0 to 1 the first time the menu is built with effects disabled. It
      // goes on to 2 only on a new day of the year.
      if (SaveData.savedRewards == 0 && !SaveData.tutorialEnabled && this.settings.ballState == -1) {
         SaveData.savedRewards = 1;

         // If the calendar lookup throws, savedRewards stays at 1 and this screen does not offer
         // the daily bonus.
         try {
            Calendar cal = Calendar.getInstance();
            // Field 6 is Calendar.DAY_OF_YEAR. The bonus stage 2 is set only when this differs
            // from the stored day.
            int dayOfYear = cal.get(6);
            if (SaveData.savedLevel != dayOfYear) {
               SaveData.savedRewards = 2;
            }
         } catch (Exception ignored) {
         }
      }
   }

   /**
    * Draws the result view for the mode in coinCount. 0 is the single-player result with global
    * ranks. Values other than 1, 2 and 4 give the chase cup progress. 1, 2 and 4 give a series in
    * progress, or the won/lost/draw panel once the series reset test would pass.
    */
   private void drawResultScreen() {
      if (SaveData.coinCount == 0) {
         // Integer division applies to length × 28 first. One digit gives 255 − 14 = 241, and
         // three digits give 255 − 42 = 213.
         this.scoreText = "" + this.settings.wicketCount;
         // This uses integer centring on 255 with 28 units per character. Two digits start at 255
         // − 28 = 227.
         GameAssets.animationA.drawText(this.batch, this.scoreText, 255 - this.scoreText.length() * 28 / 2, 258.0F, 24.5F, 32.0F);
         // With matchState 1 the leaderboard panel is drawn: three rows for playerNameA, B and C
         // at y 180, 155 and 130. Each row is bright only when localRole points at it, and dim
         // otherwise.
         if (MainActivity.instance.matchState == 1) {
            this.batch.drawSprite(344.0F, 260.0F, 34.0F, 26.0F, GameAssets.arrowRight, (1.0F - this.settings.fadeTimer) * 0.7F);
            this.batch.drawSprite(132.0F, 258.0F, 34.0F, 26.0F, GameAssets.arrowLeft, (1.0F - this.settings.fadeTimer) * 0.7F);
            this.batch.draw(240.0F, 210.0F, 274.0F, 25.0F, GameAssets.smallButtonG);
            // missCount 1 selects the weekly heading. Any other value shows the daily one.
            if (SaveData.missCount == 1) {
               GameAssets.animationB.drawText(this.batch, "Weekly Global Score", 132.0F, 210.0F, 12.0F, 15.0F);
            } else {
               GameAssets.animationB.drawText(this.batch, "Daily Global Score", 138.0F, 210.0F, 12.0F, 15.0F);
            }

            this.batch.drawSprite(240.0F, 180.0F, 274.0F, 25.0F, GameAssets.smallButtonG, 0.4F);
            this.batch.drawSprite(240.0F, 155.0F, 274.0F, 25.0F, GameAssets.smallButtonG, 0.4F);
            this.batch.drawSprite(240.0F, 130.0F, 274.0F, 25.0F, GameAssets.smallButtonG, 0.4F);
            if (MainActivity.instance.localRole != -2) {
               // The highlighted row's y is 155 + role × 25: role 1 gives 180, 0 gives 155 and -1
               // gives 130. A role of -2 highlights no row.
               this.batch.draw(240.0F, 155 + MainActivity.instance.localRole * 25, 274.0F, 25.0F, GameAssets.smallButtonG);
            }

            if (MainActivity.instance.localRole == 1) {
               GameAssets.animationB.drawText(this.batch, MainActivity.instance.playerNameA, 114.0F, 180.0F, 12.0F, 16.0F);
            } else {
               GameAssets.animationA.drawText(this.batch, MainActivity.instance.playerNameA, 114.0F, 180.0F, 12.0F, 15.0F, 0.7F);
            }

            // A scoreA of -1 draws an upright arrow beside row A. It is full strength only on the
            // local player's row.
            if (MainActivity.instance.scoreA == -1) {
               if (MainActivity.instance.localRole == 1) {
                  this.batch.draw(340.0F, 180.0F, 12.0F, 15.0F, GameAssets.iconArrow);
               } else {
                  this.batch.drawSprite(340.0F, 180.0F, 12.0F, 15.0F, GameAssets.iconArrow, 0.4F);
               }
            }

            if (MainActivity.instance.localRole == 0) {
               GameAssets.animationB.drawText(this.batch, MainActivity.instance.playerNameB, 114.0F, 155.0F, 12.0F, 16.0F);
            } else {
               GameAssets.animationA.drawText(this.batch, MainActivity.instance.playerNameB, 114.0F, 155.0F, 12.0F, 15.0F, 0.7F);
            }

            // Row B can show an upright arrow for -1 or a flipped one for -2. Row C below shows
            // only the flipped arrow, for -2.
            if (MainActivity.instance.scoreB == -1) {
               if (MainActivity.instance.localRole == 0) {
                  this.batch.draw(340.0F, 155.0F, 12.0F, 15.0F, GameAssets.iconArrow);
               } else {
                  this.batch.drawSprite(340.0F, 155.0F, 12.0F, 15.0F, GameAssets.iconArrow, 0.4F);
               }
            } else if (MainActivity.instance.scoreB == -2) {
               if (MainActivity.instance.localRole == 0) {
                  // A negative height flips the arrow vertically, so -2 scores draw it pointing
                  // the other way.
                  this.batch.draw(340.0F, 155.0F, 12.0F, -15.0F, GameAssets.iconArrow);
               } else {
                  this.batch.drawSprite(340.0F, 155.0F, 12.0F, -15.0F, GameAssets.iconArrow, 0.4F);
               }
            }

            if (MainActivity.instance.localRole == -1) {
               GameAssets.animationB.drawText(this.batch, MainActivity.instance.playerNameC, 114.0F, 130.0F, 12.0F, 16.0F);
            } else {
               GameAssets.animationA.drawText(this.batch, MainActivity.instance.playerNameC, 114.0F, 130.0F, 12.0F, 15.0F, 0.7F);
            }

            if (MainActivity.instance.scoreC == -2) {
               if (MainActivity.instance.localRole == -1) {
                  this.batch.draw(340.0F, 130.0F, 12.0F, -15.0F, GameAssets.iconArrow);
               } else {
                  this.batch.drawSprite(340.0F, 130.0F, 12.0F, -15.0F, GameAssets.iconArrow, 0.4F);
               }
            }

            if (MainActivity.connectionDone) {
               // The text width counts the five characters of "RANK " plus the name, 16 units each
               // halved. The icon sits just past the end of that text.
               GameAssets.animationA.drawText(this.batch, "RANK " + MainActivity.instance.opponentName, 245 - (MainActivity.instance.opponentName.length() + 5) * 8, 82.0F, 16.0F, 20.0F, (1.0F - this.settings.fadeTimer) * 0.8F);
               this.batch.drawSprite((MainActivity.instance.opponentName.length() + 5) * 8 + 253, 90.0F, 16.0F, 20.0F, GameAssets.iconTall, (1.0F - this.settings.fadeTimer) * 0.8F);
            } else {
               GameAssets.animationA.drawText(this.batch, "RANK " + MainActivity.instance.opponentName, 245 - (MainActivity.instance.opponentName.length() + 5) * 8, 82.0F, 16.0F, 20.0F, (1.0F - this.settings.fadeTimer) * 0.8F);
            }

            // The bonus prompt needs savedRewards 0, difficulty 0 and at least 36 runs.
            // updateResult tests the same three values when a tap arrives, so the prompt and the
            // action agree.
            if (SaveData.savedRewards == 0 && SaveData.difficulty == 0 && this.settings.wicketCount >= 36) {
               GameAssets.animationB.drawText(this.batch, "Tap For Bonus", 174.4F, 26.0F, 9.6F, 12.0F, (1.0F - this.settings.fadeTimer) * 0.8F);
            } else {
               GameAssets.animationB.drawText(this.batch, "Tap To Retry", 184.0F, 26.0F, 9.6F, 12.0F, (1.0F - this.settings.fadeTimer) * 0.8F);
            }

            // With bestFlag 0 the BEST line is shown in a pill that is length × 10 + 16 wide.
            // "BEST 42" has 7 characters, giving a pill 86 wide with text starting at 244.5 − 35 =
            // 209.5.
            if (this.bestFlag == 0) {
               this.statusText = "BEST " + SaveData.bestScore;
               this.batch.drawSprite(240.0F, 290.0F, this.statusText.length() * 10 + 16, 22.0F, GameAssets.smallButtonG, 1.0F - this.settings.fadeTimer);
               GameAssets.animationB.drawText(this.batch, this.statusText, 244.5F - this.statusText.length() * 5, 290.0F, 10.0F, 12.0F, (1.0F - this.settings.fadeTimer) * 0.9F);
            }
         } else {
            // Without matchState 1, the panel shows only the best score between two divider lines,
            // the arrows, and a rank or retry prompt below.
            this.batch.drawSprite(240.0F, 225.0F, 270.0F, 10.0F, GameAssets.smallButtonG, (1.0F - this.settings.fadeTimer) * 0.4F);
            this.batch.drawSprite(347.0F, 140.0F, 34.0F, 26.0F, GameAssets.arrowRight, (1.0F - this.settings.fadeTimer) * 0.7F);
            this.batch.drawSprite(132.0F, 139.0F, 34.0F, 26.0F, GameAssets.arrowLeft, (1.0F - this.settings.fadeTimer) * 0.7F);
            if (SaveData.bestScore > 0) {
               this.statusText = "" + SaveData.bestScore;
               // A best of 42 starts at 240 − 15 + 3.4 = 228.4, so the number sits above the
               // "Best" caption.
               GameAssets.animationA.drawText(this.batch, this.statusText, 240.0F - this.statusText.length() * 7.5F + 3.4F, 185.0F, 15.0F, 20.0F, (1.0F - this.settings.fadeTimer) * 0.7F);
               GameAssets.animationA.drawText(this.batch, "Best", 222.8F, 162.0F, 10.0F, 10.0F, (1.0F - this.settings.fadeTimer) * 0.7F);
            }

            this.batch.drawSprite(240.0F, 105.0F, 270.0F, 10.0F, GameAssets.smallButtonG, (1.0F - this.settings.fadeTimer) * 0.4F);

            // Any exception from the activity falls back to the retry or bonus prompt in the catch
            // below.
            try {
               if (!MainActivity.instance.isSignedIn()) {
                  if (SaveData.shopFlag == 1) {
                     GameAssets.animationA.drawText(this.batch, "CHECK YOUR GLOBAL RANK", 114.0F, 74.0F, 12.0F, 15.0F, (1.0F - this.settings.fadeTimer) * 0.8F);
                  }

                  if (SaveData.savedRewards == 0 && SaveData.difficulty == 0 && this.settings.wicketCount >= 36) {
                     GameAssets.animationB.drawText(this.batch, "Tap For Bonus", 174.4F, 26.0F, 9.6F, 12.0F, (1.0F - this.settings.fadeTimer) * 0.8F);
                  } else {
                     GameAssets.animationB.drawText(this.batch, "Tap To Retry", 184.0F, 26.0F, 9.6F, 12.0F, (1.0F - this.settings.fadeTimer) * 0.8F);
                  }
               } else if (SaveData.state == 8) {
                  GameAssets.animationA.drawText(this.batch, "Loading Rank", 172.0F, 74.0F, 12.0F, 15.0F, (1.0F - this.settings.fadeTimer) * 0.8F);
               } else if (this.stateTime > 7.0F) {
                  if (SaveData.savedRewards == 0 && SaveData.difficulty == 0 && this.settings.wicketCount >= 36) {
                     GameAssets.animationA.drawText(this.batch, "Tap For Bonus", 160.0F, 74.0F, 12.0F, 15.0F, (1.0F - this.settings.fadeTimer) * 0.8F);
                  } else {
                     GameAssets.animationA.drawText(this.batch, "Tap To Retry", 172.0F, 74.0F, 12.0F, 15.0F, (1.0F - this.settings.fadeTimer) * 0.8F);
                  }
               } else {
                  GameAssets.animationA.drawText(this.batch, "Loading Rank", 172.0F, 74.0F, 12.0F, 15.0F, (1.0F - this.settings.fadeTimer) * 0.8F);
               }
            } catch (Exception e) {
               if (SaveData.savedRewards == 0 && SaveData.difficulty == 0 && this.settings.wicketCount >= 36) {
                  GameAssets.animationA.drawText(this.batch, "Tap For Bonus", 160.0F, 74.0F, 12.0F, 15.0F, (1.0F - this.settings.fadeTimer) * 0.8F);
               } else {
                  GameAssets.animationA.drawText(this.batch, "Tap To Retry", 172.0F, 74.0F, 12.0F, 15.0F, (1.0F - this.settings.fadeTimer) * 0.8F);
               }
            }
         }
      } else if (SaveData.coinCount != 1 && SaveData.coinCount != 2 && SaveData.coinCount != 4) {
         // This is the chase result, reached for coinCount 3 or any value outside 0, 1, 2 and 4.
         // It shows the run total at the top, one dot per remaining over (or DONE), and the career
         // panels.
         this.scoreText = "" + this.settings.wicketCount;
         // The total is centred on 244 at 20 units per character, so "120" starts at 244 − 30 =
         // 214.
         GameAssets.animationA.drawText(this.batch, "" + this.scoreText, 244 - this.scoreText.length() * 20 / 2, 284.0F, 20.0F, 28.0F, 0.4F);
         if (this.settings.wicketsLeft > 0) {
            // This draws one dot per remaining over, 12 units apart, starting at 240 − overs × 6.
            // For example, 5 overs put the dots at 210, 222, …, 258.
            for(this.index = 0; this.index < this.settings.wicketsLeft; this.batch.drawSprite(240 - this.settings.wicketsLeft * 6 + this.index * 12, 250.0F, 10.0F, 12.0F, GameAssets.dotMarkerB, 0.4F), ++this.index) {
            }
         } else {
            GameAssets.animationA.drawText(this.batch, "DONE", 216.0F, 250.0F, 12.0F, 16.0F, 0.4F);
         }

         // The left panel shows careerLevel and the right one careerRank. Each number is shifted 9
         // units left per digit to stay centred in its panel.
         this.batch.draw(110.0F, 170.0F, 76.0F, 80.0F, GameAssets.panelMid);
         GameAssets.animationB.drawText(this.batch, "" + SaveData.careerLevel, 118 - ("" + SaveData.careerLevel).length() * 9, 170.0F, 18.0F, 24.0F, 0.9F);
         this.batch.draw(364.0F, 170.0F, 76.0F, 80.0F, GameAssets.panelMid);
         GameAssets.animationB.drawText(this.batch, "" + SaveData.careerRank, 372 - ("" + SaveData.careerRank).length() * 9, 170.0F, 18.0F, 24.0F, 0.9F);
         this.batch.drawSprite(110.0F, 233.0F, 25.0F, 30.0F, GameAssets.pillarSmall, 1.0F - this.settings.fadeTimer);
         // careerRank picks the rank sprite: one for 1 or less, one for exactly 2, and one for 3
         // and above.
         if (SaveData.careerRank <= 1) {
            this.batch.drawFadedRotatedSprite(364.0F, 232.0F, 40.0F, 20.0F, 10.0F, GameAssets.menuOptionA, 1.0F - this.settings.fadeTimer);
         } else if (SaveData.careerRank <= 2) {
            this.batch.drawFadedRotatedSprite(364.0F, 232.0F, 40.0F, 20.0F, 10.0F, GameAssets.menuButtonRight, 1.0F - this.settings.fadeTimer);
         } else {
            this.batch.drawFadedRotatedSprite(364.0F, 232.0F, 40.0F, 20.0F, 10.0F, GameAssets.menuButtonLeft, 1.0F - this.settings.fadeTimer);
         }

         // A cap is awarded at full progress when cupsWon is a multiple of 3 and capLevel is at
         // least 1. Otherwise a plain cup marker is shown.
         if (SaveData.careerStage >= 7 && SaveData.careerLevel % 3 == 0 && SaveData.careerRank > 0) {
            if (SaveData.careerRank <= 1) {
               this.batch.drawRotated(232.0F, 130.0F, this.pulseScale * 80.0F, this.pulseScale * 40.0F, 10.0F, GameAssets.menuOptionA);
            } else if (SaveData.careerRank <= 2) {
               this.batch.drawRotated(232.0F, 130.0F, this.pulseScale * 80.0F, this.pulseScale * 40.0F, 10.0F, GameAssets.menuButtonRight);
            } else {
               this.batch.drawRotated(232.0F, 130.0F, this.pulseScale * 80.0F, this.pulseScale * 40.0F, 10.0F, GameAssets.menuButtonLeft);
            }
         } else if (SaveData.careerStage >= 7) {
            this.batch.drawRotated(232.0F, 120.0F, this.pulseScale * 36.0F, this.pulseScale * 44.0F, 10.0F, GameAssets.pillarSmall);
         }

         if (SaveData.careerStage < 7) {
            this.batch.draw(468.0F, 71.0F, 20.0F, 32.0F, GameAssets.pillarSmall);
            // Progress steps are 68.57 units apart across seven stops, so step 3 is at 3 × 68.57 +
            // 10 ≈ 215.7.
            this.batch.drawSprite(SaveData.careerStage * 68.57F + 10.0F, 75.5F, 18.75F, 50.0F, GameAssets.batterBody, 1.0F - this.settings.fadeTimer);
            this.batch.drawFadedRotatedSprite(SaveData.careerStage * 68.57F + 10.0F, 81.5F, 4.6875F, 45.0F, -250.0F, GameAssets.sidePanelB, 1.0F - this.settings.fadeTimer);
         } else {
            this.batch.drawSprite(468.0F, 75.5F, -18.75F, 50.0F, GameAssets.batterBody, 1.0F - this.settings.fadeTimer);
            this.batch.drawFadedRotatedSprite(468.0F, 81.5F, -4.6875F, 45.0F, 250.0F, GameAssets.sidePanelB, 1.0F - this.settings.fadeTimer);
            this.batch.draw(448.0F, 101.0F, 20.0F, 32.0F, GameAssets.pillarSmall);
         }

         this.batch.draw(240.0F, 53.0F, 490.0F, 5.0F, GameAssets.smallButtonG);

         // Seven stops are drawn, and the stops up to and including careerStage use the filled
         // marker. Stop 6 sits at 6 × 68.57 ≈ 411.4.
         for(this.index = 0; this.index < 7; ++this.index) {
            if (this.index <= SaveData.careerStage) {
               this.batch.draw(this.index * 68.57F, 53.0F, 10.76F, 10.0F, GameAssets.dotMarkerC);
            } else {
               this.batch.draw(this.index * 68.57F, 53.0F, 10.76F, 10.0F, GameAssets.dotMarkerB);
            }
         }

         // resumeSoundFlag is non-zero when the chase button opened straight into this view, so a
         // non-losing result reads YOUR STATS instead of a win.
         if (this.settings.lastResult == 0) {
            GameAssets.animationA.drawText(this.batch, "YOU LOST", 193.0F, 170.0F, 12.0F, 16.0F);
         } else if (GameEngine.resumeSoundFlag == 0) {
            if (SaveData.careerStage < 7) {
               GameAssets.animationA.drawText(this.batch, "YOU WON", 198.0F, 170.0F, 12.0F, 16.0F);
            } else if (SaveData.careerLevel % 3 == 0 && SaveData.careerRank > 0) {
               GameAssets.animationA.drawText(this.batch, "CAP WON", 198.0F, 180.0F, 12.0F, 16.0F);
            } else {
               GameAssets.animationA.drawText(this.batch, "CUP WON", 198.0F, 180.0F, 12.0F, 16.0F);
            }
         } else {
            GameAssets.animationA.drawText(this.batch, "YOUR STATS", 182.0F, 170.0F, 12.0F, 16.0F);
         }

         // The next-stage arrow shows until the stage reaches 7, or at any stage once the rank is
         // 3. In between, the prompt names the cup count needed for the next cap.
         if (SaveData.careerStage < 7 || SaveData.careerRank >= 3) {
            GameAssets.animationB.drawText(this.batch, ">>>", 210.0F, 23.0F, 24.0F, 30.0F, (1.0F - this.settings.fadeTimer) * 0.8F);
         } else if (SaveData.careerRank < 1) {
            GameAssets.animationB.drawText(this.batch, "WIN 3 CUPS TO GET A CAP", 31.0F, 24.0F, 19.0F, 24.0F, (1.0F - this.settings.fadeTimer) * 0.8F);
         } else if (SaveData.careerRank < 2) {
            GameAssets.animationB.drawText(this.batch, "WIN 6 CUPS FOR BLUE CAP", 31.0F, 24.0F, 19.0F, 24.0F, (1.0F - this.settings.fadeTimer) * 0.8F);
         } else if (SaveData.careerRank < 3) {
            GameAssets.animationB.drawText(this.batch, "WIN 9 CUPS FOR GOLD CAP", 31.0F, 24.0F, 19.0F, 24.0F, (1.0F - this.settings.fadeTimer) * 0.8F);
         }
      } else if (GameEngine.scoreWinsA + GameEngine.scoreWinsB < 3 && GameEngine.scoreWinsA - GameEngine.scoreWinsB > -2 && GameEngine.scoreWinsA - GameEngine.scoreWinsB < 2) {
         // This is a series still in progress in CPU or network modes, the exact negation of the
         // reset test in the constructor. It shows both totals, their remaining dots, this game's
         // outcome and the series count.
         this.scoreText = "" + this.settings.wicketCount;
         GameAssets.animationA.drawText(this.batch, "" + this.scoreText, 244 - this.scoreText.length() * 20 / 2, 284.0F, 20.0F, 28.0F, 0.4F);
         if (this.settings.wicketsLeft > 0) {
            for(this.index = 0; this.index < this.settings.wicketsLeft; this.batch.drawSprite(240 - this.settings.wicketsLeft * 6 + this.index * 12, 250.0F, 10.0F, 12.0F, GameAssets.dotMarkerB, 0.4F), ++this.index) {
            }
         } else {
            GameAssets.animationA.drawText(this.batch, "DONE", 216.0F, 250.0F, 12.0F, 16.0F, 0.4F);
         }

         if (SaveData.coinCount != 3) {
            GameAssets.animationA.drawText(this.batch, "" + this.bonusTotalText, 244 - this.bonusTotalText.length() * 20 / 2, 100.0F, 20.0F, 28.0F, 0.4F);
            if (this.settings.ballsLeft > 0) {
               for(this.index = 0; this.index < this.settings.ballsLeft; this.batch.drawSprite(240 - this.settings.ballsLeft * 6 + this.index * 12, 66.0F, 10.0F, 12.0F, GameAssets.dotMarkerB, 0.4F), ++this.index) {
               }
            } else {
               GameAssets.animationA.drawText(this.batch, "DONE", 216.0F, 66.0F, 12.0F, 16.0F, 0.4F);
            }
         }

         // lastResult 0 is a loss and 1 a win. Any other value is drawn as a draw.
         if (this.settings.lastResult == 0) {
            GameAssets.animationA.drawText(this.batch, "YOU LOST", 198.0F, 170.0F, 12.0F, 16.0F);
         } else if (this.settings.lastResult == 1) {
            GameAssets.animationA.drawText(this.batch, "YOU WON", 198.0F, 170.0F, 12.0F, 16.0F);
         } else {
            GameAssets.animationA.drawText(this.batch, "MATCH DRAW", 180.0F, 170.0F, 12.0F, 16.0F);
         }

         // The left panel is the local side with scoreWinsB, and the right panel is the opponent
         // with scoreWinsA. The same pairing decides SERIES WON and SERIES LOST below.
         this.batch.draw(120.0F, 170.0F, 76.0F, 80.0F, GameAssets.panelMid);
         GameAssets.animationB.drawText(this.batch, "" + GameEngine.scoreWinsB, 128.0F - ("" + GameEngine.scoreWinsB).length() * 7.5F, 170.0F, 18.0F, 24.0F, 0.9F);
         this.batch.draw(360.0F, 170.0F, 76.0F, 80.0F, GameAssets.panelMid);
         GameAssets.animationB.drawText(this.batch, "" + GameEngine.scoreWinsA, 368.0F - ("" + GameEngine.scoreWinsA).length() * 7.5F, 170.0F, 18.0F, 24.0F, 0.9F);
         if (SaveData.coinCount != 3) {
            GameAssets.animationA.drawText(this.batch, "YOU", 108.0F, 226.0F, 12.0F, 16.0F, 0.9F);
         } else {
            GameAssets.animationA.drawText(this.batch, "WON", 108.0F, 226.0F, 12.0F, 16.0F, 0.9F);
         }

         // The opponent label is CPU for coinCount 1. Network modes show NET, or, with gemCount 1,
         // the first three letters of the opponent's entry.
         if (SaveData.coinCount == 1) {
            GameAssets.animationA.drawText(this.batch, "CPU", 348.0F, 226.0F, 12.0F, 16.0F, 0.9F);
         } else if (SaveData.coinCount == 2 || SaveData.coinCount == 4) {
            if (SaveData.gemCount == 0) {
               GameAssets.animationA.drawText(this.batch, "NET", 348.0F, 226.0F, 12.0F, 16.0F, 0.9F);
            } else {
               // This needs the opponent's levelData entry to be at least three characters long,
               // because substring(0, 3) throws otherwise and present drops the rest of the frame.
               GameAssets.animationA.drawText(this.batch, SaveData.levelData[GameEngine.commentaryIndex].toUpperCase().substring(0, 3), 348.0F, 226.0F, 12.0F, 16.0F, 0.9F);
            }
         }

         GameAssets.animationB.drawText(this.batch, "SERIES OF 3 GAMES", 142.0F, 24.0F, 12.0F, 15.0F, (1.0F - this.settings.fadeTimer) * 0.8F);
      } else if (GameEngine.scoreWinsB > GameEngine.scoreWinsA) {
         // Reached only once the series has ended and scoreWinsB, the local side, leads.
         this.batch.draw(114.0F, 146.0F, 170.0F, 200.0F, GameAssets.panelBig);
         GameAssets.animationA.drawText(this.batch, "SERIES WON", 240.0F, 148.0F, 16.0F, 20.0F, 0.9F);
         // A non-zero tutorialStep means the opponent left, and that replaces the New Series
         // prompt.
         if (SaveData.tutorialStep == 0) {
            GameAssets.animationA.drawText(this.batch, "New Series", 276.0F, 110.0F, 9.6F, 12.0F, (1.0F - this.settings.fadeTimer) * 0.4F);
         } else {
            GameAssets.animationA.drawText(this.batch, "Player Left", 280.8F, 110.0F, 9.6F, 12.0F, (1.0F - this.settings.fadeTimer) * 0.4F);
         }
      } else if (GameEngine.scoreWinsB < GameEngine.scoreWinsA) {
         this.batch.drawRotated(120.0F, 148.0F, 170.0F, 200.0F, 30.0F, GameAssets.panelBig);
         GameAssets.animationA.drawText(this.batch, "SERIES LOST", 234.0F, 164.0F, 16.0F, 20.0F, 0.9F);
         if (SaveData.tutorialStep == 0) {
            GameAssets.animationA.drawText(this.batch, "New Series", 272.0F, 126.0F, 9.6F, 12.0F, (1.0F - this.settings.fadeTimer) * 0.4F);
         } else {
            GameAssets.animationA.drawText(this.batch, "Disconnected", 281.6F, 126.0F, 9.6F, 12.0F, (1.0F - this.settings.fadeTimer) * 0.4F);
         }
      } else {
         this.batch.drawRotated(104.0F, 148.0F, 170.0F, 200.0F, -30.0F, GameAssets.panelBig);
         GameAssets.animationA.drawText(this.batch, "SERIES DRAW", 240.0F, 148.0F, 16.0F, 20.0F, 0.9F);
         GameAssets.animationA.drawText(this.batch, "New Series", 278.0F, 110.0F, 9.6F, 12.0F, (1.0F - this.settings.fadeTimer) * 0.4F);
      }

      // Drawn last, over whichever result view ran above, but only for single-player results.
      if (this.bestFlag == 1 && SaveData.coinCount == 0) {
         this.batch.draw(240.0F, 290.0F, 80.0F, 27.0F, GameAssets.bannerWide);
      }

   }

   /**
    * The view for state 3. updateReady leaves that state on the next update, so this score text in
    * the top-left corner is seen for about one frame.
    */
   private void drawScore() {
      GameAssets.animationA.drawText(this.batch, this.scoreText, 16.0F, 465.0F, 14.0F, 14.0F);
   }

   /**
    * The view for pause (2) and leaving (5). It prints only a blank, so the world render and the
    * overlays are all that shows.
    */
   private void drawFooter() {
      GameAssets.animationB.drawText(this.batch, " ", 0.0F, 0.0F, 4.0F, 4.0F);
   }

   /**
    * The view for state 0. updateStart moves to state 1 on the first update, so this is seen for
    * one frame at most.
    */
   private void drawStartScreen(float dt) {
      this.batch.draw(240.0F, 250.0F, 140.0F, 80.0F, GameAssets.wideBanner);
      this.batch.draw(240.0F, 150.0F, 130.0F, 20.0F, GameAssets.smallButtonG);
      GameAssets.animationB.drawText(this.batch, "Tap To Start", 185.0F, 146.0F, 10.0F, 14.0F);
   }

   /**
    * The HUD for state 1. A ballState of -1 is the menu, with mode buttons and the best score. Any
    * other value draws the in-play totals, over dots, wind and turn texts.
    */
   private void drawGameScreen() {
      if (this.settings.ballState == -1) {
         // pulseScale drives both size and alpha, so the banner breathes between 90% and 100%.
         this.batch.drawSprite(238.0F, 244.0F, this.pulseScale * 175.0F, this.pulseScale * 100.0F, GameAssets.wideBanner, this.pulseScale);
         this.batch.draw(448.0F, 288.0F, 42.0F, 50.0F, GameAssets.iconE);
         this.batch.draw(240.0F, 130.0F, 148.0F, 2.0F, GameAssets.smallButtonG);
         GameAssets.animationA.drawText(this.batch, "TAP TO START", 181.0F, 144.0F, 10.88F, 14.5F);
         this.batch.draw(240.0F, 158.0F, 148.0F, 2.0F, GameAssets.smallButtonG);
         // The banner shows on the same launchCount test that makes infoRect tappable in
         // updateRunning. The two conditions must stay identical.
         if (SaveData.launchCount >= 3 && SaveData.launchCount != 78) {
            this.batch.draw(420.0F, 236.0F, 120.0F, 60.0F, GameAssets.bannerSmall);
         }

         this.batch.drawSprite(237.0F, 24.0F, 25.0F, 28.0F, GameAssets.iconD, 0.7F);
         // Until cpuLabel is in state 1, the left label reads Chase Target, with the bouncing hint
         // when chaseHint is 1. In state 1 the label follows the position and timer of cpuLabel
         // instead.
         if (this.cpuLabel.state != 1) {
            if (SaveData.chaseHint == 1 && this.settings.ballState == -1) {
               this.batch.drawRotated(this.bouncer.position.x, this.bouncer.position.y, this.bouncer.width, this.bouncer.height, 180.0F, GameAssets.roundButtonC);
            }

            // The label starts at 119 − 6 × 10.5 = 56.
            GameAssets.animationB.drawText(this.batch, "Chase Target", 119.0F - 6 * 10.5F, 24.0F, 10.5F, 14.0F, 0.8F);
         } else {
            // Both fonts draw the same text at the same spot, layered on top of each other.
            GameAssets.animationB.drawText(this.batch, "Play With CPU", this.cpuLabel.position.x - 54.0F, this.cpuLabel.position.y, 9.0F, 12.0F, this.cpuLabel.timer * 0.7F);
            GameAssets.animationA.drawText(this.batch, "Play With CPU", this.cpuLabel.position.x - 54.0F, this.cpuLabel.position.y, 9.0F, 12.0F, this.cpuLabel.timer * 0.7F);
         }

         GameAssets.animationB.drawText(this.batch, "Two Player", 355.0F - 5 * 10.5F, 24.0F, 10.5F, 14.0F, 0.8F);
         // Difficulty 1 shows the bouncer over the Two Player side, where the field initializer
         // placed it at x 340.
         if (SaveData.difficulty == 1) {
            this.batch.drawRotated(this.bouncer.position.x, this.bouncer.position.y, this.bouncer.width, this.bouncer.height, 180.0F, GameAssets.roundButtonC);
         }

         if (SaveData.bestScore >= 0) {
            this.statusText = "" + SaveData.bestScore;
            // The start x is nudged by digit count so one-, two- and three-digit bests sit centred
            // above "Best".
            if (SaveData.bestScore > 99) {
               // A best of 150 starts at 240 − 27 + 6.6 = 219.6. Best 42 starts at 247 − 18 = 229,
               // and 7 starts at 240 − 9 + 5.17 = 236.17.
               GameAssets.animationA.drawText(this.batch, this.statusText, 240 - this.statusText.length() * 9 + 6.6F, 100.0F, 18.0F, 24.0F, 0.9F);
               GameAssets.animationA.drawText(this.batch, "Best", 224.85F, 77.0F, 9.0F, 12.0F, 0.9F);
            } else if (SaveData.bestScore > 19) {
               GameAssets.animationA.drawText(this.batch, this.statusText, 247 - this.statusText.length() * 9, 100.0F, 18.0F, 24.0F, 0.9F);
               GameAssets.animationA.drawText(this.batch, "Best", 224.85F, 77.0F, 9.0F, 12.0F, 0.9F);
            } else {
               GameAssets.animationA.drawText(this.batch, this.statusText, 240 - this.statusText.length() * 9 + 5.17F, 100.0F, 18.0F, 24.0F, 0.9F);
               GameAssets.animationA.drawText(this.batch, "Best", 224.85F, 77.0F, 9.0F, 12.0F, 0.9F);
            }
         }

      } else {
         if (this.settings.introActive == 1) {
            // While introActive is 1, the menu art fades with rewindTime as its alpha. The totals
            // below use 1 − rewindTime, so one fades out as the other fades in.
            this.batch.drawSprite(238.0F, 244.0F, 175.0F, 100.0F, GameAssets.wideBanner, this.settings.rewindTime);
            this.batch.drawSprite(448.0F, 288.0F, 42.0F, 50.0F, GameAssets.iconE, this.settings.rewindTime);
            this.batch.drawSprite(240.0F, 130.0F, 148.0F, 2.0F, GameAssets.smallButtonG, this.settings.rewindTime);
            GameAssets.animationA.drawText(this.batch, "TAP TO START", 181.0F, 144.0F, 10.88F, 14.5F, this.settings.rewindTime);
            this.batch.drawSprite(240.0F, 158.0F, 148.0F, 2.0F, GameAssets.smallButtonG, this.settings.rewindTime);
            if (SaveData.launchCount >= 3 && SaveData.launchCount != 78) {
               this.batch.drawSprite(420.0F, 236.0F, 120.0F, 60.0F, GameAssets.bannerSmall, this.settings.rewindTime);
            }
         }

         this.scoreText = "" + this.settings.wicketCount;
         // Single-player and chase modes centre one total. The two-sided modes put the player's
         // total on the left and the opponent's on the right.
         if (SaveData.coinCount != 1 && SaveData.coinCount != 2 && SaveData.coinCount != 4) {
            GameAssets.animationA.drawText(this.batch, "" + this.scoreText, 244 - this.scoreText.length() * 20 / 2, 284.0F, 20.0F, 28.0F, 1.0F - this.settings.rewindTime);
            if (this.settings.wicketsLeft > 0) {
               // Chase mode lifts the dots to y 254 to leave room for the target line below.
               for(this.index = 0; this.index < this.settings.wicketsLeft; this.batch.drawSprite(240 - this.settings.wicketsLeft * 6 + this.index * 12, SaveData.coinCount == 3 ? 254.0F : 250.0F, 10.0F, 12.0F, GameAssets.dotMarkerB, 1.0F - this.settings.rewindTime), ++this.index) {
               }
            } else if (SaveData.coinCount == 3) {
               GameAssets.animationA.drawText(this.batch, "DONE", 216.0F, 254.0F, 12.0F, 16.0F);
            } else {
               GameAssets.animationA.drawText(this.batch, "DONE", 216.0F, 250.0F, 12.0F, 16.0F);
            }

            if (SaveData.coinCount == 3) {
               // The target text and its underline share a width of length × 11.42. "TARGET 120"
               // (10 characters) spans 114.2, starting at 182.9.
               this.scoreText = "TARGET " + this.settings.targetScore;
               this.batch.drawSprite(234.0F, 240.0F, this.scoreText.length() * 11.42F + 20.0F, 2.0F, GameAssets.smallButtonG, 1.0F - this.settings.rewindTime);
               GameAssets.animationA.drawText(this.batch, "" + this.scoreText, 240.0F - this.scoreText.length() * 11.42F / 2.0F, 224.0F, 11.42F, 16.0F, 1.0F - this.settings.rewindTime);
            }
         } else if (this.settings.turnState == 0) {
            // The player's score sits on the left at 124. It is drawn at full alpha on the
            // player's own turn (turnState 0) and at half alpha otherwise.
            GameAssets.animationA.drawText(this.batch, "" + this.scoreText, 124 - this.scoreText.length() * 20 / 2, 284.0F, 20.0F, 28.0F, 1.0F - this.settings.rewindTime);
            if (this.settings.wicketsLeft > 0) {
               // These dots shift 120 to the left to sit under the left-hand total, so 5 overs run
               // from 90 to 138.
               for(this.index = 0; this.index < this.settings.wicketsLeft; this.batch.drawSprite(240 - this.settings.wicketsLeft * 6 + this.index * 12 - 120, 250.0F, 10.0F, 12.0F, GameAssets.dotMarkerB, 1.0F - this.settings.rewindTime), ++this.index) {
               }
            } else {
               GameAssets.animationA.drawText(this.batch, "DONE", 96.0F, 250.0F, 12.0F, 16.0F);
            }
         } else {
            GameAssets.animationA.drawText(this.batch, "" + this.scoreText, 124 - this.scoreText.length() * 20 / 2, 284.0F, 20.0F, 28.0F, (1.0F - this.settings.rewindTime) * 0.5F);
            if (this.settings.wicketsLeft > 0) {
               for(this.index = 0; this.index < this.settings.wicketsLeft; this.batch.drawSprite(240 - this.settings.wicketsLeft * 6 + this.index * 12 - 120, 250.0F, 10.0F, 12.0F, GameAssets.dotMarkerB, (1.0F - this.settings.rewindTime) * 0.5F), ++this.index) {
               }
            } else {
               GameAssets.animationA.drawText(this.batch, "DONE", 96.0F, 250.0F, 12.0F, 16.0F, 0.5F);
            }
         }

         // Wind is shown only on the player's own turn, once the ball is in play and wind is
         // enabled.
         if (this.settings.turnState == 0 && this.settings.ballState >= 0 && SaveData.windEnabled) {
            if (this.settings.spinOffset > 0.0F) {
               // The wind is shown truncated, not rounded, to one decimal: 3.47 becomes 3.4.
               // Negative wind shows its magnitude, and the icon is flipped instead.
               GameAssets.animationB.drawText(this.batch, "WIND  " + (int)(this.settings.spinOffset * 10.0F) / 10.0F + "km/h", this.settings.windTextX, 24.0F, 12.0F, 16.0F, this.settings.windAlpha);
               this.batch.drawSprite(this.settings.windTextX + 54.0F, 24.0F, 12.0F, 16.0F, GameAssets.iconWind, this.settings.windAlpha);
            } else {
               GameAssets.animationB.drawText(this.batch, "WIND  " + (int)(-this.settings.spinOffset * 10.0F) / 10.0F + "km/h", this.settings.windTextX, 24.0F, 12.0F, 16.0F, this.settings.windAlpha);
               this.batch.drawSprite(this.settings.windTextX + 54.0F, 23.0F, 12.0F, -16.0F, GameAssets.iconWind, this.settings.windAlpha);
            }
         }

         // The score popup draws only while its state is 1, fading with its own timer.
         if (this.scorePopup.state == 1) {
            GameAssets.animationA.drawText(this.batch, this.scoreDeltaText, this.scorePopup.position.x, this.scorePopup.position.y, 18.0F, 28.0F, this.scorePopup.timer);
         }

         // Turn texts for the two-sided modes. They appear once the bowler is in mode 2, the
         // opponent has left, or turnState is -1.
         if (SaveData.coinCount == 1 || SaveData.coinCount == 2 || SaveData.coinCount == 4) {
            if (this.settings.bowlerBody.mode == 2 || SaveData.tutorialStep != 0 || this.settings.turnState == -1) {
               if (this.settings.turnState == 0) {
                  if (SaveData.tutorialStep == 0) {
                     if (SaveData.coinCount == 4) {
                        if (SaveData.gemCount == 1) {
                           this.batch.drawSprite(445 - SaveData.levelData[GameEngine.commentaryIndex].length() * 8, 24.0F, 12.0F, 16.0F, GameAssets.flagIcon, 0.7F);
                           GameAssets.animationB.drawText(this.batch, SaveData.levelData[GameEngine.commentaryIndex], 461 - SaveData.levelData[GameEngine.commentaryIndex].length() * 8, 24.0F, 8.0F, 12.0F, (1.0F - this.settings.rewindTime) * 0.7F);
                        }

                        GameAssets.animationA.drawText(this.batch, " Batting ", 196.0F, 125.0F, 12.0F, 16.0F, 0.7F);
                        // shopCount is shown after two leading spaces. 120 becomes "  120", 5
                        // characters, so it starts at 248 − 30 = 218.
                        this.batch.drawSprite(248 - ("  " + SaveData.shopCount).length() * 6, 175.0F, 15.0F, 16.0F, GameAssets.circleSmall, 0.5F);
                        GameAssets.animationA.drawText(this.batch, "  " + SaveData.shopCount, 248 - ("  " + SaveData.shopCount).length() * 6, 175.0F, 12.0F, 16.0F, 0.3F);
                     } else {
                        GameAssets.animationA.drawText(this.batch, "Your Turn", 196.0F, 125.0F, 12.0F, 16.0F, 0.7F);
                        this.batch.drawSprite(248 - ("  " + SaveData.shopCount).length() * 6, 175.0F, 15.0F, 16.0F, GameAssets.circleSmall, 0.5F);
                        GameAssets.animationA.drawText(this.batch, "  " + SaveData.shopCount, 248 - ("  " + SaveData.shopCount).length() * 6, 175.0F, 12.0F, 16.0F, 0.3F);
                     }
                  } else {
                     GameAssets.animationA.drawText(this.batch, "Player Left", 174, 175.0F, 12.0F, 16.0F, 0.3F);
                  }

                  if (SaveData.coinCount == 2 || SaveData.coinCount == 4) {
                     // Network modes add a thin bar whose width is accuracy × 10, centred at 241.
                     this.batch.drawSprite(241.0F, 148.0F, this.settings.accuracy * 10.0F, 2.0F, GameAssets.dotMarkerB, 0.2F);
                  }
               } else if (this.settings.turnState == 1) {
                  if (SaveData.coinCount == 1) {
                     GameAssets.animationA.drawText(this.batch, "CPU Turn", 202.0F, 125.0F, 12.0F, 16.0F, 0.5F);
                  } else if (SaveData.tutorialStep == 0) {
                     if (SaveData.gemCount == 0) {
                        GameAssets.animationB.drawText(this.batch, "Bowling", 196.0F, 24.0F, 12.0F, 16.0F, 0.7F);
                     } else {
                        this.batch.drawFadedRotatedSprite(SaveData.levelData[GameEngine.commentaryIndex].length() * 8 + 24, 24.0F, 6.0F, 18.0F, -30.0F, GameAssets.narrowPanel, 0.7F);
                        GameAssets.animationB.drawText(this.batch, SaveData.levelData[GameEngine.commentaryIndex], 18.0F, 24.0F, 8.0F, 12.0F, (1.0F - this.settings.rewindTime) * 0.7F);
                     }

                     if (SaveData.coinCount == 4) {
                        GameAssets.animationA.drawText(this.batch, "ball speed", 203.0F, 170.0F, 6.0F, 8.0F, 0.4F);
                        GameAssets.animationA.drawText(this.batch, "pitch speed", 203.0F, 116.0F, 6.0F, 8.0F, 0.4F);
                        this.batch.draw(230.0F, 158.0F, 80.6F, 4.6F, GameAssets.smallButtonG);
                        this.batch.draw(230.0F, 158.0F, 80.0F, 4.0F, GameAssets.dotMarkerA);
                        this.batch.draw(230.0F, 128.0F, 80.6F, 4.6F, GameAssets.smallButtonG);
                        this.batch.draw(230.0F, 128.0F, 80.0F, 4.0F, GameAssets.dotMarkerA);
                        // Each bar keeps its left edge at 190: width is value × 80, centred at
                        // value × 40 + 190. For example, 0.5 spans 190 to 230.
                        this.batch.drawSprite(this.settings.shotAngle * 40.0F + 190.0F, 158.0F, this.settings.shotAngle * 80.0F, 4.0F, GameAssets.smallButtonG, 0.4F);
                        this.batch.drawSprite(this.settings.shotPower * 40.0F + 190.0F, 128.0F, this.settings.shotPower * 80.0F, 4.0F, GameAssets.smallButtonG, 0.4F);
                        this.batch.draw(this.settings.sweetSpot * 40.0F * 2.0F + 190.0F, 132.6F, 4.0F, 4.0F, GameAssets.smallButtonG);
                        this.batch.drawSprite(this.settings.sweetSpot * 40.0F * 2.0F + 190.0F, 132.6F, 6.3999996F, 4.0F, GameAssets.smallButtonG, 0.3F);
                     } else if (MainActivity.instance.lastConnectedName.length() <= 17) {
                        GameAssets.animationA.drawText(this.batch, MainActivity.instance.lastConnectedName, 240 - MainActivity.instance.lastConnectedName.length() * 6, 175.0F, 12.0F, 16.0F, 0.3F);
                        this.batch.drawSprite(235.0F, 148.0F, this.settings.peerAim * 10.0F, 2.0F, GameAssets.dotMarkerB, 0.2F);
                        this.batch.drawSprite(240 - ("  " + this.settings.shotScore).length() * 6, 121.0F, 15.0F, 16.0F, GameAssets.circleSmall, 0.5F);
                        GameAssets.animationA.drawText(this.batch, "  " + this.settings.shotScore, 240 - ("  " + this.settings.shotScore).length() * 6, 121.0F, 12.0F, 16.0F, 0.3F);
                     } else {
                        GameAssets.animationA.drawText(this.batch, MainActivity.instance.lastConnectedName, 220 - MainActivity.instance.lastConnectedName.length() * 6, 175.0F, 12.0F, 16.0F, 0.3F);
                        this.batch.drawSprite(215.0F, 148.0F, this.settings.peerAim * 10.0F, 2.0F, GameAssets.dotMarkerB, 0.2F);
                        this.batch.drawSprite(220 - ("  " + this.settings.shotScore).length() * 6, 121.0F, 15.0F, 16.0F, GameAssets.circleSmall, 0.5F);
                        GameAssets.animationA.drawText(this.batch, "  " + this.settings.shotScore, 220 - ("  " + this.settings.shotScore).length() * 6, 121.0F, 12.0F, 16.0F, 0.3F);
                     }
                  } else {
                     GameAssets.animationA.drawText(this.batch, "Player Left", 174, 175.0F, 12.0F, 16.0F, 0.3F);
                  }
               } else if (SaveData.tutorialStep == 0) {
                  // A turnState other than 0 and 1 is a waiting state. Its text depends on
                  // gemCount and on whether either side has won a series game yet.
                  if (SaveData.gemCount == 0) {
                     GameAssets.animationA.drawText(this.batch, "Wait...", 202.0F, 162.0F, 12.0F, 16.0F, 0.3F);
                  } else if (GameEngine.scoreWinsA == 0 && GameEngine.scoreWinsB == 0) {
                     GameAssets.animationA.drawText(this.batch, "Connecting...", 166.0F, 162.0F, 12.0F, 16.0F, 0.3F);
                  } else {
                     GameAssets.animationA.drawText(this.batch, "Waiting...", 184.0F, 162.0F, 12.0F, 16.0F, 0.3F);
                  }

                  // The warning appears once the fielder's latency exceeds 50 ms.
                  if (this.settings.fielder.totalTime > 50.0F) {
                     GameAssets.animationB.drawText(this.batch, "Slow/Bad Connection - You may wait or quit", 50, 26.0F, 10.0F, 12.0F, 0.6F);
                  }
               } else {
                  GameAssets.animationA.drawText(this.batch, "Player Left", 174, 175.0F, 12.0F, 16.0F, 0.3F);
               }
            }

            // This shows whole seconds left: after 12.7 s of waiting it reads 60 − 12 = 48.
            if ((SaveData.coinCount == 2 || SaveData.coinCount == 4) && SaveData.tutorialStep == 0 && BluetoothService.pendingRestart == 1) {
               GameAssets.animationB.drawText(this.batch, "Reconnecting... " + (60 - (int)this.reconCount), 12.0F, 24.0F, 10.0F, 12.0F, 0.4F);
            }
         }

         if (SaveData.coinCount == 1 || SaveData.coinCount == 2 || SaveData.coinCount == 4) {
            if (this.settings.turnState == 1) {
               // The opponent's total sits on the right at 364. It is dimmed to half when it is
               // not their turn.
               GameAssets.animationA.drawText(this.batch, "" + this.bonusTotalText, 364 - this.bonusTotalText.length() * 20 / 2, 284.0F, 20.0F, 28.0F, (1.0F - this.settings.rewindTime) * 0.7F);
               if (this.settings.ballsLeft > 0) {
                  // The opponent's dots centre on 360, so 4 balls run from 336 to 372.
                  for(this.index = 0; this.index < this.settings.ballsLeft; this.batch.drawSprite(360 - this.settings.ballsLeft * 6 + this.index * 12, 250.0F, 10.0F, 12.0F, GameAssets.dotMarkerB, 1.0F - this.settings.rewindTime), ++this.index) {
                  }
               } else {
                  GameAssets.animationA.drawText(this.batch, "DONE", 336.0F, 250.0F, 12.0F, 16.0F);
               }
            } else {
               // Off turn, the opponent's total drops to 0.7 × 0.5 = 0.35 of its faded alpha.
               GameAssets.animationA.drawText(this.batch, "" + this.bonusTotalText, 364 - this.bonusTotalText.length() * 20 / 2, 284.0F, 20.0F, 28.0F, (1.0F - this.settings.rewindTime) * 0.7F * 0.5F);
               if (this.settings.ballsLeft > 0) {
                  for(this.index = 0; this.index < this.settings.ballsLeft; this.batch.drawSprite(360 - this.settings.ballsLeft * 6 + this.index * 12, 250.0F, 10.0F, 12.0F, GameAssets.dotMarkerB, (1.0F - this.settings.rewindTime) * 0.5F), ++this.index) {
                  }
               } else {
                  GameAssets.animationA.drawText(this.batch, "DONE", 336.0F, 250.0F, 12.0F, 16.0F, 0.5F);
               }
            }

            if (this.bonusPopup.state == 1) {
               GameAssets.animationA.drawText(this.batch, this.bonusDeltaText, this.bonusPopup.position.x, this.bonusPopup.position.y, 18.0F, 28.0F, this.bonusPopup.timer * 0.7F);
            }
         }

      }
   }

   /**
    * The handler for result states 4 and 6. It keeps the engine and the world camera moving, runs
    * a one-time start-up, may query the rank, and then turns taps into navigation: leaderboard
    * arrows, resume, the bonus exit or a fresh screen.
    */
   private void updateResult(float dt) {
      // fadeTimer counts down to 0. Prompts drawn with (1 − fadeTimer) therefore fade in over the
      // first second of the result.
      this.settings.fadeTimer -= dt;
      if (this.settings.fadeTimer < 0.0F) {
         this.settings.fadeTimer = 0.0F;
      }

      // The engine keeps updating with touch code 0, so the world animates behind the result
      // without any player input.
      this.settings.update(dt, this.game.getInput().getWind(), 0, this.ballPoint, this.dragPoint);
      // The world camera eases back: zoom rises by dt per second up to 1, and the centre drops 4
      // units per second down to 4. From zoom 0.5 this takes half a second.
      float zoom = this.renderer.camera.zoom;
      if (zoom < 1.0F || this.renderer.camera.center.y > 4.0F) {
         this.renderer.camera.zoom = zoom + dt;
         if (this.renderer.camera.zoom > 1.0F) {
            this.renderer.camera.zoom = 1.0F;
         }

         this.renderer.camera.center.y -= dt * 4.0F;
         if (this.renderer.camera.center.y < 4.0F) {
            this.renderer.camera.center.y = 4.0F;
         }
      }

      // Result start-up runs once per result. The return skips input and rank queries for this
      // frame.
      if (this.needsStart == 1) {
         // This runs in every mode except network mode 2, and in mode 4 only when gemCount is 1.
         if (SaveData.coinCount != 2 && (SaveData.coinCount != 4 || SaveData.gemCount == 1)) {
            this.needsStart = 0;
            // With gemCount 1 and tutorialStep 0, the start-up records a match start and a random
            // timeout and shows the ad. Without gemCount 1, the ad shows unless resumeSoundFlag is
            // 1.
            if (SaveData.gemCount == 1) {
               if (SaveData.tutorialStep == 0) {
                  pendingResult = 1;
                  matchStartTime = System.currentTimeMillis();
                  // nextInt(10) gives 0–9, so the timeout falls between 60 000 and 69 000 ms.
                  matchTimeout = (activeEngine.random.nextInt(10) + 60) * 1000;
                  MainActivity.adLoader.show(0);
               }
            } else if (GameEngine.resumeSoundFlag != 1) {
               MainActivity.adLoader.show(0);
            }

            return;
         }
      }

      // The flyer advances on every result frame after the start-up frame.
      this.flyer.update(dt);
      // This consumes the one-shot purchase flag and launches the flyer once.
      if (SaveData.shopPurchases == 1) {
         SaveData.shopPurchases = 0;
         this.flyer.launch(this.launchPoint.set(160.0F, 300.0F), 320.0F, 160.0F, 31.0F, 90.0F, 3.0F);
      }

      try {
         // The rank is queried once per result: shopFlag moves from 0 to 1 and rankState 8 makes
         // the result screen show "Loading Rank". Any exception from the activity is swallowed and
         // the frame continues.
         if (SaveData.shopFlag == 0 && this.stateTime > 0.1F && SaveData.coinCount == 0 && !MainActivity.instance.isSignedIn()) {
            SaveData.state = 8;
            MainActivity.instance.scheduleGameServices();
            SaveData.shopFlag = 1;
            return;
         }
      } catch (Exception ignored) {
      }

      this.touchCount = (this.touchEvents = this.game.getInput().getTouchEvents()).size();
      // Touches are ignored for the first half second of a result, counted from the stateTime
      // reset at game end.
      if (this.stateTime < 0.5F) {
         return;
      }

      for(this.index = 0; this.index < this.touchCount; ++this.index) {
         this.currentTouch = (Input.TouchEvent)this.touchEvents.get(this.index);
         // Only press events (type 0) are handled, and each is mapped into UI space before any
         // test.
         if (this.currentTouch.type == 0) {
            this.touchPoint.set(this.currentTouch.x, this.currentTouch.y);
            this.camera.toWorld(this.touchPoint);
            // A tap outside the 70–410 band ends processing for all remaining events this frame,
            // not just this one.
            if (this.touchPoint.x < 70.0F || this.touchPoint.x > 410.0F) {
               return;
            }

            // Single-player results have navigation taps. The right arrow exits through
            // exitPending, the left arrow asks the activity for services state 7, and the rank
            // line opens settings or retries the rank load.
            if (SaveData.coinCount == 0 && (this.currentTouch.type == 0 || this.currentTouch.type == 2)) {
               if (MainActivity.instance.matchState == 1) {
                  if (Collision.contains(this.rightArrowHigh, this.touchPoint)) {
                     GameAssets.playSound(GameAssets.soundArrowHit);
                     this.exitPending = 1;
                     return;
                  }

                  if (Collision.contains(this.leftArrowHigh, this.touchPoint)) {
                     GameAssets.playSound(GameAssets.soundArrowHit);
                     SaveData.state = 7;
                     MainActivity.instance.scheduleGameServices();
                     return;
                  }

                  try {
                     // The rank line counts only after the connection is done. It spans x 105–380
                     // and y 50–110.
                     if (MainActivity.connectionDone && this.touchPoint.x > 105.0F && this.touchPoint.x < 380.0F && this.touchPoint.y > 50.0F && this.touchPoint.y < 110.0F) {
                        GameAssets.playSound(GameAssets.soundArrowHit);
                        SaveData.state = 7;
                        MainActivity.instance.scheduleGameServices();
                        GameActions.showToast("Change Settings");
                        return;
                     }
                  } catch (Exception ignored) {
                  }
               } else {
                  if (Collision.contains(this.rightArrowMid, this.touchPoint)) {
                     this.exitPending = 1;
                     return;
                  }

                  if (Collision.contains(this.leftArrowMid, this.touchPoint)) {
                     GameAssets.playSound(GameAssets.soundArrowHit);
                     SaveData.state = 7;
                     MainActivity.instance.scheduleGameServices();
                     return;
                  }

                  try {
                     // The rank-retry strip needs shopFlag 1, which the automatic query above
                     // sets, so it cannot fire before that query has been made.
                     if (SaveData.shopFlag == 1 && this.stateTime > 0.1F && !MainActivity.instance.isSignedIn()) {
                        if (this.touchPoint.x > 105.0F && this.touchPoint.x < 388.0F && this.touchPoint.y > 50.0F && this.touchPoint.y < 90.0F) {
                           GameAssets.playSound(GameAssets.soundArrowHit);
                           SaveData.state = 8;
                           MainActivity.instance.scheduleGameServices();
                           return;
                        }
                     }
                  } catch (Exception ignored) {
                  }
               }
            }

            if (this.currentTouch.type != 0 && this.currentTouch.type != 2) {
               return;
            }

            if (this.firstTapDone == 0) {
               this.firstTapDone = 1;
            }

            // A non-zero shopSlots resumes play instead of restarting. It resets the batsman and
            // shot state, returns to state 1 and clears the flag.
            if (SaveData.shopSlots != 0) {
               // This resume path returns before the restart logic below, so a non-zero shopSlots
               // always wins over a new game.
               this.settings.lastBonusTotal = 1;
               this.settings.batsmanBody.running = 1;
               this.settings.shotAngleDelta = 2.0F;
               this.settings.recoilX = 0.0F;
               this.settings.recoilY = 0.0F;
               this.roundIndex = 0;
               this.adShown = 0;
               this.settings.inningsState = 0;
               this.state = 1;
               SaveData.shopSlots = 0;
               return;
            }

            // Non-network modes either leave for the bonus through exitPending or start a fresh
            // single-player screen.
            if (SaveData.coinCount != 2 && SaveData.coinCount != 4) {
               // This is the same condition that shows "Tap For Bonus" on the result screen. It
               // must stay identical so the prompt matches the action.
               if (SaveData.savedRewards == 0 && SaveData.difficulty == 0 && this.settings.wicketCount >= 36) {
                  this.exitPending = 1;
               } else {
                  this.game.setScreen(new GameScreen(this.game, 0, 1, false));
               }
            } else if (SaveData.tutorialStep == 0) {
               this.game.setScreen(new GameScreen(this.game, 0, 1, false));
            } else {
               SaveData.tutorialStep = 0;
               this.game.setScreen(new GameScreen(this.game, 0, 1, true));
               MainActivity.instance.scheduleStopService();
            }
         }
      }
   }

   /**
    * The score view lasts a single frame before play resumes.
    */
   private void updateReady() {
      this.state = 1;
   }

   /**
    * Handles pause (2) and leaving (5). Taps are read on release (type 1), and resume, restart and
    * quit each return at once, so only the first matching release in a frame acts.
    */
   private void updatePaused() {
      this.touchCount = (this.touchEvents = this.game.getInput().getTouchEvents()).size();

      for(this.index = 0; this.index < this.touchCount; ++this.index) {
         this.currentTouch = (Input.TouchEvent)this.touchEvents.get(this.index);
         // The pause menu acts only on type 1 events, and only while in state 2.
         if (this.currentTouch.type == 1) {
            this.touchPoint.set(this.currentTouch.x, this.currentTouch.y);
            this.camera.toWorld(this.touchPoint);
            // In state 5 taps are ignored, so nothing can act while the screen built by goBack
            // takes over.
            if (this.state == 2) {
               if (Collision.contains(this.resumeRect, this.touchPoint)) {
                  this.rematch = 0;
                  this.state = 1;
                  if (SaveData.musicEnabled) {
                     GameAssets.music.play();
                  }

                  return;
               }

               // The new screen keeps the current CPU setting.
               if (Collision.contains(this.restartRect, this.touchPoint)) {
                  if (this.cpuMode) {
                     this.game.setScreen(new GameScreen(this.game, 1, 1, false));
                  } else {
                     this.game.setScreen(new GameScreen(this.game, 0, 1, false));
                  }

                  return;
               }

               if (Collision.contains(this.quitRect, this.touchPoint)) {
                  if (SaveData.musicEnabled) {
                     GameAssets.music.play();
                  }

                  // This leaves through goBack, which reports or saves the game first.
                  MainActivity.adLoader.show(0);
                  this.goBack();
                  return;
               }
            }
         }
      }
   }

   /**
    * State 0 only passes through: the first update moves the screen to running.
    */
   private void updateStart(float dt) {
      this.state = 1;
   }

   /**
    * The handler for state 1. It adjusts music, may open the daily bonus, turns menu taps into
    * mode choices and a press into a gesture code, and steps the engine. It then turns total
    * changes into popups and milestones, and follows the engine's innings phase into the score,
    * result or state 6 views.
    */
   private void updateRunning(float dt) {
      this.touchCount = (this.touchEvents = this.game.getInput().getTouchEvents()).size();
      this.touchAction = 0;
      this.swipeDirection = 0;
      // This accumulates the ball's vertical travel while scrolling is unlocked. It is reset when
      // a new touch begins.
      if (this.settings.deliveryPhase == 0) {
         this.scrollOffset += this.settings.wicketBody.velocity.y * dt;
      }

      // Music follows the game: a fade-in on the menu, a fade-out below 10 runs, and then a level
      // that grows with runs.
      if (SaveData.musicEnabled) {
         if (this.settings.ballState == -1) {
            SaveData.fadeIn(dt);
         } else {
            int runs = this.settings.wicketCount;
            if (runs < 10) {
               SaveData.fadeOut(dt);
            } else {
               if (SaveData.fadeLevel != 1.0F) {
                  // The volume ramps linearly with runs once past 10. For example, 10 gives 0.0,
                  // 60 gives 0.5 and 110 gives 1.0. Once it is exactly 1.0 it is no longer
                  // recomputed.
                  SaveData.fadeLevel = (runs - 10.0F) / 100.0F;
               }

               float volume = SaveData.fadeLevel;
               // The volume is only pushed to the player when it changes. A value above 1.0 is
               // clamped to 1.0 and becomes sticky through the check above.
               if (volume <= 1.0F && volume != this.asZoom) {
                  GameAssets.music.setVolume(SaveData.fadeLevel);
                  this.asZoom = SaveData.fadeLevel;
               } else if (volume != this.asZoom) {
                  SaveData.fadeLevel = 1.0F;
                  this.asZoom = 1.0F;
                  GameAssets.music.setVolume(1.0F);
               }
            }
         }
      }

      // This fires once: savedRewards moves from 2 to 3 and only while on the menu. The
      // constructor sets it to 2 when the stored day differs from today.
      if (SaveData.savedRewards == 2 && !SaveData.tutorialEnabled && this.settings.ballState == -1) {
         SaveData.savedRewards = 3;
         // The daily bonus screen replaces this one before any touch is read this frame.
         this.game.setScreen(new DailyBonusScreen(this.game));
         return;
      }

      // Only press events are acted on in this loop.
      for(this.index = 0; this.index < this.touchCount; ++this.index) {
         this.currentTouch = (Input.TouchEvent)this.touchEvents.get(this.index);
         if (this.currentTouch.type == 0) {
            // Menu taps are tested in this order: bottom icon, promo banner, settings corner, side
            // margins, then the two mode buttons and the free play area. The first match wins.
            if (this.settings.ballState == -1) {
               this.touchPoint.set(this.currentTouch.x, this.currentTouch.y);
               this.camera.toWorld(this.touchPoint);
               // A tap on bottomRect leaves for MenuScreen before any other menu test is made.
               if (Collision.contains(this.bottomRect, this.touchPoint)) {
                  GameAssets.playSound(GameAssets.soundArrowHit);
                  this.game.setScreen(new MenuScreen(this.game, 0));
                  return;
               }

               if (Collision.contains(this.infoRect, this.touchPoint)) {
                  if (SaveData.launchCount >= 3 && SaveData.launchCount != 78) {
                     GameAssets.playSound(GameAssets.soundArrowHit);
                     GameActions.openPromo();
                     return;
                  }
               }

               float touchX = this.touchPoint.x;
               // top-right corner opens the settings screen
               if (touchX > 427.0F && this.touchPoint.y > 263.0F) {
                  // settingsOpened records that the settings screen was reached from the menu
                  // corner.
                  SaveData.settingsOpened = 1;
                  GameAssets.playSound(GameAssets.soundArrowHit);
                  this.game.setScreen(new ShopScreen(this.game));
                  return;
               }

               // A tap in the side margins, outside 70–410, ends all touch handling for this
               // frame, so the engine sees no press.
               if (touchX < 70.0F || touchX > 410.0F) {
                  return;
               }

               // The menu buttons respond only while the batsman is not moving horizontally.
               if (this.settings.batsmanBody.velocity.x == 0.0F) {
                  if (touchX < 240.0F && this.touchPoint.y <= 48.0F) {
                     // "Chase Target" button
                     SaveData.chaseHint = 2;
                     // coinCount 3 selects chase mode. savedY holds the saved target, and 0 means
                     // there is no saved chase.
                     SaveData.coinCount = 3;
                     int savedTarget = SaveData.savedY;
                     if (savedTarget == 0) {
                        // With no saved target the engine picks one. A saved target is reused
                        // exactly as stored.
                        this.settings.chooseTargetScore();
                     } else {
                        this.settings.targetScore = savedTarget;
                     }

                     // A chase is not a series, so both series win counts are cleared.
                     GameEngine.scoreWinsA = 0;
                     GameEngine.scoreWinsB = 0;
                     GameAssets.playSound(GameAssets.soundArrowHit);
                     // A player who has played or won a chase before, and who has no saved chase,
                     // goes straight to the result screen (state 4, finished phase 2). cupProgress
                     // wraps to 0 once it has reached 7.
                     if (SaveData.careerWins + SaveData.careerLosses != 0 && SaveData.savedY == 0) {
                        GameEngine.resumeSoundFlag = 1;
                        this.settings.ballState = 1;
                        this.settings.inningsState = 2;
                        this.state = 4;
                        if (SaveData.careerStage >= 7) {
                           SaveData.careerStage = 0;
                        }

                        this.touchEvents.clear();
                        return;
                     }

                     // A new chase counts as played, and cupProgress loses one step up front,
                     // clamped at 0. progressReset records whether the clamp happened. The score
                     // is saved immediately so the change persists.
                     if (SaveData.savedY == 0) {
                        ++SaveData.careerLosses;
                        if (--SaveData.careerStage < 0) {
                           SaveData.stageReset = 1;
                           SaveData.careerStage = 0;
                        } else {
                           SaveData.stageReset = 0;
                        }

                        SaveData.saveSettings(GameAssets.gameHost.getFileIO(), SaveData.bestScore);
                     } else {
                        // This restores the saved chase and clears its slots so the same save is
                        // not loaded twice.
                        this.settings.wicketsLeft = SaveData.savedZ;
                        this.settings.wicketCount = SaveData.savedW;
                        SaveData.savedY = 0;
                        SaveData.savedZ = 0;
                        SaveData.savedW = 0;
                        GameActions.showToast("Game Continued...");
                     }
                  } else {
                     if (touchX >= 240.0F && this.touchPoint.y <= 48.0F) {
                        // "Two Player" button
                        try {
                           // Difficulty 3 is kept; every other value becomes 2 before the
                           // two-player screen opens.
                           if (SaveData.difficulty != 3) {
                              SaveData.difficulty = 2;
                           }

                           GameAssets.playSound(GameAssets.soundPretap);
                           this.game.setScreen(new GameScreen2(this.game));
                        } catch (Exception ignored) {
                        }

                        this.touchEvents.clear();
                        return;
                     }

                     // A tap in the play area that is not on a button starts single-player mode
                     // (coinCount 0) with 10 overs.
                     SaveData.coinCount = 0;
                     // The overs count is set before the gesture start is recorded below, so the
                     // engine sees 10 overs on the same frame as the press.
                     this.settings.wicketsLeft = 10;
                  }
               }
            }

            Input.TouchEvent touch = this.currentTouch;
            int type = touch.type;
            // The gesture start is mapped through the renderer's world camera, not the 480×320 UI
            // camera, and the scroll accumulator restarts from here.
            if (type == 0) {
               // A press marks the gesture start: touchAction 1 and ballPoint tell the engine
               // where play began.
               this.touchAction = 1;
               this.touchPoint.set(touch.x, touch.y);
               this.renderer.camera.toWorld(this.touchPoint);
               this.ballPoint.copyFrom(this.touchPoint);
               this.touchStartX = this.touchPoint.x;
               this.touchStartY = this.touchPoint.y;
               this.scrollOffset = 0.0F;
            } else if (type == 1) {
               this.touchPoint.set(touch.x, touch.y);
               this.renderer.camera.toWorld(this.touchPoint);
               float endX = this.touchPoint.x;
               this.touchEndX = endX;
               float endY = this.touchPoint.y - this.scrollOffset;
               this.touchEndY = endY;
               float startX = this.touchStartX;
               float startY = this.touchStartY;
               if (!(endX - startX > 0.5F) && !(startX - endX > 0.5F) && !(startY - endY > 0.5F) && !(endY - startY > 0.5F)) {
                  // a tap without movement
                  this.touchAction = -1;
                  this.touchPoint.set(startX, startY);
               } else {
                  // swipe: 3 up, 4 down, 5 left, 6 right
                  if (startY - endY > 0.0F) {
                     this.swipeDirection = 4;
                     this.swipeDistance = startY - endY;
                  } else {
                     this.swipeDirection = 3;
                     this.swipeDistance = endY - startY;
                  }

                  if (startX - endX > 0.0F) {
                     if (startX - endX > this.swipeDistance) {
                        this.swipeDirection = 5;
                     }
                  } else if (endX - startX > this.swipeDistance) {
                     this.swipeDirection = 6;
                  }

                  this.touchAction = this.swipeDirection;
                  this.touchPoint.set(startX, startY);
               }
            } else if (type == 2) {
               this.dragPoint.set(touch.x, touch.y);
               this.renderer.camera.toWorld(this.dragPoint);
               this.touchAction = 2;
            }
         }
      }

      // The engine takes one gesture code per frame, after all events are read. If a frame holds
      // several presses, only the last start point reaches it.
      this.settings.update(dt, this.game.getInput().getWind(), this.touchAction, this.ballPoint, this.dragPoint);
      // All four popups advance every running frame, whether or not they are visible.
      this.bonusPopup.update(dt);
      this.scorePopup.update(dt);
      this.cpuLabel.update(dt);
      this.extraPopup.update(dt);
      // Popups show only the difference since the last frame. The stored totals are then brought
      // up to date so each gain appears once.
      if (this.settings.scoreA != this.lastBonusTotal) {
         // For example, scoreA rising from 10 to 14 shows "+4" at (380, 50) and sets the total
         // text to "14".
         this.bonusDeltaText = "+" + (this.settings.scoreA - this.lastBonusTotal);
         this.bonusPopup.show(new Vector2(380.0F, 50.0F), 2);
         this.lastBonusTotal = this.settings.scoreA;
         this.bonusTotalText = "" + this.lastBonusTotal;
      }

      if (this.settings.wicketCount != this.score) {
         // For example, wicketCount going from 36 to 42 shows "+6" at (380, 150) and updates the
         // score text to "42".
         this.scoreDeltaText = "+" + (this.settings.wicketCount - this.score);
         this.scorePopup.show(new Vector2(380.0F, 150.0F), 2);
         this.score = this.settings.wicketCount;
         this.scoreText = "" + this.score;
         int runs = this.score;
         // This is an else-if chain, so at most one milestone fires per score change. If a single
         // change jumps past several thresholds, the higher ones are announced on the next
         // changes, because the lower flags are already set by then.
         if (runs >= 50 && this.milestone50 == 0) {
            this.milestone50 = 1;
            this.messageAlpha = 0.7F;
            this.message = "Well Done";
            GameAssets.playSoundWithVolume(GameAssets.soundCrowdCheer, 0.7F);
            // activeEngine is the same engine as settings, so this sets stumpsState on the live
            // match.
            activeEngine.stumpsState = 1;
         } else if (runs >= 100 && this.milestone100 == 0) {
            this.milestone100 = 1;
            this.messageAlpha = 0.7F;
            this.message = "Century";
            GameAssets.playSoundWithVolume(GameAssets.soundCrowdCheer, 0.7F);
            activeEngine.stumpsState = 1;
         } else if (runs >= 200 && this.milestone200 == 0) {
            this.milestone200 = 1;
            this.messageAlpha = 0.7F;
            this.message = "Champion";
            GameAssets.playSoundWithVolume(GameAssets.soundCrowdCheer, 0.7F);
            activeEngine.stumpsState = 1;
         } else if (runs >= 300 && this.milestone300 == 0) {
            this.milestone300 = 1;
            this.messageAlpha = 0.7F;
            this.message = "God Mode";
            GameAssets.playSoundWithVolume(GameAssets.soundCrowdCheer, 0.7F);
            activeEngine.stumpsState = 1;
         }

         // This flag is set only in single-player mode.
         if (this.settings.wicketCount >= 20 && this.milestone20 == 0 && SaveData.coinCount == 0) {
            this.milestone20 = 1;
         }

         // Ads are preloaded on score changes while the overs count is even. While adCooldown is
         // non-zero, modes 0 and 3 skip the preload.
         if (this.settings.wicketsLeft % 2 == 0) {
            if (SaveData.coinCount != 2 && (SaveData.coinCount != 4 || SaveData.gemCount == 1)) {
               if (SaveData.adCooldown != 0) {
                  if (SaveData.coinCount != 0 && SaveData.coinCount != 3) {
                     MainActivity.adLoader.preloadAd();
                     this.adShown = 1;
                  }
               } else {
                  MainActivity.adLoader.preloadAd();
                  this.adShown = 1;
               }
            }
         }

         // rateCounter climbs by one per finished game up to 3, so a review is requested at most
         // once per three finished games. It also needs more than 10 runs.
         if (this.settings.wicketCount > 10 && SaveData.rateCounter == 3) {
            SaveData.rateCounter = 0;
            SaveData.dataChanged = true;
            MainActivity.instance.requestReview();
         }
      }

      // The settings phase drives this screen: 1 shows the score view, 2 finishes the game, and 3
      // switches to state 6.
      int phase = this.settings.inningsState;
      // Phase 1 moves to the score view, which updateReady turns back into state 1 on the next
      // update.
      if (phase == 1) {
         this.state = 3;
      }

      // Phase 2 finishes the game. It updates counters, spawns particles, checks for a best,
      // awards coins, saves, submits the score, and then enters the result state.
      if (phase == 2) {
         SaveData.shopSlots = 0;
         if (SaveData.rateCounter < 3) {
            SaveData.rateCounter = SaveData.rateCounter + 1;
         }

         // Two particle bursts start, one at each end of the field, to mark the finish.
         this.settings.particleA.spawn(new Vector2(1.0F, 1.0F), 5.0F, 12.0F, 30, 45.0F);
         this.settings.particleB.spawn(new Vector2(11.0F, 1.0F), 5.0F, 12.0F, 30, 90.0F);
         int finalScore = this.score;
         int best = SaveData.bestScore;
         // In effect this needs the final score to beat the stored best and to be at least 5. The
         // "> 150" alternative adds nothing once "> best" is also required.
         if ((finalScore > best || finalScore > 150) && finalScore >= 5 && finalScore > best) {
            this.bestFlag = 1;
         }

         if (SaveData.coinCount != 2 && SaveData.coinCount != 4) {
            // 50 coins per fifty, doubled for every hundred
            int coins = this.settings.coinsWon = finalScore / 50 * 50;
            // Coins are whole fifties times twice the number of whole hundreds. For example, 49
            // gives 0, 130 gives 100 × 2 = 200, and 260 gives 250 × 4 = 1000.
            if (finalScore / 100 * 2 > 0) {
               this.settings.coinsWon = coins * (finalScore / 100 * 2);
            }

            // Coins go straight into shopCount. The message overlay shows only when at least one
            // coin was won.
            int won = this.settings.coinsWon;
            SaveData.shopCount = SaveData.shopCount + won;
            if (won > 0) {
               this.message = this.settings.coinsWon + " COINS WON";
               this.messageAlpha = 1.0F;
            }
         } else {
            // In CPU and network modes a win gives a flat 50 coins, but only with tutorialStep 0.
            // A loss clears coinsWon, and a draw leaves it unchanged.
            int result = this.settings.lastResult;
            if (result == 1 && SaveData.tutorialStep == 0) {
               this.settings.coinsWon = 50;
               SaveData.shopCount += 50;
               this.message = this.settings.coinsWon + " COINS WON";
               this.messageAlpha = 1.0F;
            } else if (result == 0) {
               this.settings.coinsWon = 0;
            }
         }

         // Network modes save 0 rather than their score, and they are also kept out of the high
         // score and settings writes below.
         if (SaveData.coinCount != 2 && SaveData.coinCount != 4) {
            SaveData.saveSettings(GameAssets.gameHost.getFileIO(), this.score);
         } else {
            SaveData.saveSettings(GameAssets.gameHost.getFileIO(), 0);
         }

         // The ad cooldown drops by one per finished game and never goes below 0.
         if (--SaveData.adCooldown < 0) {
            SaveData.adCooldown = 0;
         }

         // roundTimer holds a best that is separate from bestScore. Beating it in a non-network
         // mode records the new value and submits the score.
         if (this.score > SaveData.roundTimer) {
            if (SaveData.coinCount != 2 && SaveData.coinCount != 4) {
               SaveData.roundTimer = this.score;
               SaveData.dataChanged = true;
               MainActivity.instance.submitScore();
            }
         }

         // A second save writes the stored best after the leaderboard update above.
         if (SaveData.coinCount != 2 && SaveData.coinCount != 4) {
            SaveData.saveSettings(GameAssets.gameHost.getFileIO(), SaveData.bestScore);
         }

         // stateTime restarts here, so the result screen's 0.5 s touch block and 7 s rank wait
         // count from the end of the game.
         this.state = 4;
         this.stateTime = 0.0F;
         // playCount counts every finished game, network games included.
         ++SaveData.playCount;
      }

      // Phase 3 is checked after phase 2, so if both follow on the same frame the screen ends in
      // state 6.
      if (this.settings.inningsState == 3) {
         this.state = 6;
      }
   }

   @Override
   public void onTap() {
      // This only flags the exit. goBack runs at the end of the next update.
      this.exitPending = 1;
   }

   @Override
   public void onDestroy() {
   }

   @Override
   public void onPause() {
      // Only a running game (state 1) pauses. resume() reverses only state 2, so other states are
      // untouched.
      if (this.state == 1) {
         this.state = 2;
      }
   }

   /**
    * Renders one frame. It clears the screen, draws the world through the renderer, then batches
    * the UI for the current state with the flash, message and dark overlays on top.
    */
   @Override
   public void draw(float dt) {
      // Any exception ends the frame silently, and the rest of that frame's UI is not drawn.
      try {
         this.gl = this.glGraphics.getGL();
         // GL_COLOR_BUFFER_BIT
         GLES10.glClear(16384);
         // GL_TEXTURE_2D
         GLES10.glEnable(3553);
         // The renderer draws the world first, with its own camera.
         this.renderer.update(dt);
         // The UI camera is applied after the world render, so everything batched below uses the
         // 480×320 UI space.
         this.camera.applyProjection();
         // GL_BLEND with GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA
         GLES10.glEnable(3042);
         GLES10.glBlendFunc(770, 771);
         // Every view helper draws into this batch, so the helpers work only between beginBatch
         // and endBatch.
         this.batch.beginBatch(GameAssets.atlas);
         // The draw switch mirrors the update switch in update(). States 2 and 5 share a view, and
         // so do 4 and 6.
         switch (this.state) {
            case 0:
               this.drawStartScreen(dt);
               break;
            case 1:
               this.drawGameScreen();
               break;
            case 2:
            case 5:
               this.drawFooter();
               break;
            case 3:
               this.drawScore();
               break;
            case 4:
            case 6:
               this.drawResultScreen();
               break;
            default:
               break;
         }

         if (this.flashAnimator.running != 0) {
            // The overlays cover the whole 480×320 view with some margin and are drawn after the
            // state view, so they sit on top of it.
            this.batch.drawSprite(240.0F, 160.0F, 490.0F, 326.0F, GameAssets.smallButtonG, this.flashAnimator.progress);
         }

         if (this.messageAlpha > 0.0F) {
            this.batch.drawSprite(240.0F, 160.0F, 490.0F, 326.0F, GameAssets.dotMarkerA, this.messageAlpha);
            // Message text is centred on 250 at 15 units per character, so "Century" starts at 250
            // − 105 = 145.
            GameAssets.animationA.drawText(this.batch, this.message, 250 - this.message.length() * 15, 160.0F, 30.0F, 50.0F, this.messageAlpha);
         }

         // The dark-mode dimmer is drawn last, over everything else in the batch.
         if (SaveData.darkModeAlpha != 0.0F) {
            this.batch.drawSprite(240.0F, 160.0F, 490.0F, 330.0F, GameAssets.smallButtonG, SaveData.darkModeAlpha);
         }

         this.batch.endBatch();
         // Blending is switched off again after the batch so the next frame's world render starts
         // without it.
         GLES10.glDisable(3042);
      } catch (Exception ignored) {
      }
   }

   @Override
   public void onResume() {
      // This only undoes pause(). A screen that is leaving or showing a result stays where it is.
      if (this.state == 2) {
         this.state = 1;
      }
   }

   /**
    * Frame entry. It handles a pending restart, advances the timers, pulse, wobble and message
    * fade with the raw dt, caps dt, runs the state handler, and then performs any deferred exit.
    */
   @Override
   public void update(float dt) {
      // Nothing else runs on a restart frame, so the old screen's state is not advanced again.
      if (this.restartRequested == 1) {
         this.game.setScreen(new GameScreen(this.game, 0, 1, false));
         return;
      }

      // This counts up to 60 s while a Bluetooth restart is pending and drops to 0 otherwise. The
      // game screen shows it as a countdown from 60.
      if (BluetoothService.pendingRestart == 0) {
         this.reconCount = 0.0F;
      } else if ((this.reconCount += dt) >= 60.0F) {
         this.reconCount = 60.0F;
      }

      // These timers use the uncapped dt, so they keep real-time speed on slow frames.
      this.flashAnimator.update(dt);
      this.fadeAnimator.update(dt);
      this.shakeAnimator.update(dt);
      this.shaker.update(dt);
      // The pulse bounces between 0.9 and 1.0 at 0.1 per second, one second each way.
      float pulse = this.pulseScale + 0.1F * dt * this.pulseSpeed;
      this.pulseScale = pulse;
      if (pulse < 0.9F) {
         this.pulseScale = 0.9F;
         this.pulseSpeed = 1.0F;
      } else if (pulse > 1.0F) {
         this.pulseScale = 1.0F;
         this.pulseSpeed = -1.0F;
      }

      float alpha = this.messageAlpha;
      // The message fades at 0.3 per second: 0.7 lasts about 2.3 s and 1.0 about 3.3 s.
      if (alpha > 0.0F && (this.messageAlpha = alpha - 0.3F * dt) < 0.0F) {
         this.messageAlpha = 0.0F;
      }

      // The bouncer moves only under the two conditions in which the menu draws it.
      if (SaveData.difficulty == 1 || SaveData.chaseHint == 1) {
         this.bouncer.update(dt);
      }

      // The wobble bounces between -20 and 20 at 10 per second, four seconds each way.
      float wobbleValue = this.wobble + 10.0F * dt * this.wobbleSpeed;
      this.wobble = wobbleValue;
      if (wobbleValue < -20.0F) {
         this.wobble = -20.0F;
         this.wobbleSpeed = 1.0F;
      } else if (wobbleValue > 20.0F) {
         this.wobble = 20.0F;
         this.wobbleSpeed = -1.0F;
      }

      // While music is enabled, the result state brightens it a little every frame.
      if (SaveData.musicEnabled && this.state == 4) {
         SaveData.fadeInBright(dt);
      }

      // The cap applies only to the state updates below. The animators, pulse, wobble and message
      // fade above it still use the raw dt. On slow frames stateTime also advances by at most
      // 0.017 s, so the result-screen delays stretch.
      if (dt > 0.017F) {
         dt = 0.017F;
      }

      // Any exception during a state update is swallowed, which skips the exit check for that
      // frame.
      try {
         // stateTime advances before the handler runs, so each handler sees a time that already
         // includes this frame.
         this.stateTime += dt;
         switch (this.state) {
            case 0:
               this.updateStart(dt);
               break;
            case 1:
               this.updateRunning(dt);
               break;
            case 2:
            case 5:
               this.updatePaused();
               break;
            case 3:
               this.updateReady();
               break;
            case 4:
            case 6:
               this.updateResult(dt);
               break;
            default:
               break;
         }

         // Exit requests from backPressed and the result-screen arrows are deferred until here,
         // after the state update for this frame has finished.
         if (this.exitPending == 1) {
            this.exitPending = 0;
            this.goBack();
         }
      } catch (Exception ignored) {
      }
   }

   /**
    * On the menu (ballState -1) back exits the app. Otherwise it reports or saves the current game
    * and rebuilds this screen in menu mode.
    */
   public void goBack() {
      if (this.settings.ballState == -1) {
         GameActions.exitApp();
      } else {
         // Leaving a game raises difficulty 0 to 1. Other values are kept.
         if (SaveData.difficulty == 0) {
            SaveData.difficulty = 1;
         }

         // The volume goes back to full, which undoes the run-based level set by updateRunning.
         GameAssets.music.setVolume(1.0F);
         if (SaveData.coinCount == 2 || SaveData.coinCount == 4) {
            GameEngine current = this.settings;
            // A network game left mid-play (not finished, fielder status 0, ball within 7) sends a
            // message and sets tutorialStep 3, then returns without leaving this screen. Non-zero
            // tutorialStep makes the in-game and result text show "Player Left".
            if (current.inningsState != 2 && current.fielder.active == 0 && current.rawRuns <= 7.0F) {
               current.dismiss(0, 1);
               SaveData.tutorialStep = 3;
               MainActivity.instance.scheduleStopService();
               return;
            }

            MainActivity.instance.scheduleStopService();
         }

         // An unfinished chase is saved as target, overs and score. The chase button restores it
         // on the next start and then clears the saved slots.
         if (SaveData.coinCount == 3 && this.settings.inningsState != 2) {
            SaveData.saveGame(GameAssets.gameHost.getFileIO(), this.settings.targetScore, this.settings.wicketsLeft, this.settings.wicketCount);
            GameActions.showToast("Game Saved");
         }

         SaveData.shopSlots = 0;
         // The statics are cleared before the new screen is built. The new constructor assigns
         // both of them again.
         instance = null;
         // State 5 makes the pause handler ignore taps and makes draw show the footer view until
         // the new screen takes over.
         this.state = 5;
         // Network modes save 0 here as well, matching the finish path in updateRunning.
         SaveData.saveSettings(GameAssets.gameHost.getFileIO(), SaveData.coinCount == 2 || SaveData.coinCount == 4 ? 0 : this.score);
         activeEngine = null;
         // coinCount and tutorialStep are cleared before the new screen's constructor reads them.
         SaveData.coinCount = 0;
         SaveData.tutorialStep = 0;
         // Passing resumed=true makes the next screen zero coinCount and gemCount, so it opens in
         // menu mode.
         this.game.setScreen(new GameScreen(this.game, 0, 1, true));
      }
   }
}
