/*
 * Holds the game's shared media as static fields, together with the helpers that load and play
 * them. loadAssets builds the main atlas texture, the looping music, the sound effects, and the
 * regions and fonts cut from the atlas, and sets assetsLoaded last. Sounds are played through
 * playSound or playSoundWithVolume. Both check SaveData.soundEnabled and hand playback to a
 * single-thread executor that is created on first use. loadListScreen tears down that executor and
 * the music and loads the list-screen texture. updateMusicState rebinds the textures and resumes
 * the music depending on the settings and the current game screen.
 */
package com.bravevan.cricketblack;

import android.os.Handler;
import android.os.Looper;

import app.game.SaveData;

import engine.Music;
import engine.Sound;

import platform.GameHost;

import graphics.BitmapFont;
import graphics.Region;
import graphics.Texture;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class GameAssets {
	public static Region pillarRight;
	public static Region actionButtonLeft;
	public static Region sidePanelRight;
	public static Region arrowLeft;
	public static Region arrowRight;
	public static Region dotTiny;
	public static Region tallButton;
	public static Region skipButtonRight;
	/**
	 * Created on first use by playSoundAsync and shut down and cleared by loadListScreen. Sounds
	 * run on it one at a time, in the order they were submitted.
	 */
	public static ExecutorService soundExecutor;
	public static Region dotMarkerA;
	public static BitmapFont animationA;
	public static BitmapFont animationB;
	public static Sound soundShot;
	public static Region tallPanelE;
	public static Region topButtonA;
	/**
	 * Main texture. loadAssets builds its regions and both fonts from it, and disposeAtlas
	 * releases it.
	 */
	public static Texture atlas;
	public static Region pillarLeft;
	public static Sound soundArrowHit;
	public static Music music;
	/**
	 * Handler on the main looper, created on first use together with soundExecutor and cleared
	 * along with it.
	 */
	public static Handler mainHandler;
	public static Region iconB;
	public static Region iconPlain;
	public static Region iconE;
	public static Region circleSmall;
	public static Sound soundCrowd;
	public static Region sidePanelLeft;
	/**
	 * Reset to false by loadListScreen.
	 */
	public static boolean isStarted;
	// MainActivity's onPause pauses the music unless this is set.
	public static boolean musicPaused;
	public static Region topButtonB;
	public static Region smallButtonG;
	public static Region roundButtonH;
	public static Region smallSign;
	public static Region backgroundBox;
	public static Sound soundClaps;
	public static Region batterBody;
	public static Region panelBig;
	public static Region listScreenButton;
	public static Region listScreenBanner;
	public static Region pillarMiddle;
	public static Region optionButtonTop;
	public static Region optionButtonMiddle;
	/**
	 * Set only by loadAssets, after all of its loads have run.
	 */
	public static boolean assetsLoaded;
	public static Region iconD;
	public static Region actionButtonRight;
	public static Region narrowPanel;
	public static Region minusButton;
	public static Sound soundBallTap;
	public static Region iconTall;
	public static Region topButtonD;
	public static Region scoreboard;
	public static Region bannerSmall;
	public static Region topButtonC;
	public static Sound soundBaller;
	public static Region roundButtonD;
	public static Region pillarSmall;
	public static GameHost gameHost;
	public static Region roundButtonE;
	public static Sound soundWhistleOver;
	public static Region tallPanelD;
	public static Region tallPanelA;
	public static Region menuOptionA;
	public static Region tallPanelB;
	public static Sound soundWhistleStart;
	public static Region roundButtonA;
	public static Sound soundCrowdCheer;
	public static Region roundButtonC;
	public static Region roundButtonB;
	public static Region roundButtonF;
	public static Region iconA;
	public static Sound soundPretap;
	public static Region roundButtonI;
	public static Region circleLarge;
	/**
	 * List-screen texture created by loadListScreen; listScreenButton and listScreenBanner are
	 * built from it.
	 */
	public static Texture listScreenAtlas;
	public static Region dotMarkerC;
	public static Region panelMid;
	public static Sound soundStep1;
	public static Sound soundStep2;
	public static Region bannerWide;
	public static Region wideBanner;
	public static Region menuButtonRight;
	public static Region dotMarkerB;
	public static Region sidePanelB;
	public static Region sidePanelA;
	public static Region sidePanelC;
	public static Region optionButtonBottom;
	public static Region plusButton;
	public static Region menuButtonLeft;
	public static Region iconArrow;
	public static Region iconWind;
	public static Region flagIcon;

	/**
	 * Releases only the main atlas. Sounds, music and the regions built from the atlas are left in
	 * their fields.
	 */
	public static void disposeAtlas(GameHost gameHost) 
	{
		atlas.dispose();
	}

	public static void loadAssets(GameHost host) 
	{
		// The atlas is created first because every Region and BitmapFont below is built from it.
		GameAssets.atlas = new Texture(host, "myitems.webp", 1, 1);
		GameAssets.music = host.audio().loadMusic("music.ogg");
		// The music loops at full volume but is not started here; updateMusicState plays it.
		GameAssets.music.setLooping(true);
		GameAssets.music.setVolume(1.0f);
		// Each sound is loaded once here and played later through playSound or
		// playSoundWithVolume.
		GameAssets.soundArrowHit = host.audio().loadSound("arrowhit.ogg", 1);
		GameAssets.soundWhistleOver = host.audio().loadSound("whistleover.ogg", 3);
		GameAssets.soundWhistleStart = host.audio().loadSound("whistlestart.ogg", 3);
		GameAssets.soundCrowdCheer = host.audio().loadSound("crowdcheer.ogg", 2);
		GameAssets.soundPretap = host.audio().loadSound("pretap.ogg", 1);
		GameAssets.soundBallTap = host.audio().loadSound("balltap.ogg", 2);
		GameAssets.soundShot = host.audio().loadSound("shot1.ogg", 2);
		GameAssets.soundBaller = host.audio().loadSound("baller.ogg", 2);
		GameAssets.soundStep1 = host.audio().loadSound("step1.ogg", 2);
		GameAssets.soundStep2 = host.audio().loadSound("step2.ogg", 2);
		GameAssets.soundClaps = host.audio().loadSound("claps1.ogg", 2);
		GameAssets.soundCrowd = host.audio().loadSound("ohhcrowd.ogg", 4);
		// Each region below is built from atlas with four numbers, so these numbers have to match
		// the layout of the image loaded above.
		GameAssets.scoreboard = new Region(GameAssets.atlas, 1148.0f, 22.0f, 826.0f, 318.0f);
		GameAssets.iconA = new Region(GameAssets.atlas, 1950.0f, 370.0f, 78.0f, 78.0f);
		GameAssets.iconB = new Region(GameAssets.atlas, 862.0f, 12.0f, 78.0f, 78.0f);
		GameAssets.iconPlain = new Region(GameAssets.atlas, 780.0f, 12.0f, 78.0f, 78.0f);
		GameAssets.iconD = new Region(GameAssets.atlas, 764.0f, 100.0f, 114.0f, 114.0f);
		GameAssets.circleLarge = new Region(GameAssets.atlas, 480.0f, 420.0f, 160.0f, 160.0f);
		GameAssets.iconE = new Region(GameAssets.atlas, 524.0f, 272.0f, 78.0f, 106.0f);
		GameAssets.iconTall = new Region(GameAssets.atlas, 900.0f, 256.0f, 66.0f, 100.0f);
		GameAssets.roundButtonI = new Region(GameAssets.atlas, 1140.0f, 1300.0f, 114.0f, 114.0f);
		GameAssets.actionButtonRight = new Region(GameAssets.atlas, 1256.0f, 1300.0f, 114.0f, 114.0f);
		GameAssets.actionButtonLeft = new Region(GameAssets.atlas, 1024.0f, 1420.0f, 114.0f, 114.0f);
		GameAssets.skipButtonRight = new Region(GameAssets.atlas, 1140.0f, 1420.0f, 114.0f, 114.0f);
		GameAssets.circleSmall = new Region(GameAssets.atlas, 530.0f, 420.0f, 50.0f, 50.0f);
		GameAssets.tallPanelA = new Region(GameAssets.atlas, 1414.0f, 952.0f, 168.0f, 416.0f);
		GameAssets.tallPanelB = new Region(GameAssets.atlas, 1862.0f, 544.0f, 168.0f, 416.0f);
		GameAssets.narrowPanel = new Region(GameAssets.atlas, 984.0f, 814.0f, 62.0f, 154.0f);
		GameAssets.tallPanelD = new Region(GameAssets.atlas, 1592.0f, 958.0f, 168.0f, 416.0f);
		GameAssets.tallPanelE = new Region(GameAssets.atlas, 1762.0f, 958.0f, 168.0f, 416.0f);
		GameAssets.sidePanelLeft = new Region(GameAssets.atlas, 6.0f, 1650.0f, 30.0f, 394.0f);
		GameAssets.sidePanelRight = new Region(GameAssets.atlas, 970.0f, 20.0f, 30.0f, 196.0f);
		GameAssets.smallSign = new Region(GameAssets.atlas, 1412.0f, 1384.0f, 108.0f, 66.0f);
		GameAssets.sidePanelA = new Region(GameAssets.atlas, 48.0f, 1730.0f, 30.0f, 308.0f);
		GameAssets.sidePanelB = new Region(GameAssets.atlas, 120.0f, 1886.0f, 14.0f, 144.0f);
		GameAssets.sidePanelC = new Region(GameAssets.atlas, 78.0f, 1730.0f, 30.0f, 308.0f);
		GameAssets.plusButton = new Region(GameAssets.atlas, 1398.0f, 350.0f, 30.0f, 30.0f);
		GameAssets.minusButton = new Region(GameAssets.atlas, 1432.0f, 350.0f, 30.0f, 30.0f);
		GameAssets.batterBody = new Region(GameAssets.atlas, 1932.0f, 1088.0f, 114.0f, 286.0f);
		GameAssets.bannerWide = new Region(GameAssets.atlas, 1500.0f, 580.0f, 284.0f, 80.0f);
		GameAssets.backgroundBox = new Region(GameAssets.atlas, 46.0f, 46.0f, 170.0f, 192.0f);
		GameAssets.wideBanner = new Region(GameAssets.atlas, 1430.0f, 690.0f, 360.0f, 230.0f);
		GameAssets.panelBig = new Region(GameAssets.atlas, 700.0f, 650.0f, 270.0f, 318.0f);
		GameAssets.panelMid = new Region(GameAssets.atlas, 980.0f, 650.0f, 100.0f, 118.0f);
		GameAssets.menuOptionA = new Region(GameAssets.atlas, 1224.0f, 348.0f, 148.0f, 76.0f);
		GameAssets.menuButtonRight = new Region(GameAssets.atlas, 1224.0f, 426.0f, 148.0f, 76.0f);
		GameAssets.menuButtonLeft = new Region(GameAssets.atlas, 1074.0f, 426.0f, 148.0f, 76.0f);
		GameAssets.optionButtonTop = new Region(GameAssets.atlas, 1390.0f, 390.0f, 78.0f, 40.0f);
		GameAssets.optionButtonMiddle = new Region(GameAssets.atlas, 1390.0f, 432.0f, 78.0f, 40.0f);
		GameAssets.optionButtonBottom = new Region(GameAssets.atlas, 1390.0f, 474.0f, 78.0f, 40.0f);
		GameAssets.topButtonA = new Region(GameAssets.atlas, 680.0f, 4.0f, 76.0f, 40.0f);
		GameAssets.topButtonB = new Region(GameAssets.atlas, 680.0f, 46.0f, 76.0f, 40.0f);
		GameAssets.topButtonC = new Region(GameAssets.atlas, 680.0f, 90.0f, 76.0f, 40.0f);
		GameAssets.topButtonD = new Region(GameAssets.atlas, 680.0f, 132.0f, 76.0f, 40.0f);
		GameAssets.pillarLeft = new Region(GameAssets.atlas, 628.0f, 1650.0f, 30.0f, 394.0f);
		GameAssets.pillarMiddle = new Region(GameAssets.atlas, 658.0f, 1650.0f, 30.0f, 394.0f);
		GameAssets.pillarRight = new Region(GameAssets.atlas, 688.0f, 1650.0f, 30.0f, 394.0f);
		GameAssets.dotMarkerA = new Region(GameAssets.atlas, 636.0f, 1986.0f, 10.0f, 8.0f);
		GameAssets.dotMarkerB = new Region(GameAssets.atlas, 666.0f, 1986.0f, 10.0f, 8.0f);
		GameAssets.dotMarkerC = new Region(GameAssets.atlas, 696.0f, 1986.0f, 10.0f, 8.0f);
		GameAssets.roundButtonA = new Region(GameAssets.atlas, 170.0f, 1798.0f, 150.0f, 150.0f);
		GameAssets.roundButtonH = new Region(GameAssets.atlas, 344.0f, 816.0f, 116.0f, 116.0f);
		GameAssets.roundButtonB = new Region(GameAssets.atlas, 336.0f, 1800.0f, 150.0f, 120.0f);
		GameAssets.roundButtonC = new Region(GameAssets.atlas, 510.0f, 1800.0f, 102.0f, 146.0f);
		GameAssets.arrowLeft = new Region(GameAssets.atlas, 340.0f, 134.0f, 48.0f, 34.0f);
		GameAssets.arrowRight = new Region(GameAssets.atlas, 390.0f, 134.0f, 48.0f, 34.0f);
		GameAssets.dotTiny = new Region(GameAssets.atlas, 778.0f, 1290.0f, 28.0f, 28.0f);
		GameAssets.bannerSmall = new Region(GameAssets.atlas, 1214.0f, 560.0f, 274.0f, 120.0f);
		GameAssets.roundButtonD = new Region(GameAssets.atlas, 526.0f, 250.0f, 110.0f, 110.0f);
		GameAssets.pillarSmall = new Region(GameAssets.atlas, 528.0f, 378.0f, 94.0f, 120.0f);
		GameAssets.roundButtonE = new Region(GameAssets.atlas, 60.0f, 646.0f, 150.0f, 150.0f);
		GameAssets.roundButtonF = new Region(GameAssets.atlas, 240.0f, 646.0f, 150.0f, 150.0f);
		GameAssets.smallButtonG = new Region(GameAssets.atlas, 366.0f, 844.0f, 40.0f, 40.0f);
		GameAssets.tallButton = new Region(GameAssets.atlas, 252.0f, 314.0f, 60.0f, 70.0f);
		// The rank arrow, the wind sign and the opponent's flag on the game screen.
		GameAssets.iconArrow = new Region(GameAssets.atlas, 220.0f, 4.0f, 48.0f, 60.0f);
		GameAssets.iconWind = new Region(GameAssets.atlas, 272.0f, 4.0f, 48.0f, 64.0f);
		GameAssets.flagIcon = new Region(GameAssets.atlas, 324.0f, 4.0f, 48.0f, 64.0f);
		GameAssets.animationA = new BitmapFont(GameAssets.atlas, 772, 1552, 21, 60, 95);
		GameAssets.animationB = new BitmapFont(GameAssets.atlas, 780, 1050, 21, 30, 47);
		// Set last, so an exception from any load above leaves assetsLoaded unchanged.
		GameAssets.assetsLoaded = true;
	}

	/**
	 * Queues playback of the sound at the given volume on the worker thread, so the caller returns
	 * without waiting for it to play.
	 */
	public static void playSoundAsync(final Sound sound, final float volume)
	{
		// The executor and handler are created here on first use, and again after loadListScreen
		// has cleared them.
		if (GameAssets.soundExecutor == null)
		{
			GameAssets.soundExecutor = Executors.newSingleThreadExecutor();
		}
		if (GameAssets.mainHandler == null)
		{
			GameAssets.mainHandler = new Handler(Looper.getMainLooper());
		}
		GameAssets.soundExecutor.execute(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					// An exception from play is swallowed here, so a failing sound ends silently.
					sound.play(volume);
				}
				catch (Exception localException1) {}
				try
				{
					GameAssets.mainHandler.post(new Runnable()
					{
						@Override
						public void run() {}
					});
					return;
				}
				catch (Exception localException2) {}
			}
		});
	}

	/**
	 * Plays at full volume, and only while SaveData.soundEnabled is set.
	 */
	public static void playSound(Sound sound)
	{
		if (SaveData.soundEnabled) {
			playSoundAsync(sound, 1.0f);
		}
	}
	/**
	 * Same check as playSound but with the caller's volume. CricketBall passes values above 0.1
	 * and at most 1.
	 */
	public static void playSoundWithVolume(Sound sound, float volume)
	{
		if (SaveData.soundEnabled) {
			playSoundAsync(sound, volume);
		}
	}

	/**
	 * Resets shared state for the list screen: it stores the host, stops sound playback, releases
	 * the music, clears isStarted and rewardCount, and builds the list-screen texture and its two
	 * regions.
	 */
	public static void loadListScreen(GameHost host) {
		gameHost = host;
		// The executor and music of an earlier load are shut down and released before they are
		// dropped, so no worker thread or player outlives them.
		if (soundExecutor != null) {
			soundExecutor.shutdown();
		}
		// Cleared so that the next playSoundAsync builds a fresh executor and handler.
		soundExecutor = null;
		mainHandler = null;
		if (music != null) {
			music.dispose();
		}
		music = null;
		isStarted = false;

		// With rewardCount at 0, updateMusicState also rebinds listScreenAtlas.
		SaveData.rewardCount = 0;

		listScreenAtlas = new Texture(host, "lsitems.webp", 1, 1);
		listScreenAtlas.dispose();
		listScreenButton = new Region(listScreenAtlas, 100.0f, 266.0f, 40.0f, 40.0f);
		listScreenBanner = new Region(listScreenAtlas, 48.0f, 12.0f, 400.0f, 226.0f);
	}

	/**
	 * Rebinds atlas, and also listScreenAtlas while rewardCount is 0. If music is enabled, it then
	 * starts the music when no GameScreen exists or that screen's state is 0.
	 */
	public static void updateMusicState() {
		// An exception from any step is caught and ignored, and the steps after it are skipped;
		// for example, a failing atlas bind also skips the music.
		try {
			atlas.bind(1);
			if (SaveData.rewardCount == 0) {
				listScreenAtlas.bind(1);
			}
			if (SaveData.musicEnabled) {
				GameScreen screen = GameScreen.instance;
				if (screen == null) {
					music.play();
				} else if (screen.state == 0) {
					music.play();
				}
			}
		} catch (Exception ex) {
		}
	}

}
