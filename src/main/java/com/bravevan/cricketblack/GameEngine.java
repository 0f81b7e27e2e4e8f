/*
 * Runs one cricket match. The constructor sets up the sprites, counters and wind, and branches on
 * SaveData.coinCount, which the code reads as a match mode. After that, update(...) is called once
 * per frame with a tap flag. It moves the bowler, batsman and ball, turns a tap into a launch
 * speed by measuring how far the ball is from the bat, and scores each ball once it comes to rest
 * (updateInnings, then resolveDelivery). In modes 2 and 4, prepareDelivery and prepareShot create
 * launch values for the side the player does not control, and the snapshot and sync fields are
 * filled just before MainActivity.instance.scheduleGameSync() runs with a MainActivity.sendState
 * code. The static fields persist across engines within a series.
 */
package com.bravevan.cricketblack;

import app.game.BallSprite;
import app.game.GameActions;
import app.game.GroundMarker;
import app.game.JumpingSprite;
import app.game.SaveData;
import app.game.SpinningSprite;
import geometry.Rect;
import math.Vector2;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class GameEngine {

	/**
	 * Shared by every engine. rollBatsmanStyle fills bonusA to bonusD and sets bonusE to 1; from
	 * then on, update copies them into the alt and active fields in modes 2 and 4. A constructor
	 * that runs the startup sequence zeroes all five.
	 */
	public static int bonusA;
	public static int bonusB;
	public static int bonusC;
	public static int bonusD;
	public static int bonusE;
	/**
	 * When this is 1 at construction, it is cleared and the start whistle plays, unless the engine
	 * is waiting in the startup state (ballState -1).
	 */
	static int resumeSoundFlag;
	/**
	 * Rolled again by every constructor: each axis is 0..0.5, or fixed at (0, 0, 0.2) while the
	 * tutorial is on.
	 */
	public static float windX;
	public static float windY;
	public static float windZ;
	/**
	 * Match wins per side across consecutive engines. resolveDelivery adds one to the winner, or
	 * to both on a tie, and dismiss overwrites the pair with 2 and 0. rollBatsmanStyle treats both
	 * being zero as the first match of a series.
	 */
	public static int scoreWinsA;
	public static int scoreWinsB;
	public static Vector2 gravity = new Vector2(0.0f, -4.6f);
	/**
	 * -1 means no choice. rollBatsmanStyle stores 0 or 1 here, and update moves it into turnState
	 * while turnState is -1.
	 */
	public static int pendingAction = -1;
	/**
	 * When update sees 1, it resets the ball to its parked state and then clears this back to 0.
	 */
	public static int tutorialState = 0;
	/**
	 * Index into SaveData.levelData, in 0..99, chosen on the first match of a series;
	 * rollBatsmanStyle derives its bonuses from that entry.
	 */
	public static int commentaryIndex = 0;

	// launch values for the next delivery bowled by this side
	float prevPosX;
	float prevPosY;
	float prevVelX;
	float prevVelY;
	/**
	 * Passed as the last argument of wicketBody.launch. update fills these when this side bowls,
	 * and prepareShot copies them into the ballSpin and ballVel fields.
	 */
	float prevScale;

	// ball snapshot shared with the other player
	float snapshotStartX;
	float snapshotX;
	float snapshotY;
	float snapshotVelX;
	float snapshotVelY;
	/**
	 * Outcome flags for the last delivery: a miss, a miss with no tap at all, or a launched hit.
	 * They are always written together with the snapshot position before a sync with sendState 1.
	 */
	int snapshotMissed;
	int snapshotNoTap;
	int snapshotHit;
	/**
	 * Set to 1 only when a late edge moved the batsman back one unit; cleared on every accepted
	 * tap or miss.
	 */
	int batsmanStepped;

	// launch values for the delivery prepared by prepareDelivery()
	float ballSpinX;
	float ballSpinY;
	float ballVelX;
	float ballVelY;
	float ballSpinZ;

	/**
	 * X at which update fakes a tap for the computer batsman. It equals targetX, except for shots
	 * slower than 15, where it sits 1 unit behind the batsman.
	 */
	float hitTriggerX;
	float targetX;
	float batStartY;
	float bowlVelX;
	float ballSpeed;
	float ballLift;
	/**
	 * Set only by prepareShot. A full toss turns the computer's tap into a miss, while the delayed
	 * and short-pitch flags defer the launch through pendingShotSpeed.
	 */
	int isFullToss;
	/**
	 * isBouncer is cleared by prepareShot, and while it is 1, update does not fake the tap.
	 */
	int isBouncer;
	int isDelayed;
	int isShortPitch;
	/**
	 * Scores and ball counts captured by prepareDelivery. update restores them when a prepared
	 * delivery is launched or replayed, so nothing changed in between survives.
	 */
	int savedScore;
	/**
	 * Copies of the scores and counts taken just before each scheduleGameSync call.
	 */
	int syncScore;
	int syncOpponentScore;
	int savedOpponentScore;
	/**
	 * Scratch values for computeShotQuality; despite their names, they hold the ball's x velocity
	 * and x position.
	 */
	float verticalVelocity;
	float heightValue;
	int lastShotQuality;
	/**
	 * Runs from the last scored ball. rawRuns is the ball's resting x divided by 10.
	 */
	int ballRuns;
	float rawRuns;
	/**
	 * Runs needed in mode 3, set by chooseTargetScore; resolveDelivery ends the match when
	 * wicketCount reaches it.
	 */
	int targetScore;
	public String[] commentary = new String[5];
	float touchX = -1.0f;
	float touchY = -1.0f;
	/**
	 * Both start at x 1; runner is moved to x 25 when the intro begins.
	 */
	public final IdleSprite runner = new IdleSprite(1.0f, 4.6f);
	public final JumpingSprite pitchPoint = new JumpingSprite(1.0f, 4.6f);
	/**
	 * batsmanBody stands near x 2 and is reset there after every ball; bowlerBody runs in from x
	 * 25.
	 */
	public final SwingingBat batsmanBody = new SwingingBat(2.0f, 2.63f, 0);
	public final SwingingBat bowlerBody;
	/**
	 * The ball. Its resting x is the distance that updateInnings scores, and an x of -1 while not
	 * moving means it passed the bat untouched.
	 */
	public final CricketBall wicketBody;
	/**
	 * rollBatsmanStyle sets tapMessages.pendingAction to 1 along with the opening message, and
	 * update does nothing past that check while it stays 1.
	 */
	public final FadingText tapMessages;
	public final FadingText tapMessagesAlt;
	/**
	 * Used by prepareShot to limit big computer shots: fullTossFlagValue records that a shot above
	 * 27.25 has happened, and secondHitFlag records a later fast shot.
	 */
	int fullTossFlagValue;
	int secondHitFlag;
	float drift;
	/**
	 * Counts taps outside the timing window. Once the count reaches 3 with SaveData.maxLives 2 in
	 * mode 0, the tutorial is switched back on and the count is set to -1, which stops further
	 * counting.
	 */
	int missCount;
	/**
	 * Two bursts played one after the other whenever stumpsState is set to 1.
	 */
	ParticleBurst2 wicketLeft;
	ParticleBurst2 wicketRight;
	/**
	 * Celebration bursts, spawned again whenever idle after a finished mode-3 match at career
	 * stage 7 or more.
	 */
	ParticleBurst particleA;
	ParticleBurst particleB;
	/**
	 * The constructor also sets the static BallSprite width and height, which every BallSprite
	 * shares.
	 */
	public final BallSprite fieldLayout;
	/**
	 * Balls left for the side scored into wicketCount: 10, or 3 in mode 2. A resting distance of
	 * at least 70 adds one ball, and at least 80 adds two.
	 */
	int wicketsLeft;
	/**
	 * 1 requests the two bursts, 2 means they are playing, and 0 means idle.
	 */
	int stumpsState;
	/**
	 * Extra balls earned by the last hit (0..2); bonusRuns is the same figure for the other side.
	 */
	int tier;
	float ballTimeScale;
	/**
	 * Once-per-ball guards for the claps and cheer sounds, reset when the bowler finishes a
	 * run-up.
	 */
	int clapsPlayed;
	int cheerPlayed;
	int shotGrade;
	/**
	 * 1 once the tap for the current ball has been taken or missed. It blocks a second tap and
	 * scales dt by 1.9 for the rest of the ball, and is reset when the ball comes to rest.
	 */
	int fastBallFlag;
	int swingState;
	/**
	 * Despite its name, defenceCount counts sixes and attackCount counts fours scored into
	 * wicketCount.
	 */
	int defenceCount;
	int attackCount;
	/**
	 * Scored balls so far; fewer than 3, together with a low best score, makes the easier delivery
	 * possible.
	 */
	int ballsBowled;
	int missFlag;
	/**
	 * Nonzero means a shot is deferred. It holds the x speed to launch with once the ball reaches
	 * the bat's sweet point (bat x + 0.5).
	 */
	float pendingShotSpeed;
	/**
	 * Starts at 0.5 and moves with every tap: +0.5 or +0.3 for close taps, net -0.05..+0.1 in the
	 * outer band, and lower for worse taps. Mode 0 clamps it to 0.1..0.7 before a good tap is
	 * added.
	 */
	float accuracy;
	/**
	 * 1 makes a resting distance of 60 or more score 6 instead of 4. It is set by the tightest
	 * timing band or a computer shot of at least 27.25.
	 */
	int sixHit;
	/**
	 * Alternates the two footstep sounds as the bowler runs.
	 */
	int stepToggle;
	/**
	 * 1 makes the next rest skip scoring, so the first ball and any reset do not count.
	 */
	int firstBall;
	int idleCount;
	/**
	 * Timer that is configured and then stopped here; update restarts it whenever it is inactive.
	 */
	public final LoopTimer fielder;
	/**
	 * shotReady is set by prepareShot and deliveryReady by prepareDelivery. Each is cleared when
	 * its values are used.
	 */
	int shotReady;
	int deliveryReady;
	/**
	 * Meter stage while the player bowls: 0 cycles the angle bar, 1 cycles the power bar, and 2
	 * means both are locked.
	 */
	int batsmanPhase;
	/**
	 * Meter readings in 0..1, reused by prepareDelivery and prepareShot as random draws.
	 */
	float shotAngle;
	float shotPower;
	/**
	 * Ball and wicket counts copied with syncScore before a sync.
	 */
	int syncWickets;
	int syncBalls;
	int savedWickets;
	int savedBalls;
	int replayFlag;
	// The peer's aim bar (message type 2); GameScreen draws it.
	float peerAim;
	/**
	 * Derived from the chosen levelData entry by rollBatsmanStyle.
	 */
	int altArmLevel;
	int altCount;
	int altLegLevel;
	int altPadsLevel;
	int altBodyLevel;
	/**
	 * Copies of bonusC and bonusD made by update in modes 2 and 4.
	 */
	int activeBonusC;
	int activeBonusD;
	int tallyA;
	int tallyB;
	int tallyC;
	/**
	 * 0 until the opening handshake in update completes.
	 */
	int startupDone;
	/**
	 * holdElapsed is -1 when no computer wait is running; otherwise it counts up to holdMax, a
	 * random delay rolled when the wait starts.
	 */
	float aimTimer;
	float holdMax;
	float holdTimer;
	float waitLimit;
	float holdElapsed;
	public final BounceSprite umpire;
	/**
	 * 1 from the first tap of the startup sequence until the first tap of play. While it is 1,
	 * updateInnings discards any scored runs.
	 */
	int introActive;
	int bowlCount;
	int edgeCount;
	int catchCount;
	int dropCount;
	float offsetX;
	float offsetY;
	int maxTurns;
	int turnCount;
	int lastDelivery;
	int lastDeliveryType;
	int hitsAllowed;
	int bonusTally;
	float stamina;
	int wideCount;
	int noBallCount;
	int dotBallCount;
	float swayX;
	float swayY;
	int bonusCount;
	int dotCount;
	public final Random random;
	/**
	 * 1.0 after this side bowls a super ball; the next prepareShot clears it and picks a weak
	 * computer shot.
	 */
	float superBallTimer;
	/**
	 * Centre of the super-ball window on the power bar, drawn from 0.1..0.9 and rolled again for
	 * each delivery.
	 */
	float sweetSpot;
	/**
	 * superMeter goes up by 1 per super ball, up to 3, and speeds the power bar by 0.1 per point.
	 * misfireMeter also counts super balls, and at 2 or more it turns off the near-miss push away
	 * from the sweet spot.
	 */
	float superMeter;
	float misfireMeter;
	/**
	 * With wind on, set to 0..4 in a random direction, and only when the startup sequence is
	 * skipped.
	 */
	float spinOffset;
	float batTapDelay;
	/**
	 * Time the bowler has been running this ball. In mode 4 with gemCount 1, waiting longer than
	 * swingDuration (20..30) for the player's meters ends the match.
	 */
	float swingTimer;
	float swingDuration;
	/**
	 * -1 while waiting for the tap that starts play, 0 during play.
	 */
	int ballState;
	float rewindTime;
	float bowlingSpeed;
	float bowlingLength;
	float bowlingDelay;
	float bowlingWidth;
	/**
	 * Reused vector for the burst launch positions.
	 */
	Vector2 deliveryVec;
	Rect pitchBox;
	public final List ballsList;
	public List effectsList;
	/**
	 * Balls left for the side scored into scoreA: 10, or 3 in mode 2.
	 */
	int ballsLeft;
	/**
	 * Despite its name, wicketCount holds the runs of the turnState 0 side and is capped at 500;
	 * scoreA holds the other side's runs.
	 */
	public int wicketCount;
	int scoreA;
	int bonusRuns;
	int batsmanDelay;
	int lastResult;
	/**
	 * 0 when the ball is scored into wicketCount, 1 when it is scored into scoreA. -1 (modes 2 and
	 * 4) means waiting for pendingAction. In turnState 1, the player's tap is replaced by an
	 * automatic one.
	 */
	int turnState;
	float pitchDelay;
	int seedCount;
	/**
	 * Ball x at which the automatic tap fires in mode 1 while turnState is 1; updateInnings rolls
	 * it again after each ball.
	 */
	float nextRunTarget;
	SpinningSprite[] stands;
	/**
	 * Reused by update as a release flag: 1 lets the bowler deliver this frame, 0 holds the bowler
	 * back.
	 */
	int shotRating;
	int bounceLevel;
	int shotCount;
	int strikeChanged;
	float blend;
	public final List overlayA;
	public final List overlayB;
	public final GroundMarker groundMarker;
	public final GameHost host;
	public float gameTime;
	/**
	 * 2 means the match is over. Physics stops, and resolveDelivery and dismiss return at once.
	 */
	public int inningsState;
	int turnStep;
	int lastTurn;
	int syncCounter;
	/**
	 * Has two uses. With gemCount 1 it triggers a random check every 10 seconds; in the tutorial
	 * it times the 0.7-second lockout after the ball is held.
	 */
	float idleTimer;
	int pauseFlag;
	int hasSwung;
	int tapState;
	Rect pitchBounds;
	// Read by GameScreen: the result fades in while fadeTimer runs from 1 down to 0.
	float fadeTimer = 1.0f;
	// The wind reading sits at the left of the batting row (the opponent's name is drawn there
	// only while bowling, and on the right while batting), at the alpha of the row's other text.
	float windTextX = 18.0f;
	float windAlpha = 0.7f;
	int coinsWon;
	int shotScore;
	int lastBonusTotal;
	float shotAngleDelta;
	float recoilX;
	float recoilY;
	// Read by ScreenRenderer: the players' alpha, and 0 while the camera follows the ball.
	float playerAlpha = 1.0f;
	int deliveryPhase;

	/**
	 * The startup flag decides between waiting for a first tap (ballState -1) and starting play at
	 * once. In mode 3, starting play at once counts the match as a career loss until
	 * resolveDelivery records a win.
	 */
	public GameEngine(GameHost host, boolean runStartupSequence) {
		batsmanBody.startTwist(30.0f);
		bowlerBody = new SwingingBat(9.9f, 2.63f, 1);
		wicketBody = new CricketBall(25.0f, 2.63f);
		tapMessages = new FadingText();
		tapMessagesAlt = new FadingText();
		fullTossFlagValue = 0;
		secondHitFlag = 0;
		drift = 0.0f;
		missCount = 0;
		wicketLeft = new ParticleBurst2(0.0f, 0.0f, 0, 1.5f, 6.0f, 6.0f);
		wicketRight = new ParticleBurst2(0.0f, 0.0f, 0, 1.5f, 6.0f, 6.0f);
		particleA = new ParticleBurst(0.0f, 0.0f);
		particleB = new ParticleBurst(0.0f, 0.0f);
		fieldLayout = new BallSprite(11.5f, 4.6f);
		BallSprite.width = 1.0f;
		BallSprite.height = 4.0f;
		wicketsLeft = 10;
		// Mode 2 plays three balls per side instead of ten.
		if ( SaveData.coinCount == 2 ) {
			wicketsLeft = 3;
		}
		stumpsState = 0;
		tier = 0;
		ballTimeScale = 1.0f;
		clapsPlayed = 0;
		cheerPlayed = 0;
		shotGrade = 0;
		fastBallFlag = 0;
		swingState = 0;
		defenceCount = 0;
		attackCount = 0;
		ballsBowled = 0;
		missFlag = 0;
		pendingShotSpeed = 0.0f;
		accuracy = 0.5f;
		sixHit = 0;
		stepToggle = 1;
		firstBall = 1;
		idleCount = 0;
		fielder = new LoopTimer(0.0f, 0.0f);
		// The fielder timer is configured once and stopped until update restarts it.
		fielder.start(4.0f, 3.0f, 3.7f, 1.0f, 1.0f, 0);
		fielder.stop();
		shotReady = 0;
		deliveryReady = 0;
		batsmanPhase = 0;
		shotAngle = 0.0f;
		shotPower = 0.0f;
		MainActivity.sendState = 0;
		syncWickets = 0;
		syncBalls = 0;
		savedWickets = 0;
		savedBalls = 0;
		replayFlag = 0;
		altArmLevel = 0;
		altCount = 0;
		altLegLevel = 0;
		altPadsLevel = 0;
		altBodyLevel = 0;
		activeBonusC = 0;
		activeBonusD = 0;
		tallyA = 0;
		tallyB = 0;
		tallyC = 0;
		startupDone = 0;
		aimTimer = 10.0f;
		holdMax = 0.0f;
		holdTimer = 10.0f;
		waitLimit = 10.0f;
		holdElapsed = -1.0f;
		umpire = new BounceSprite(0.0f, 0.0f);
		introActive = 0;
		bowlCount = 0;
		edgeCount = 0;
		catchCount = 0;
		dropCount = 0;
		offsetX = 0.0f;
		offsetY = 0.0f;
		maxTurns = 10;
		turnCount = 1;
		lastDelivery = 0;
		lastDeliveryType = 0;
		hitsAllowed = 0;
		bonusTally = 0;
		stamina = 2.5f;
		wideCount = 0;
		noBallCount = 0;
		dotBallCount = 0;
		swayX = 0.0f;
		swayY = 0.0f;
		bonusCount = 0;
		dotCount = 0;
		random = new Random();
		superBallTimer = 0.0f;
		sweetSpot = random.nextFloat() * 0.8f + 0.1f;
		superMeter = 0.0f;
		misfireMeter = 0.0f;
		spinOffset = 0.0f;
		batTapDelay = -1.0f;
		swingTimer = 0.0f;
		swingDuration = random.nextFloat() * 10.0f + 20.0f;

		// In mode 3 a career that has reached stage 7 starts over at 0 and is saved before the
		// target is picked.
		if ( SaveData.coinCount == 3 && SaveData.savedY == 0 ) {
			if ( SaveData.careerStage >= 7 ) {
				SaveData.careerStage = 0;
				SaveData.saveSettings(GameAssets.gameHost.getFileIO(), SaveData.bestScore);
			}
			chooseTargetScore();
		}

		if ( runStartupSequence ) {
			ballState = -1;
			rewindTime = 1.0f;
			bonusA = 0;
			bonusB = 0;
			bonusC = 0;
			bonusD = 0;
			bonusE = 0;
		}
		else {
			rewindTime = 0.0f;
			ballState = 0;
			if ( SaveData.windEnabled ) {
				if ( random.nextFloat() > 0.5f )
					spinOffset = random.nextFloat() * 4.0f;
				else
					spinOffset = random.nextFloat() * -4.0f;
			}

			// Each mode-3 match counts as a loss and a step back up front; a win in
			// resolveDelivery undoes the loss. Dropping below stage 0 sets stageReset, so the next
			// win goes to stage 1 instead of adding 2.
			if ( SaveData.coinCount == 3 && SaveData.savedY == 0 ) {
				SaveData.careerLosses++;
				if ( --SaveData.careerStage < 0 ) {
					SaveData.stageReset = 1;
					SaveData.careerStage = 0;
				}
				else {
					SaveData.stageReset = 0;
				}
				SaveData.saveSettings(GameAssets.gameHost.getFileIO(), SaveData.bestScore);
			}
		}

		bowlingSpeed = 240.0f;
		bowlingLength = 24.0f;
		bowlingDelay = 300.0f;
		bowlingWidth = 0.0f;
		deliveryVec = new Vector2(0.0f, 0.0f);
		pitchBox = new Rect(5.2f, 3.2f, 1.6f, 1.6f);
		ballsList = new ArrayList<>();
		effectsList = new ArrayList<>();
		ballsLeft = 10;
		int mode = SaveData.coinCount;
		if ( mode == 2 ) {
			ballsLeft = 3;
		}
		wicketCount = 0;
		scoreA = 0;
		bonusRuns = 0;
		batsmanDelay = 0;
		lastResult = -1;
		turnState = 0;
		// Modes 2 and 4 wait in turnState -1 until rollBatsmanStyle decides who bats first.
		if ( mode == 2 || mode == 4 )
			turnState = -1;
		pitchDelay = 0.0f;
		seedCount = 0;
		// Starts in 1..2; updateInnings chooses later values relative to the batsman.
		nextRunTarget = random.nextFloat() + 1.0f;
		swayX = 0.0f;
		// Wind is random 0..0.5 per axis outside the tutorial and fixed while tutorialEnabled.
		if ( !SaveData.tutorialEnabled ) {
			windX = random.nextFloat() * 0.5f;
			windY = random.nextFloat() * 0.5f;
			windZ = random.nextFloat() * 0.5f;
		}
		else {
			windX = 0.0f;
			windY = 0.0f;
			windZ = 0.2f;
		}

		stands = new SpinningSprite[60];
		// Reuses shotRating as the loop counter; update sets it again every frame before reading
		// it.
		for ( shotRating = 0; shotRating < 60; shotRating++ ) {
			stands[shotRating] = new SpinningSprite(0.0f, 0.0f);
		}

		bounceLevel = 1;
		shotCount = 0;
		strikeChanged = 0;
		blend = 0.5f;
		overlayA = new ArrayList<>();
		overlayB = new ArrayList<>();
		groundMarker = new GroundMarker(0.0f, 0.0f);
		this.host = host;
		gameTime = 0.0f;
		inningsState = 0;
		turnStep = 1;
		lastTurn = 0;
		syncCounter = 0;
		idleTimer = 0.0f;
		tutorialState = 0;
		pauseFlag = 0;
		hasSwung = 0;
		tapState = 0;

		if ( resumeSoundFlag == 1 ) {
			resumeSoundFlag = 0;
			if ( ballState != -1 )
				GameAssets.playSoundWithVolume(GameAssets.soundWhistleStart, 0.3f);
		}

		pitchBounds = new Rect(0.5f, 0.5f, 2.4f, 4.0f);
		// update reads tutorialStep values 1..3 as reasons to end a linked match, so each engine
		// starts with none.
		SaveData.tutorialStep = 0;
	}

	// checks whether the match is over and updates results and career progress
	private void resolveDelivery() {
		if ( inningsState == 2 ) {
			return;
		}
		int mode = SaveData.coinCount;
		// Mode 0 ends when the balls run out. A score of at least 30 that beats the saved best
		// adds the crowd cheer.
		if ( mode == 0 ) {
			if ( wicketsLeft <= 0 ) {
				inningsState = 2;
				// Every match end flips the music: a fade level above 0.7 mutes it, and anything
				// lower restores full volume.
				if ( SaveData.fadeLevel > 0.7f ) {
					SaveData.fadeLevel = 0.0f;
					GameAssets.music.setVolume(0.0f);
				}
				else {
					SaveData.fadeLevel = 1.0f;
					GameAssets.music.setVolume(1.0f);
				}
				int score = wicketCount;
				if ( score > SaveData.bestScore && score >= 30 ) {
					GameAssets.playSoundWithVolume(GameAssets.soundWhistleOver, 0.3f);
					GameAssets.playSound(GameAssets.soundCrowdCheer);
				}
				else {
					GameAssets.playSoundWithVolume(GameAssets.soundWhistleOver, 0.2f);
				}
			}
		}
		else if ( mode != 1 && mode != 2 && mode != 4 ) {
			if ( wicketsLeft <= 0 || wicketCount >= targetScore ) {
				inningsState = 2;
				SaveData.saveGame(GameAssets.gameHost.getFileIO(), 0, 0, 0);
				if ( SaveData.fadeLevel > 0.7f ) {
					SaveData.fadeLevel = 0.0f;
					GameAssets.music.setVolume(0.0f);
				}
				else {
					SaveData.fadeLevel = 1.0f;
					GameAssets.music.setVolume(1.0f);
				}

				// Loss: careerTarget drops by 30 percent in integer arithmetic (50 becomes 35). It
				// then has a floor of (stage - 1) * 7 plus 20, 25 or 30 by career level, and when
				// that floor applies it is jittered by up to 6 either way. For example, level 0 at
				// stage 3 gives a floor of 34.
				if ( targetScore > wicketCount ) {
					lastResult = 0;
					scoreWinsA++;
					SaveData.careerTarget =
							SaveData.careerTarget - (SaveData.careerTarget*30/100);
					if ( SaveData.careerLevel == 0 ) {
						if ( SaveData.careerTarget < (SaveData.careerStage - 1)*7 + 20 ) {
							SaveData.careerTarget = (SaveData.careerStage - 1)*7 + 20;
							if ( random.nextFloat() > 0.5f ) {
								SaveData.careerTarget += (int)( random.nextFloat() * 7.0f );
							}
							else {
								SaveData.careerTarget -= (int)( random.nextFloat() * 7.0f );
							}
						}
					}
					else if ( SaveData.careerLevel == 1 ) {
						if ( SaveData.careerTarget < (SaveData.careerStage - 1)*7 + 25 ) {
							SaveData.careerTarget = (SaveData.careerStage - 1)*7 + 25;
							if ( random.nextFloat() > 0.5f ) {
								SaveData.careerTarget += (int)( random.nextFloat() * 7.0f );
							}
							else {
								SaveData.careerTarget -= (int)( random.nextFloat() * 7.0f );
							}
						}
					}
					else {
						if ( SaveData.careerTarget < (SaveData.careerStage - 1)*7 + 30 ) {
							SaveData.careerTarget = (SaveData.careerStage - 1)*7 + 30;
							if ( random.nextFloat() > 0.5f ) {
								SaveData.careerTarget += (int)( random.nextFloat() * 7.0f );
							}
							else {
								SaveData.careerTarget -= (int)( random.nextFloat() * 7.0f );
							}
						}
					}
				}
				else if ( targetScore <= wicketCount ) {
					lastResult = 1;
					scoreWinsB++;
					// Win: the new target grows by 5, 6 or 7 percent by level, starting from the
					// met target if it was at least careerTarget. Unused balls are then added.
					// Example at level 0: careerTarget 40 and target 42 give 42 + 2 = 44, and 3
					// balls left make 47.
					if ( targetScore >= SaveData.careerTarget ) {
						if ( SaveData.careerLevel == 0 ) {
							SaveData.careerTarget =
									targetScore + (SaveData.careerTarget * 5/100);
						}
						else if ( SaveData.careerLevel == 1 ) {
							SaveData.careerTarget =
									targetScore + (SaveData.careerTarget * 6/100);
						}
						else {
							SaveData.careerTarget =
									targetScore + (SaveData.careerTarget * 7/100);
						}
					}
					else {
						if ( SaveData.careerLevel == 0 ) {
							SaveData.careerTarget =
									SaveData.careerTarget + (SaveData.careerTarget * 5/100);
						}
						else if ( SaveData.careerLevel == 1 ) {
							SaveData.careerTarget =
									SaveData.careerTarget + (SaveData.careerTarget * 6/100);
						}
						else {
							SaveData.careerTarget =
									SaveData.careerTarget + (SaveData.careerTarget * 7/100);
						}
					}
					SaveData.careerTarget += wicketsLeft;
					// Undoes the loss the constructor counted for this match.
					SaveData.careerLosses--;
					SaveData.careerWins++;
					if ( SaveData.stageReset == 1 ) {
						SaveData.careerStage = 1;
						SaveData.stageReset = 0;
					}
					else {
						SaveData.careerStage += 2;
					}
					// careerLevel is only incremented once the stage reaches 7, and every third
					// level raises careerRank.
					if ( SaveData.careerStage >= 7 && ++SaveData.careerLevel % 3 == 0 ) {
						SaveData.careerRank++;
					}
					GameAssets.playSound(GameAssets.soundCrowdCheer);
				}

				GameAssets.playSoundWithVolume(GameAssets.soundWhistleOver, 0.3f);
			}
		}
		else {
			// Modes 1, 2 and 4: the match ends when both sides are out of balls, or when one side
			// is out of balls while the other already leads. lastResult is 0 when scoreA wins, 1
			// when wicketCount wins and 2 on a tie.
			if ( (wicketsLeft <= 0 && ballsLeft <= 0) ||
					(wicketsLeft <= 0 && scoreA > wicketCount) ||
					(ballsLeft <= 0 && wicketCount > scoreA) ) {
				inningsState = 2;
				if ( SaveData.fadeLevel > 0.7f ) {
					SaveData.fadeLevel = 0.0f;
					GameAssets.music.setVolume(0.0f);
				}
				else {
					SaveData.fadeLevel = 1.0f;
					GameAssets.music.setVolume(1.0f);
				}
				if ( scoreA > wicketCount ) {
					lastResult = 0;
					scoreWinsA++;
					// With gemCount 1, journeyStars falls by 0.5 on a loss (never below 0) and
					// rises by 0.5 on a win.
					if ( SaveData.gemCount == 1 && (SaveData.journeyStars -= 0.5f) < 0.0f ) {
						SaveData.journeyStars = 0.0f;
					}
				}
				else if ( scoreA < wicketCount ) {
					lastResult = 1;
					scoreWinsB++;
					if ( SaveData.gemCount == 1 ) {
						SaveData.journeyStars += 0.5f;
					}
				}
				else if ( scoreA == wicketCount ) {
					lastResult = 2;
					scoreWinsA++;
					scoreWinsB++;
				}

				GameAssets.playSoundWithVolume(GameAssets.soundWhistleOver, 0.3f);
				// The extra cheer plays only when the series is decided (three results, or a
				// two-win lead) and side B is ahead.
				if ( ( scoreWinsA + scoreWinsB >= 3 ||
						scoreWinsA - scoreWinsB == -2 ||
						scoreWinsA - scoreWinsB == 2 ) && scoreWinsB > scoreWinsA ) {
					GameAssets.playSound(GameAssets.soundCrowdCheer);
				}
			}
		}
	}

	// scores the finished ball for the side that is batting
	private void updateInnings() {
		// The resting x decides the runs: below 10 gives 0, 10..30 gives 1, 30..45 gives 2, 45..60
		// gives 3, and 60 or more gives 4, or 6 when sixHit. For example, x 52 gives rawRuns 5.2
		// and 3 runs; x 75 gives 4 runs and one extra ball.
		if ( turnState == 0 ) {
			float distance = wicketBody.position.x;
			ballRuns = (int) distance / 10;
			rawRuns = distance / 10.0f;
			if ( rawRuns > 6.0f ) {
				tier = 0;
				if ( rawRuns >= 7.0f ) {
					wicketsLeft++;
					tier = 1;
				}
				if ( rawRuns >= 8.0f ) {
					wicketsLeft++;
					tier = 2;
				}
			}
			else {
				tier = 0;
			}
			if ( rawRuns < 1.0f )
				ballRuns = 0;
			else if ( rawRuns < 3.0f )
				ballRuns = 1;
			else if ( rawRuns < 4.5f )
				ballRuns = 2;
			else if ( rawRuns < 6.0f )
				ballRuns = 3;
			else if ( rawRuns >= 6.0f ) {
				if ( sixHit == 1 )
					ballRuns = 6;
				else
					ballRuns = 4;
			}

			wicketCount += ballRuns;
			// Reaching 500 runs caps the score and ends this side's innings.
			if ( wicketCount >= 500 ) {
				wicketCount = 500;
				wicketsLeft = 0;
			}

			ballsBowled++;
			if ( ballRuns == 6 ) defenceCount++;
			else if ( ballRuns == 4 ) attackCount++;

			int mode = SaveData.coinCount;
			// Rolls the automatic tap point for the next ball in modes 1, 2 and 4 while the other
			// side has balls. The narrow choice puts the tap 0..0.7 past the sweet point, where
			// most taps launch at once; the wide choice spreads it from 0.5 before to 2.0 past.
			// The narrow odds rise when that side trails, for example 20 percent when level and 50
			// percent when behind by 6 or more.
			if ( mode != 0 && ballsLeft != 0 && mode != 3 ) {
				if ( scoreWinsA >= scoreWinsB ) {
					if ( scoreA == wicketCount ) {
						if ( random.nextFloat() > 0.8f )
							nextRunTarget = batsmanBody.position.x + 0.5f + random.nextFloat() * 0.7f;
						else
							nextRunTarget = batsmanBody.position.x + random.nextFloat() * 2.5f;
					}
					else if ( scoreA > wicketCount ) {
						if ( random.nextFloat() > 0.9f )
							nextRunTarget = batsmanBody.position.x + 0.5f + random.nextFloat() * 0.7f;
						else
							nextRunTarget = batsmanBody.position.x + random.nextFloat() * 2.5f;
					}
					else if ( scoreA < wicketCount ) {
						if ( scoreA <= wicketCount - 6 ) {
							if ( random.nextFloat() > 0.5f )
								nextRunTarget = batsmanBody.position.x + 0.5f + random.nextFloat() * 0.7f;
							else
								nextRunTarget = batsmanBody.position.x + random.nextFloat() * 2.5f;
						}
						else if ( random.nextFloat() > 0.7f )
							nextRunTarget = batsmanBody.position.x + 0.5f + random.nextFloat() * 0.7f;
						else
							nextRunTarget = batsmanBody.position.x + random.nextFloat() * 2.5f;
					}
				}
				else {
					if ( scoreA == wicketCount ) {
						if ( random.nextFloat() > 0.75f )
							nextRunTarget = batsmanBody.position.x + 0.5f + random.nextFloat() * 0.7f;
						else
							nextRunTarget = batsmanBody.position.x + random.nextFloat() * 2.5f;
					}
					else if ( scoreA > wicketCount ) {
						if ( random.nextFloat() > 0.85f )
							nextRunTarget = batsmanBody.position.x + 0.5f + random.nextFloat() * 0.7f;
						else
							nextRunTarget = batsmanBody.position.x + random.nextFloat() * 2.5f;
					}
					else if ( scoreA < wicketCount ) {
						if ( scoreA <= wicketCount - 6 ) {
							if ( random.nextFloat() > 0.45f )
								nextRunTarget = batsmanBody.position.x + 0.5f + random.nextFloat() * 0.7f;
							else
								nextRunTarget = batsmanBody.position.x + random.nextFloat() * 2.5f;
						}
						else if ( random.nextFloat() > 0.65f )
							nextRunTarget = batsmanBody.position.x + 0.5f + random.nextFloat() * 0.7f;
						else
							nextRunTarget = batsmanBody.position.x + random.nextFloat() * 2.5f;
					}
				}

				// Mode 2 switches sides after every ball; other modes switch only when this side's
				// balls run out, with the second-innings message.
				if ( SaveData.coinCount == 2 )
					turnState = 1;
				else if ( wicketsLeft == 0 ) {
					stumpsState = 1;
					GameAssets.playSound(GameAssets.soundCrowdCheer);
					GameScreen.instance.messageAlpha = 0.7f;
					GameScreen.instance.message = "2nd Inning";
					turnState = 1;
				}
			}
		}
		else {
			float distance = wicketBody.position.x;
			ballRuns = (int) distance / 10;
			rawRuns = distance / 10.0f;
			if ( rawRuns > 6.0f ) {
				bonusRuns = 0;
				if ( rawRuns >= 7.0f ) {
					ballsLeft++;
					bonusRuns = 1;
				}
				if ( rawRuns >= 8.0f ) {
					ballsLeft++;
					bonusRuns = 2;
				}
			}
			else {
				bonusRuns = 0;
			}
			if ( rawRuns < 1.0f )
				ballRuns = 0;
			else if ( rawRuns < 3.0f )
				ballRuns = 1;
			else if ( rawRuns < 4.5f )
				ballRuns = 2;
			else if ( rawRuns < 6.0f )
				ballRuns = 3;
			else if ( rawRuns >= 6.0f ) {
				if ( sixHit == 1 )
					ballRuns = 6;
				else
					ballRuns = 4;
			}
			scoreA += ballRuns;
			ballsBowled++;

			// Switches back to this side while it still has balls: after every ball in mode 2, or
			// when the other side's balls are used up.
			if ( SaveData.coinCount == 2 ) {
				if ( wicketsLeft != 0 )
					turnState = 0;
			}
			else if ( wicketsLeft != 0 && ballsLeft == 0 ) {
				stumpsState = 1;
				GameAssets.playSound(GameAssets.soundCrowdCheer);
				GameScreen.instance.messageAlpha = 0.7f;
				GameScreen.instance.message = "2nd Inning";
				turnState = 0;
			}
		}
		// Balls played during the intro are never scored, and play returns to turnState 0.
		if ( introActive == 1 ) {
			wicketCount = 0;
			tier = 0;
			turnState = 0;
			ballRuns = 0;
		}
	}

	// simulates the rolling ball to grade how far the shot travels
	private int computeShotQuality() {
		// Steps the ball forward in 0.017-second steps, adding velocity to x and horizontalSpeed
		// to velocity, until the velocity falls under 0.2. The loop therefore needs
		// horizontalSpeed to slow the ball. A projected rest of 80 or more grades 2, and 70 or
		// more grades 1.
		verticalVelocity = wicketBody.velocity.x;
		heightValue = wicketBody.position.x;
		if ( verticalVelocity > 0.0f && heightValue > 0.0f ) {
			while ( verticalVelocity != 0.0f ) {
				heightValue += verticalVelocity * 0.017f;
				verticalVelocity = verticalVelocity + wicketBody.horizontalSpeed * 0.017f;
				if ( (verticalVelocity < 0.2f && verticalVelocity > -0.2f) ||
						verticalVelocity < -0.2f ) {
					verticalVelocity = 0.0f;
				}
			}
		}
		if ( heightValue >= 80.0f ) {
			return 2;
		}
		if ( heightValue >= 70.0f ) {
			return 1;
		}
		return 0;
	}

	/**
	 * Creates the computer's delivery: the angle sets the x speed and the vertical band, and the
	 * power sets the launch scale.
	 */
	public void prepareDelivery() {
		if ( random.nextFloat() > 0.7f )
			shotAngle = random.nextFloat();
		else
			shotAngle = random.nextFloat() * 0.5f + 0.5f;

		shotPower = random.nextFloat();

		boolean goRandom;
		// With gemCount 1, fewer than 2 journey stars and a score under 25..35, power is sometimes
		// limited to below 0.75 (60 percent of the time under 1 star, otherwise 30 percent).
		// Either way, goRandom is false and the super ball is ruled out.
		if ( SaveData.journeyStars < 2.0f && SaveData.gemCount == 1 &&
				wicketCount < random.nextFloat() * 10.0f + 25.0f ) {
			goRandom = false;
			if ( SaveData.journeyStars < 1.0f ) {
				if ( random.nextFloat() > 0.4f )
					shotPower = random.nextFloat() * 0.75f;
				else
					goRandom = true;
			}
			else if ( random.nextFloat() > 0.7f )
				shotPower = random.nextFloat() * 0.75f;
			else
				goRandom = true;
		}
		else {
			goRandom = true;
		}

		// The x speed ranges from -8.4 at angle 0 to -18.2 at angle 1; angle 0.5 gives (0.35 +
		// 0.6) * -14 = -13.3.
		ballVelX = (shotAngle * 0.7f + 0.6f) * -14.0f;
		if ( shotAngle < 0.3f )
			ballVelY = -0.5f - random.nextFloat() * 2.0f;
		else if ( shotAngle < 0.6f )
			ballVelY = -3.5f - random.nextFloat() * 2.0f;
		else
			ballVelY = -5.5f - random.nextFloat() * 4.0f;
		ballSpinX = 13.385f;
		ballSpinY = bowlerBody.position.y + 1.2f;
		// Scale ranges from 1 at zero power to 1.56 at full power.
		ballSpinZ = shotPower * 0.8f * 0.7f + 1.0f;

		sweetSpot = random.nextFloat() * 0.8f + 0.1f;

		// a press close to the sweet spot gives a super ball
		if ( shotPower > sweetSpot - 0.15f && shotPower < sweetSpot + 0.15f && goRandom ) {
			// The super ball uses an angle of 1..1.2, so x speed -18.2..-20.16, a steep drop and
			// scale 2.2.
			shotAngle = random.nextFloat() * 0.2f + 1.0f;
			ballVelX = (shotAngle * 0.7f + 0.6f) * -14.0f;
			ballVelY = -5.7f - random.nextFloat() * 4.0f;
			ballSpinZ = 2.2f;
		}

		// Captured so that update can restore these counts when the delivery is launched.
		savedOpponentScore = scoreA;
		savedScore = wicketCount;
		savedBalls = ballsLeft;
		savedWickets = wicketsLeft;

		deliveryReady = 1;
	}

	/**
	 * Creates the computer batsman's reply to the delivery this side bowled, using the prev launch
	 * values. The hit point is up to 1.2 ahead of the batsman and up to 1 lower.
	 */
	public void prepareShot() {
		ballSpinX = prevPosX;
		ballSpinY = prevPosY;
		ballVelX = prevVelX;
		ballVelY = prevVelY;
		ballSpinZ = prevScale;
		targetX = batsmanBody.position.x + random.nextFloat() * 1.2f;
		batStartY = batsmanBody.position.y - random.nextFloat() * 1.0f;

		// Low angle and power (both under 0.33) make a 20..30 shot likely; otherwise the range
		// depends on journey stars.
		if ( shotAngle < 0.33f && shotPower < 0.33f && random.nextFloat() > 0.1f )
			ballSpeed = random.nextFloat() * 10.0f + 20.0f;
		else if ( shotAngle < 0.5f && shotPower < 0.5f && random.nextFloat() > 0.1f )
			ballSpeed = random.nextFloat() * 12.0f + 18.0f;
		else if ( SaveData.journeyStars < 4.0f )
			ballSpeed = random.nextFloat() * 20.0f + 10.0f;
		else
			ballSpeed = random.nextFloat() * 18.0f + 12.0f;

		// With gemCount 1 and under 2 stars, big shots are limited. The first shot above 27.25
		// stands; a later one is cut to 24.5..26.5 once. After that, each shot above 24.5 may be
		// reduced to two thirds, for example 28 to about 18.7.
		if ( SaveData.journeyStars < 2.0f && SaveData.gemCount == 1 ) {
			if ( ballSpeed > 24.5f && ( shotAngle > 0.33f || shotPower > 0.33f ) ) {
				boolean cond2;
				if ( ballSpeed > 27.25f ) {
					if ( fullTossFlagValue == 1 && secondHitFlag == 0 ) {
						ballSpeed = random.nextFloat() * 2.0f + 24.5f;
						secondHitFlag = 1;
						cond2 = false;
					}
					else if ( fullTossFlagValue == 1 && secondHitFlag == 1 ) {
						cond2 = true;
					}
					else {
						cond2 = false;
					}
					fullTossFlagValue = 1;
				}
				else {
					cond2 = secondHitFlag == 1;
					secondHitFlag = 1;
				}
				if ( cond2 ) {
					if ( SaveData.journeyStars < 1.0f ) {
						if ( random.nextFloat() > 0.3f ) {
							ballSpeed = ballSpeed * 2.0f / 3.0f;
						}
					}
					else if ( random.nextFloat() > 0.7f ) {
						ballSpeed = ballSpeed * 2.0f / 3.0f;
					}
				}
			}
		}
		// The meters restart from zero for the next delivery.
		shotAngle = 0.0f;
		shotPower = 0.0f;
		isFullToss = 0;
		isBouncer = 0;

		// After this side bowls a super ball, the reply is weak: 90 percent of the time the speed
		// is 10..13, and 70 percent of those are full tosses, which miss.
		if ( superBallTimer == 1.0f ) {
			superBallTimer = 0.0f;
			if ( random.nextFloat() > 0.1f ) {
				ballSpeed = random.nextFloat() * 3.0f + 10.0f;
				if ( random.nextFloat() > 0.3f )
					isFullToss = 1;
			}
			else if ( random.nextFloat() > 0.05f )
				ballSpeed = random.nextFloat() * 10.0f + 10.0f;
			else
				ballSpeed = random.nextFloat() * 10.0f + 20.0f;
		}

		// Shots of 27.25 or more get a six-height lift of 13.5..16, the same lift as the player's
		// tightest timing band.
		if ( ballSpeed >= 27.25f ) ballLift = random.nextFloat() * 2.5f + 13.5f;
		else if ( ballSpeed < 20.0f ) ballLift = random.nextFloat() * 3.0f + 5.0f;
		else ballLift = random.nextFloat() * 10.0f + 5.0f;

		hitTriggerX = targetX;
		isDelayed = 0;
		isShortPitch = 0;
		// Shots slower than 15 are deferred: the tap fires 1 unit behind the batsman, and the ball
		// launches once it reaches the sweet point.
		if ( ballSpeed < 15.0f ) {
			isDelayed = 1;
			isShortPitch = 1;
			hitTriggerX = batsmanBody.position.x - 1.0f;
		}

		shotReady = 1;
	}

	/**
	 * Ends the match at once. Kind 1 gives side B the result and a 2-0 series score; any other
	 * kind gives side A that result. withSound 1 adds the whistle, plus the cheer for kind 1. Once
	 * the match is over, calling this again has no effect.
	 */
	public void dismiss(int kind, int withSound) {
		if ( inningsState == 2 ) {
			return;
		}

		inningsState = 2;

		if ( kind == 1 ) {
			if ( SaveData.fadeLevel > 0.7f ) {
				SaveData.fadeLevel = 0.0f;
				GameAssets.music.setVolume(0.0f);
			}
			else {
				SaveData.fadeLevel = 1.0f;
				GameAssets.music.setVolume(1.0f);
			}

			if ( withSound == 1 ) {
				GameAssets.playSoundWithVolume(GameAssets.soundWhistleOver, 0.3f);
				GameAssets.playSound(GameAssets.soundCrowdCheer);
			}

			lastResult = 1;
			scoreWinsA = 0;
			scoreWinsB = 2;
		}
		else {
			if ( SaveData.fadeLevel > 0.7f ) {
				SaveData.fadeLevel = 0.0f;
				GameAssets.music.setVolume(0.0f);
			}
			else {
				SaveData.fadeLevel = 1.0f;
				GameAssets.music.setVolume(1.0f);
			}

			if ( withSound == 1 ) {
				GameAssets.playSoundWithVolume(GameAssets.soundWhistleOver, 0.3f);
			}

			lastResult = 0;
			scoreWinsA = 2;
			scoreWinsB = 0;
		}
	}

	/**
	 * Sets the batting order with an even chance, unless SaveData.levelIndex 1 forces side 1 first
	 * and is then cleared. Setting bonusE lets update apply the bonuses every frame.
	 */
	public void rollBatsmanStyle() {
		if ( random.nextFloat() > 0.5f ) {
			pendingAction = 0;
			turnState = 0;
		}
		else {
			pendingAction = 1;
			turnState = 1;
		}

		if ( SaveData.levelIndex == 1 ) {
			pendingAction = 1;
			turnState = 1;
			SaveData.levelIndex = 0;
		}

		bonusE = 1;

		// Only the first match of a series plays the whistle, loads one of levels 1..10 and shows
		// the opening messages. The second message's x is centred from its length: 20 characters
		// give (242 - 120) / 40 = 3.05.
		if ( scoreWinsA == 0 && scoreWinsB == 0 ) {
			GameAssets.playSound(GameAssets.soundWhistleStart);
			SaveData.loadLevel(GameAssets.gameHost.getFileIO(), random.nextInt(10) + 1);
			commentaryIndex = random.nextInt(100);
			tapMessages.showStyled(4.5f, 3.25f, 0.3f, 0.4f, "Connected!", 3.0f, 2);
			tapMessages.pendingAction = 1;
			tapMessagesAlt.showStyled((242 - SaveData.levelData[commentaryIndex].length() * 6) / 40.0f, 4.3f, 0.3f, 0.4f, SaveData.levelData[commentaryIndex], 3.0f, 1);
		}

		try {
			String fourCodes = SaveData.levelData[commentaryIndex];

			// Values are derived from code points of the chosen levelData string. Index 9 requires
			// at least 10 characters; a shorter or null string throws and falls into the catch,
			// which zeroes everything. Ranges: bonusA 0..4, bonusB 0..3, altArmLevel 0..3,
			// altCount 0..3, altLegLevel 0..4.
			if ( ( fourCodes.codePointAt(1) + fourCodes.codePointAt(9) ) % 4 == 0 ) {
				bonusA = 0;
				bonusB = 0;
				bonusC = 0;
				bonusD = 0;
				altArmLevel = 0;
				altCount = 0;
				altLegLevel = 0;
			}
			else {
				bonusA = ( fourCodes.codePointAt(5) + fourCodes.codePointAt(7) ) % 5;
				bonusB = ( fourCodes.codePointAt(4) + fourCodes.codePointAt(8) ) % 4;
				bonusC = 0;
				bonusD = 0;
				altArmLevel = ( fourCodes.codePointAt(3) + fourCodes.codePointAt(9) ) % 4;
				altCount = ( fourCodes.codePointAt(2) + fourCodes.codePointAt(6) ) % 4;
				altLegLevel = ( fourCodes.codePointAt(6) + fourCodes.codePointAt(9) ) % 5;
			}
		}
		catch ( Exception e ) {
			bonusA = 0;
			bonusB = 0;
			bonusC = 0;
			bonusD = 0;
			altArmLevel = 0;
			altCount = 0;
			altLegLevel = 0;
		}
	}

	/**
	 * Base target by career level: 20, 25 or 30. Around whichever is larger, careerTarget or the
	 * base, the target moves up by up to a third or down by up to a quarter, with equal chance.
	 * For base 20 that gives 20..26 or 16..20.
	 */
	void chooseTargetScore() {
		int base;
		int level = SaveData.careerLevel;
		if ( level == 0 )
			base = 20;
		else if ( level == 1 )
			base = 25;
		else
			base = 30;

		if ( SaveData.careerTarget > base ) {
			if ( random.nextFloat() > 0.5f )
				targetScore = SaveData.careerTarget +
				(int)( random.nextFloat() / 3.0f * SaveData.careerTarget );
			else
				targetScore = SaveData.careerTarget -
				(int)( random.nextFloat() / 4.0f * SaveData.careerTarget );
		}
		else if ( random.nextFloat() > 0.5f )
			targetScore = base + (int)( random.nextFloat() / 3.0f * base );
		else
			targetScore = base - (int)( random.nextFloat() / 4.0f * base );
	}

	/**
	 * Advances the match by one frame. hitEvent is 1 when the player tapped this frame. dt may be
	 * scaled or zeroed partway through, and every later step uses the changed value.
	 */
	public void update(
			float dt,
			float dt2,
			int hitEvent,
			Vector2 batPosition,
			Vector2 ballPosition) {

		tapMessages.update(dt);

		if ( SaveData.gemCount == 1 ) {
			tapMessagesAlt.update(dt);
			// With gemCount 1, every 10 seconds there is a 0.5 percent chance that the match ends
			// as kind 1 with tutorialStep 3.
			if ( (idleTimer += dt) > 10.0f ) {
				idleTimer = 0.0f;
				if ( random.nextFloat() > 0.99f && random.nextFloat() > 0.5f ) {
					dismiss(1, 1);
					SaveData.tutorialStep = 3;
					return;
				}
			}
		}

		int mode = SaveData.coinCount;
		if ( (mode == 2 || mode == 4) && bonusE == 1 ) {
			altBodyLevel = bonusB;
			altPadsLevel = bonusA;
			activeBonusC = bonusC;
			activeBonusD = bonusD;
		}

		if ( mode == 3 && inningsState == 2 && SaveData.careerStage >= 7 ) {
			if ( particleA.state == 0 ) {
				particleA.spawn(new Vector2(1.0f, 0.6f), 5.0f, 12.0f, 30, 45.0f);
			}
			if ( particleB.state == 0 ) {
				particleB.spawn(new Vector2(11.0f, 0.6f), 5.0f, 12.0f, 30, 90.0f);
			}
		}

		// After the tap, the rest of the ball plays at 1.9 times speed.
		if ( fastBallFlag == 1 ) {
			dt *= 1.9f;
		}

		if ( turnState == 1 ) {
			if ( bowlerBody.mode == 2 ) {
				if ( batsmanPhase == 0 ) {
					// The angle bar rises at 1 per second and wraps to 0. The power bar rises at
					// 1.5 plus a random part up to 0.7 + 0.1 * superMeter per second. The first
					// tap locks the angle and the second locks the power.
					if ( (shotAngle += dt) >= 1.0f ) shotAngle = 0.0f;
				}
				else if ( batsmanPhase == 1 ) {
					if ( (shotPower += (random.nextFloat() * (superMeter * 0.1f + 0.7f) + 1.5f) * dt) >= 1.0f )
						shotPower = 0.0f;
					if ( shotPower >= 1.0f ) shotPower = 0.0f;
				}

				if ( hitEvent == 1 && batsmanPhase == 0 ) {
					batsmanPhase = 1;
				}
				else if ( hitEvent == 1 && batsmanPhase == 1 ) {
					batsmanPhase = 2;
					if ( SaveData.journeyStars < 2.0f && SaveData.gemCount == 1 && misfireMeter < 2.0f ) {
						// Presses outside the super window of plus or minus 0.04 but within 0.07
						// (under 1 star) or 0.055 are set to exactly 0.03 from the sweet spot. For
						// example, sweet spot 0.5 and power 0.545 with 0.5 stars become 0.53,
						// which is not a super ball.
						if ( !(shotPower > sweetSpot - 0.04f) || !(shotPower < 0.04f + sweetSpot) ) {
							// near misses of the sweet spot are pushed away from it
							if ( SaveData.journeyStars < 1.0f ) {
								if ( shotPower > sweetSpot - 0.07f && shotPower < 0.07f + sweetSpot ) {
									if ( shotPower < sweetSpot )
										shotPower = sweetSpot - 0.03f;
									else
										shotPower = sweetSpot + 0.03f;
								}
							}
							else if ( shotPower > sweetSpot - 0.055f && shotPower < 0.055f + sweetSpot ) {
								if ( shotPower < sweetSpot )
									shotPower = sweetSpot - 0.03f;
								else
									shotPower = sweetSpot + 0.03f;
							}
						}
					}
				}
			}
			// While the other side bats, the player's tap is replaced: mode 1 taps automatically
			// once the ball reaches nextRunTarget, and every other mode taps not at all here.
			if ( wicketBody.position.x <= nextRunTarget && SaveData.coinCount == 1 )
				hitEvent = 1;
			else
				hitEvent = 0;
		}

		// Blocks taps for 0.7 seconds after the tutorial holds the ball. With gemCount 1,
		// idleTimer is already advanced at the top.
		if ( hasSwung == 1 && SaveData.tutorialEnabled ) {
			if ( SaveData.gemCount == 0 )
				idleTimer += dt;
			if ( idleTimer < 0.7f ) hitEvent = 0;
		}

		if ( SaveData.maxLives == 2 && missCount >= 3 && SaveData.coinCount == 0 ) {
			missCount = -1;
			SaveData.tutorialEnabled = true;
			hasSwung = 0;
		}

		Vector2 ballPos = wicketBody.position;
		float batX = batsmanBody.position.x;
		if ( ballPos.x <= batX + 0.5f && SaveData.tutorialEnabled && fastBallFlag == 0 && turnState == 0 ) {
			// tutorial: hold the ball in front of the bat until the player taps
			if ( hasSwung == 0 ) {
				ballPos.x = batX + 0.5f;
				hasSwung = 1;
				idleTimer = 0.0f;
				if ( missCount == 0 )
					tapMessages.show(3.0f, 3.0f, 0.5f, 0.7f, "tap to hit", 7.0f);
				else
					tapMessages.show(3.0f, 3.0f, 0.4f, 0.6f, "tap only now", 7.0f);
			}
			// Zero dt freezes every body this frame. The tap branch below accepts a tutorial tap
			// only while the ball is held like this.
			dt = 0.0f;
		}

		int quitReason = SaveData.tutorialStep;
		// In modes 2 and 4, a quit reason ends a live match: reason 1 gives side B the win, and 2
		// or 3 give it to side A.
		if ( (quitReason == 1 || quitReason == 2 || quitReason == 3) && inningsState == 0 ) {
			int currentMode = SaveData.coinCount;
			if ( currentMode == 2 || currentMode == 4 ) {
				if ( SaveData.tutorialStep == 1 )
					dismiss(1, 1);
				else
					dismiss(0, 1);
				return;
			}
		}

		if ( startupDone == 0 ) {
			int currentMode = SaveData.coinCount;
			// Sync state 0 is scheduled every frame until the handshake completes. With gemCount
			// 1, the engine waits a random 2..4 seconds and then picks the batting order,
			// dismissing first when there is no network.
			if ( currentMode == 2 || currentMode == 4 ) {
				MainActivity.sendState = 0;
				MainActivity.instance.scheduleGameSync();
			}

			if ( SaveData.gemCount == 1 ) {
				if ( holdElapsed == -1.0f ) {
					holdElapsed = 0.0f;
					holdMax = random.nextFloat() * 2.0f + 2.0f;
				}
				if ( (holdElapsed += dt) >= holdMax ) {
					if ( !GameActions.isNetworkAvailable() ) {
						dismiss(0, 1);
						SaveData.tutorialStep = 3;
					}
					rollBatsmanStyle();
					startupDone = 1;
					holdElapsed = -1.0f;
				}
			}
			else {
				startupDone = 1;
			}
		}

		// Because the timer is stopped right after the turnState check below, it only keeps
		// running across frames while turnState is -1.
		if ( !fielder.isActive() ) {
			fielder.start(0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1);
		}
		fielder.tick(dt);

		int pending = pendingAction;
		if ( pending != -1 && turnState == -1 ) {
			turnState = pending;
			pendingAction = -1;
		}

		if ( turnState == -1 ) return;

		fielder.stop();

		if ( tapMessages.pendingAction == 1 ) return;

		// Mode 4, while the computer bats: with gemCount 1, once the ball is inside x 10, a random
		// 0.1..0.5-second wait runs and then prepareShot is called. The frame stops early while
		// the ball is within 2.5 of a batsman in body mode 4.
		if ( shotReady == 0 && SaveData.coinCount == 4 && turnState == 1 ) {
			if ( wicketBody.isMoving == 1 && fastBallFlag == 0 ) {
				if ( SaveData.gemCount == 1 && wicketBody.position.x < 10.0f ) {
					if ( holdElapsed == -1.0f ) {
						holdElapsed = 0.0f;
						holdMax = random.nextFloat() * 0.4f + 0.1f;
					}
					if ( (holdElapsed += dt) >= holdMax ) {
						if ( !GameActions.isNetworkAvailable() ) {
							dismiss(0, 1);
							SaveData.tutorialStep = 3;
						}
						prepareShot();
						holdElapsed = -1.0f;
					}
				}
				if ( wicketBody.position.x < batsmanBody.position.x + 2.5f && batsmanBody.mode == 4 ) {
					return;
				}
			}
		}

		// Fakes the computer's tap when the ball reaches hitTriggerX; with gemCount 0, scoreA is
		// reset to savedScore.
		if ( shotReady == 1 ) {
			int currentMode = SaveData.coinCount;
			if ( (currentMode == 2 || currentMode == 4) && turnState == 1 &&
					wicketBody.position.x <= hitTriggerX ) {
				if ( isBouncer == 0 )
					hitEvent = 1;
				if ( SaveData.gemCount == 0 )
					scoreA = savedScore;
				shotReady = 0;
			}
		}

		// Parks the ball stopped at (-1, 1.2), halts the bowler and sets firstBall so that the
		// next rest is not scored. While turnState is 1, only a replay does this, first restoring
		// the saved counts. Otherwise the current counts are sent with sync state 4.
		if ( tutorialState == 1 ) {
			if ( turnState == 1 ) {
				if ( replayFlag == 1 ) {
					replayFlag = 0;
					tutorialState = 0;
					wicketCount = savedScore;
					scoreA = savedOpponentScore;
					wicketsLeft = savedWickets;
					ballsLeft = savedBalls;
					bowlerBody.mode = 0;
					bowlerBody.velocity.x = 0.0f;
					bowlerBody.velocity.y = 0.0f;
					wicketBody.velocity.x = 0.0f;
					wicketBody.velocity.y = 0.0f;
					wicketBody.isMoving = 0;
					wicketBody.position.x = -1.0f;
					wicketBody.position.y = 1.2f;
					swingState = 0;
					batsmanPhase = 0;
					firstBall = 1;
					bowlerBody.ramp = bowlerBody.rampTarget;
					batsmanBody.startTwist(30.0f);
				}
				return;
			}
			tutorialState = 0;
			MainActivity.sendState = 4;
			syncScore = wicketCount;
			syncOpponentScore = scoreA;
			syncWickets = wicketsLeft;
			syncBalls = ballsLeft;
			MainActivity.instance.scheduleGameSync();
			bowlerBody.mode = 0;
			bowlerBody.velocity.x = 0.0f;
			bowlerBody.velocity.y = 0.0f;
			wicketBody.velocity.x = 0.0f;
			wicketBody.velocity.y = 0.0f;
			wicketBody.isMoving = 0;
			wicketBody.position.x = -1.0f;
			wicketBody.position.y = 1.2f;
			swingState = 0;
			batsmanPhase = 0;
			firstBall = 1;
			bowlerBody.ramp = bowlerBody.rampTarget;
			batsmanBody.startTwist(30.0f);
			return;
		}

		if ( inningsState != 2 ) {
			batsmanBody.update(dt);
			bowlerBody.update(dt);
			wicketBody.updatePhysics(dt);

			// A ball is over when the bowler is idle, the ball is still and play has started.
			// Scoring comes before resolveDelivery so the end check sees the new score. The
			// batsman then returns to x 2 and a new run-up starts from x 25.
			if ( bowlerBody.mode == 0 && wicketBody.isMoving == 0 &&
					swingState == 0 && ballState != -1 ) {
				if ( firstBall == 0 ) {
					updateInnings();
				}
				firstBall = 0;
				fastBallFlag = 0;
				pendingShotSpeed = 0.0f;
				resolveDelivery();
				batsmanBody.setPosition(2.0f, batsmanBody.position.y);
				swingTimer = 0.0f;
				bowlerBody.startSwing(-7.0f);
				bowlerBody.position.x = 25.0f;
				stepToggle = 1;
			}
			pendingAction = -1;
		}

		shotRating = 1;

		if ( SaveData.coinCount == 4 ) {
			int turn = turnState;
			// In mode 4, a bowler with a prepared delivery is held at x 14.885, which is 1.5 past
			// prepareDelivery's launch x of 13.385.
			if ( turn == 0 && deliveryReady == 1 && bowlerBody.mode == 2 ) {
				bowlerBody.position.x = 14.885f;
				wicketBody.position.x = 14.885f;
			}
			if ( turn == 0 && deliveryReady == 0 && bowlerBody.mode == 2 ) {
				if ( holdElapsed != -1.0f ) {
					holdElapsed = holdElapsed + dt;
				}
			}
		}

		// When the running bowler gets inside x 15, it either releases or is pushed back 5 units,
		// which brings it to this check again a few frames later. It waits while a message shows
		// with no delivery ready, while the mode-2 computer shot is not ready, and in mode 4 until
		// a delivery exists or both meters are locked.
		if ( bowlerBody.position.x < 15.0f && bowlerBody.mode == 2 ) {
			if ( GameScreen.instance.messageAlpha > 0.0f && deliveryReady == 0 ) {
				shotRating = 0;
			}
			else {
				int currentMode = SaveData.coinCount;
				if ( currentMode == 2 && shotReady == 0 && turnState == 1 ) {
					shotRating = 0;
				}
				else if ( currentMode == 4 ) {
					if ( turnState == 0 ) {
						if ( deliveryReady == 0 ) {
							if ( SaveData.gemCount == 1 ) {
								// With gemCount 1, prepareDelivery runs after a random 0..3-second
								// wait.
								if ( holdElapsed == -1.0f ) {
									holdElapsed = 0.0f;
									holdMax = random.nextFloat() * 3.0f;
								}
								if ( holdElapsed >= holdMax ) {
									if ( !GameActions.isNetworkAvailable() ) {
										dismiss(0, 1);
										SaveData.tutorialStep = 3;
									}
									prepareDelivery();
									holdElapsed = -1.0f;
								}
							}
							shotRating = 0;
						}
					}
					else if ( batsmanPhase != 2 ) {
						shotRating = 0;
						if ( SaveData.gemCount == 1 && swingTimer > swingDuration ) {
							dismiss(0, 1);
							SaveData.tutorialStep = 3;
						}
					}
					else {
						// Builds this side's delivery from the meters with the prepareDelivery
						// formulas, starting 1.5 back and 0.9 up from the ball. A power within
						// 0.04 of the sweet spot makes a super ball; for example, sweet spot 0.42
						// and power 0.45 qualify.
						float angle = shotAngle;
						prevVelX = (angle * 0.7f + 0.6f) * -14.0f;
						if ( angle < 0.3f )
							prevVelY = -0.5f - random.nextFloat() * 2.0f;
						else if ( angle < 0.6f )
							prevVelY = -3.5f - random.nextFloat() * 2.0f;
						else
							prevVelY = -5.5f - random.nextFloat() * 4.0f;
						prevPosX = wicketBody.position.x - 1.5f;
						prevPosY = wicketBody.position.y + 0.9f;
						float power = shotPower;
						prevScale = 0.8f * power * 0.7f + 1.0f;
						float spot = sweetSpot;
						if ( power > spot - 0.04f && power < spot + 0.04f ) {
							shotAngle = random.nextFloat() * 0.2f + 1.0f;
							prevVelX = (shotAngle * 0.7f + 0.6f) * -14.0f;
							prevVelY = -5.7f - random.nextFloat() * 4.0f;
							superBallTimer = 1.0f;
							prevScale = 2.2f;
							stumpsState = 1;
							GameScreen.instance.messageAlpha = 0.7f;
							GameScreen.instance.message = "Super Ball";
							GameAssets.playSound(GameAssets.soundCrowdCheer);
							if ( (superMeter += 1.0f) > 3.0f ) superMeter = 3.0f;
							misfireMeter += 1.0f;
						}
						else {
							if ( (misfireMeter -= 1.0f) < 0.0f ) misfireMeter = 0.0f;
							if ( (superMeter -= 1.0f) < 0.0f ) superMeter = 0.0f;
						}
						sweetSpot = random.nextFloat() * 0.8f + 0.1f;
						syncScore = wicketCount;
						syncOpponentScore = scoreA;
						syncWickets = wicketsLeft;
						syncBalls = ballsLeft;
						MainActivity.sendState = 3;
						MainActivity.instance.scheduleGameSync();
					}
				}
			}

			// Releasing resets the run-up timer and rolls a new 20..30-second limit.
			if ( shotRating == 1 ) {
				swingTimer = 0.0f;
				swingDuration = random.nextFloat() * 10.0f + 20.0f;
				bowlerBody.startWindup(50.0f);
				GameAssets.playSound(GameAssets.soundBaller);
			}
			else {
				bowlerBody.position.x += 5.0f;
			}
		}

		if ( bowlerBody.mode == 2 ) {
			float bowlerX = bowlerBody.position.x;
			// Footsteps alternate every 2 units of x: 13.9 gives (int) 6, which is even, so step 1
			// plays; 11.9 gives 5, which is odd, so step 2 plays.
			if ( ((int)(bowlerX / 2.0f)) % 2 == 0 && stepToggle == 0 ) {
				stepToggle = 1;
				GameAssets.playSoundWithVolume(GameAssets.soundStep1, 0.7f);
			}
			else if ( ((int)(bowlerX / 2.0f)) % 2 == 1 && stepToggle == 1 ) {
				stepToggle = 0;
				GameAssets.playSound(GameAssets.soundStep2);
			}
			swingTimer += dt;
		}

		// At x 60, the four-run distance, the claps play once and the projected rest grades the
		// shot: 80 or more is a super shot, and 70 or more a nice shot.
		if ( wicketBody.position.x >= 60.0f && clapsPlayed == 0 ) {
			clapsPlayed = 1;
			stumpsState = 1;
			GameAssets.playSound(GameAssets.soundClaps);
			int quality = computeShotQuality();
			lastShotQuality = quality;
			if ( quality == 2 ) {
				shotGrade = 2;
				GameScreen.instance.messageAlpha = 0.6f;
				GameScreen.instance.message = "Super Shot";
			}
			else if ( quality == 1 ) {
				shotGrade = 1;
				GameScreen.instance.messageAlpha = 0.6f;
				GameScreen.instance.message = "Nice Shot";
			}
		}

		if ( wicketBody.position.x >= 70.0f && cheerPlayed == 0 ) {
			cheerPlayed = 1;
			GameAssets.playSoundWithVolume(GameAssets.soundCrowdCheer, 0.7f);
		}

		// The run-up is over, so the ball is launched. In mode 4, a prepared delivery restores its
		// saved counts first, while this side's metered delivery uses the prev values. Mode 2 uses
		// the stored ballVel values.
		if ( bowlerBody.finished == 1 ) {
			bowlerBody.finished = 0;
			clapsPlayed = 0;
			cheerPlayed = 0;
			shotGrade = 0;
			sixHit = 0;

			int currentMode = SaveData.coinCount;
			if ( currentMode == 4 ) {
				if ( turnState == 0 ) {
					wicketCount = savedScore;
					scoreA = savedOpponentScore;
					wicketsLeft = savedWickets;
					ballsLeft = savedBalls;
					wicketBody.position.x = ballSpinX;
					wicketBody.position.y = ballSpinY;
					deliveryReady = 0;
					wicketBody.launch(ballVelX, ballVelY, 0, ballSpinZ);
				}
				else {
					batsmanPhase = 0;
					wicketBody.position.y += 0.9f;
					wicketBody.position.x -= 1.5f;
					wicketBody.launch(prevVelX, prevVelY, 0, prevScale);
				}
			}
			else if ( turnState == 1 && currentMode == 2 ) {
				wicketBody.position.x = ballSpinX;
				wicketBody.position.y = ballSpinY;
				wicketBody.launch(ballVelX, ballVelY, 0, ballSpinZ);
			}
			else {
				wicketBody.position.y += 1.0f;
				wicketBody.position.x -= 1.5f;
				// Ordinary bowling x speed is -7.5..-22.5. When it rolls faster than -10.5 for a
				// new player's second or third ball, or half the time after a miss, it becomes
				// -12.5..-13 with a flatter drop.
				bowlVelX = (random.nextFloat() + 0.5f) * -15.0f;

				if ( ( ( SaveData.bestScore < 10 && ballsBowled < 3 && ballsBowled != 0 ) ||
						( missFlag == 1 && random.nextFloat() > 0.5f ) ) &&
						bowlVelX < -10.5f ) {
					prevVelX = -12.5f - random.nextFloat() * 0.5f;
					prevVelY = -0.2f - random.nextFloat() * 0.6f;
					prevPosX = wicketBody.position.x;
					prevPosY = wicketBody.position.y;
					prevScale = 1.0f;
					wicketBody.launch(prevVelX, prevVelY, 0, 1.0f);
				}
				else {
					prevVelX = bowlVelX;
					prevVelY = -1.2f - random.nextFloat() * 3.8f;
					prevPosX = wicketBody.position.x;
					prevPosY = wicketBody.position.y;
					// The chance of a larger scale of 1..1.7 is the score in percent (30 runs give
					// 30 percent); mode 2 always uses the larger scale.
					if ( !(random.nextFloat() > 1.0f - wicketCount * 1.0f / 20.0f * 0.2f) &&
							SaveData.coinCount != 2 )
						prevScale = 1.0f;
					else
						prevScale = random.nextFloat() * 0.7f + 1.0f;
					wicketBody.launch(prevVelX, prevVelY, 0, prevScale);
				}
			}
			// Cleared once the delivery is chosen, so the one after a miss may be the easier one.
			missFlag = 0;

			// One ball is taken from the batting side, and neither count goes below 0.
			if ( turnState == 0 )
				wicketsLeft--;
			else
				ballsLeft--;

			if ( wicketsLeft < 0 ) wicketsLeft = 0;
			if ( ballsLeft < 0 ) ballsLeft = 0;
		}

		// The ball rides with the bowler during the run-up.
		if ( bowlerBody.mode == 2 )
			wicketBody.position.copyFrom(bowlerBody.position);

		umpire.update(dt);
		wicketLeft.update(dt);
		wicketRight.update(dt);
		particleA.updateParticles(dt);
		particleB.updateParticles(dt);

		// rewindTime falls to 0 during the intro and is held at 1 while waiting to start.
		if ( introActive == 1 ) {
			if ( (rewindTime -= dt) <= 0.0f ) rewindTime = 0.0f;
		}
		else if ( ballState == -1 ) {
			rewindTime = 1.0f;
		}

		if ( stumpsState >= 1 ) {
			// Restarts both bursts. The left one launches at (4, 2), the right one at (8, 2) once
			// the left has run 0.2 seconds, and the sequence ends when the right one's time is
			// back at 0.
			if ( stumpsState == 1 ) {
				wicketLeft.time = 0.0f;
				wicketRight.time = 0.0f;
				wicketLeft.launched = 0;
				wicketRight.launched = 0;
				wicketLeft.finished = 0;
				wicketRight.finished = 0;
				stumpsState = 2;
			}
			if ( wicketLeft.launched == 0 && wicketLeft.finished == 0 ) {
				wicketLeft.launch(deliveryVec.set(4.0f, 2.0f), 10.0f, 0.6f);
			}
			else if ( wicketLeft.launched != 0 ) {
				float leftTime = wicketLeft.time;
			}

			if ( wicketRight.launched == 0 && wicketLeft.time > 0.2f && wicketLeft.finished == 0 ) {
				wicketRight.launch(deliveryVec.set(8.0f, 2.0f), 10.0f, 0.6f);
			}
			else if ( wicketRight.launched != 0 && wicketRight.time == 0.0f ) {
				stumpsState = 0;
			}
		}

		// The first tap while waiting starts the intro and play.
		if ( hitEvent == 1 && ballState == -1 ) {
			introActive = 1;
			ballState = ballState + 1;
			swingState = 0;
			GameScreen.instance.flashAnimator.start(0.75f, 0);
			runner.position.x = 25.0f;
			GameAssets.playSoundWithVolume(GameAssets.soundWhistleStart, 0.3f);
		}

		// The ball has passed the bat untouched before a tap was taken, so this counts as a miss.
		// A tap in this same frame shows "too late", and modes 2 and 4 send the result while this
		// side bats.
		if ( wicketBody.isMoving == 0 && fastBallFlag == 0 && wicketBody.position.x == -1.0f ) {
			if ( hitEvent == 1 ) {
				tapMessages.show(3.0f, 3.0f, 0.5f, 0.7f, "too late", 2.0f);
				GameAssets.playSound(GameAssets.soundBallTap);
			}
			batsmanStepped = 0;
			fastBallFlag = 1;
			missFlag = 1;
			introActive = 0;
			snapshotX = wicketBody.position.x;
			snapshotY = wicketBody.position.y;
			snapshotVelX = wicketBody.velocity.x;
			snapshotVelY = wicketBody.velocity.y;
			syncScore = wicketCount;
			syncWickets = wicketsLeft;
			syncBalls = ballsLeft;
			snapshotMissed = 1;
			snapshotHit = 0;
			if ( hitEvent == 0 )
				snapshotNoTap = 1;
			else
				snapshotNoTap = 0;
			snapshotStartX = snapshotX;
			int currentMode = SaveData.coinCount;
			if ( (currentMode == 2 || currentMode == 4) && turnState == 0 ) {
				MainActivity.sendState = 1;
				MainActivity.instance.scheduleGameSync();
			}
		}

		float pendingSpeed = pendingShotSpeed;
		if ( pendingSpeed != 0.0f ) {
			Vector2 position = wicketBody.position;
			// A deferred shot fires once the ball reaches the sweet point. Shots slower than 20
			// lift 5..8, others 5..15, and the computer batsman uses the prepareShot values from
			// its chosen spot.
			if ( position.x <= batsmanBody.position.x + 0.5f ) {
				int currentMode = SaveData.coinCount;
				if ( currentMode != 2 && currentMode != 4 || turnState != 1 ) {
					if ( pendingSpeed < 20.0f )
						wicketBody.launch(pendingSpeed, random.nextFloat() * 3.0f + 5.0f, 1, 1.0f);
					else
						wicketBody.launch(pendingSpeed, random.nextFloat() * 10.0f + 5.0f, 1, 1.0f);
				}
				else {
					position.x = targetX;
					position.y = batStartY;
					wicketBody.launch(ballSpeed, ballLift, 1, 1.0f);
				}
				pendingShotSpeed = 0.0f;
				snapshotX = wicketBody.position.x;
				snapshotY = wicketBody.position.y;
				snapshotVelX = wicketBody.velocity.x;
				snapshotVelY = wicketBody.velocity.y;
				syncScore = wicketCount;
				snapshotMissed = 0;
				snapshotNoTap = 0;
				snapshotHit = 1;
				int syncMode = SaveData.coinCount;
				if ( (syncMode == 2 || syncMode == 4) && turnState == 0 ) {
					MainActivity.sendState = 1;
					MainActivity.instance.scheduleGameSync();
				}
				GameAssets.playSound(GameAssets.soundShot);
			}
		}

		if ( hitEvent == 1 && wicketBody.isMoving == 1 && fastBallFlag == 0 ) {
			boolean tutorial = SaveData.tutorialEnabled;
			// The tutorial accepts a tap only while the ball is held, and that tap turns the
			// tutorial off.
			if ( !tutorial || turnState != 0 || dt == 0.0f ) {
				batsmanStepped = 0;
				fastBallFlag = 1;
				introActive = 0;
				if ( tutorial && turnState == 0 ) {
					SaveData.tutorialEnabled = false;
					tapMessages.stop();
				}
				batsmanBody.startLunge(30.0f);
				int currentMode = SaveData.coinCount;
				// The computer batsman in modes 2 and 4: a full toss becomes a miss with a timing
				// message, a delayed shot is deferred from hitTriggerX, and anything else launches
				// straight away. The return skips the player timing below.
				if ( (currentMode == 2 || currentMode == 4) && turnState == 1 ) {
					missFlag = isFullToss;
					edgeCount = 0;
					pendingShotSpeed = 0.0f;
					if ( isFullToss == 0 ) {
						if ( isDelayed == 0 ) {
							wicketBody.position.x = targetX;
							wicketBody.position.y = batStartY;
							float speed = ballSpeed;
							if ( speed >= 27.25f )
								sixHit = 1;
							wicketBody.launch(speed, ballLift, 1, 1.0f);
							GameAssets.playSound(GameAssets.soundShot);
						}
						else {
							wicketBody.position.x = hitTriggerX;
							pendingShotSpeed = ballSpeed;
							if ( isShortPitch == 1 ) {
								batsmanBody.setPosition(batsmanBody.position.x - 1.0f, batsmanBody.position.y);
							}
						}
					}
					else {
						wicketBody.position.x = targetX;
						wicketBody.position.y = batStartY;
						if ( targetX > batsmanBody.position.x + 0.5f + 1.5f )
							tapMessages.show(3.0f, 3.0f, 0.5f, 0.7f, "too early", 2.0f);
						else
							tapMessages.show(3.0f, 3.0f, 0.5f, 0.7f, "too late", 2.0f);
						GameAssets.playSound(GameAssets.soundBallTap);
					}
					return;
				}

				float ballX = wicketBody.position.x;
				float hitX = batsmanBody.position.x;
				// The window is plus or minus 1.5 around the sweet point, and this branch is the
				// late side. Within 0.1375 of the sweet point, the ball launches at (1.5 - d) * 20
				// with six-height lift: d = 0.1 gives 28. Within 0.275 the lift is lower (d = 0.2
				// gives 26). Within 0.5 the speeds are a little higher. Beyond 0.5 the launch is
				// deferred at 15..21.
				if ( !(ballX > hitX + 0.5f + 1.5f) && !(ballX < hitX + 0.5f - 1.5f) ) {
					if ( ballX > hitX + 0.5f - 1.5f && ballX < hitX + 0.5f ) {
						float distance2 = hitX + 0.5f - ballX;
						pendingShotSpeed = distance2;
						if ( distance2 <= 0.5f ) {
							if ( currentMode == 0 ) {
								if ( accuracy > 0.7f ) {
									accuracy = 0.7f;
								}
								else if ( accuracy < 0.1f ) {
									accuracy = 0.1f;
								}
							}
							if ( distance2 <= 0.275f ) {
								if ( distance2 <= 0.1375f ) {
									accuracy += 0.5f;
									wicketBody.launch((1.5f - distance2) * 20.0f, random.nextFloat() * 2.5f + 13.5f, 1, 1.0f);
									sixHit = 1;
								}
								else {
									accuracy += 0.3f;
									wicketBody.launch((1.5f - distance2) * 20.0f, random.nextFloat() * 3.0f + 7.0f, 1, 1.0f);
									sixHit = 0;
								}
							}
							else {
								// The outer band takes 0.2 from accuracy and gives back 0.15..0.3.
								// Its multipliers rise for closer taps: d = 0.32 gives 21.3 *
								// 1.18, about 25.1.
								float reduced = accuracy - 0.2f;
								accuracy = reduced;
								if ( distance2 >= 0.4f ) {
									accuracy = reduced + 0.15f;
									wicketBody.launch((1.5f - distance2) * 20.0f, random.nextFloat() * 10.0f + 5.0f, 1, 1.0f);
								}
								else if ( distance2 >= 0.35f ) {
									accuracy = reduced + 0.2f;
									wicketBody.launch(22.1f * (1.5f - distance2), random.nextFloat() * 10.0f + 5.0f, 1, 1.0f);
								}
								else if ( distance2 >= 0.3f ) {
									accuracy = reduced + 0.25f;
									wicketBody.launch(21.3f * (1.5f - distance2), random.nextFloat() * 10.0f + 5.0f, 1, 1.0f);
								}
								else {
									accuracy = reduced + 0.3f;
									wicketBody.launch(20.5f * (1.5f - distance2), random.nextFloat() * 10.0f + 5.0f, 1, 1.0f);
								}
							}
							pendingShotSpeed = 0.0f;
							GameAssets.playSound(GameAssets.soundShot);
						}
						else {
							accuracy -= 0.1f;
							if ( distance2 <= 0.6f )
								pendingShotSpeed = random.nextFloat() + 20.0f;
							else if ( distance2 <= 0.7f )
								pendingShotSpeed = random.nextFloat() + 20.0f;
							else if ( distance2 <= 0.8f )
								pendingShotSpeed = random.nextFloat() + 20.0f;
							else if ( distance2 <= 0.9f )
								pendingShotSpeed = random.nextFloat() * 2.0f + 18.0f;
							else if ( distance2 <= 1.0f )
								pendingShotSpeed = random.nextFloat() * 1.75f + 18.0f;
							else if ( distance2 <= 1.1f )
								pendingShotSpeed = random.nextFloat() * 1.5f + 18.0f;
							else if ( distance2 <= 1.2f )
								pendingShotSpeed = random.nextFloat() * 2.0f + 16.0f;
							else if ( distance2 <= 1.3f )
								pendingShotSpeed = random.nextFloat() * 1.75f + 16.0f;
							else if ( distance2 <= 1.4f )
								pendingShotSpeed = random.nextFloat() * 1.5f + 16.0f;
							else
								pendingShotSpeed = random.nextFloat() + 15.0f;
						}
					}
					else {
						// Mirrors the late-side timing for a ball still before the sweet point.
						float distance2 = ballX - (hitX + 0.5f);
						pendingShotSpeed = distance2;
						if ( distance2 <= 0.5f ) {
							if ( currentMode == 0 ) {
								if ( accuracy > 0.7f ) {
									accuracy = 0.7f;
								}
								else if ( accuracy < 0.1f ) {
									accuracy = 0.1f;
								}
							}
							if ( distance2 <= 0.275f ) {
								if ( distance2 <= 0.1375f ) {
									accuracy += 0.5f;
									wicketBody.launch((1.5f - distance2) * 20.0f, random.nextFloat() * 2.5f + 13.5f, 1, 1.0f);
									sixHit = 1;
								}
								else {
									accuracy += 0.3f;
									wicketBody.launch((1.5f - distance2) * 20.0f, random.nextFloat() * 3.0f + 7.0f, 1, 1.0f);
									sixHit = 0;
								}
							}
							else {
								float reduced = accuracy - 0.2f;
								accuracy = reduced;
								if ( distance2 >= 0.4f ) {
									accuracy = reduced + 0.15f;
									wicketBody.launch((1.5f - distance2) * 20.0f, random.nextFloat() * 10.0f + 5.0f, 1, 1.0f);
								}
								else if ( distance2 >= 0.35f ) {
									accuracy = reduced + 0.2f;
									wicketBody.launch(22.1f * (1.5f - distance2), random.nextFloat() * 10.0f + 5.0f, 1, 1.0f);
								}
								else if ( distance2 >= 0.3f ) {
									accuracy = reduced + 0.25f;
									wicketBody.launch(21.3f * (1.5f - distance2), random.nextFloat() * 10.0f + 5.0f, 1, 1.0f);
								}
								else {
									accuracy = reduced + 0.3f;
									wicketBody.launch(20.5f * (1.5f - distance2), random.nextFloat() * 10.0f + 5.0f, 1, 1.0f);
								}
							}
							pendingShotSpeed = 0.0f;
							GameAssets.playSound(GameAssets.soundShot);
						}
						else {
							accuracy -= 0.1f;
							if ( distance2 <= 0.6f )
								pendingShotSpeed = random.nextFloat() + 20.0f;
							else if ( distance2 <= 0.7f )
								pendingShotSpeed = random.nextFloat() + 20.0f;
							else if ( distance2 <= 0.8f )
								pendingShotSpeed = random.nextFloat() + 20.0f;
							else if ( distance2 <= 0.9f )
								pendingShotSpeed = random.nextFloat() * 2.0f + 18.0f;
							else if ( distance2 <= 1.0f )
								pendingShotSpeed = random.nextFloat() * 1.75f + 18.0f;
							else if ( distance2 <= 1.1f )
								pendingShotSpeed = random.nextFloat() * 1.5f + 18.0f;
							else if ( distance2 <= 1.2f )
								pendingShotSpeed = random.nextFloat() * 2.0f + 16.0f;
							else if ( distance2 <= 1.3f )
								pendingShotSpeed = random.nextFloat() * 1.75f + 16.0f;
							else if ( distance2 <= 1.4f )
								pendingShotSpeed = random.nextFloat() * 1.5f + 16.0f;
							else
								pendingShotSpeed = random.nextFloat() + 15.0f;
						}
					}
				}
				else {
					int misses = missCount;
					if ( misses != -1 ) {
						missCount = misses + 1;
					}
					// outside the timing window: edged within reach, otherwise missed
					if ( !(ballX > hitX + 0.5f + 3.0f) && !(ballX < hitX + 0.5f - 2.5f) ) {
						accuracy -= 0.2f;
						if ( ballX > hitX + 0.5f + 1.5f ) {
							float distance2 = ballX - (hitX + 0.5f);
							pendingShotSpeed = distance2;
							if ( distance2 <= 1.75f )
								pendingShotSpeed = random.nextFloat() + 15.0f;
							else if ( distance2 <= 2.0f )
								pendingShotSpeed = random.nextFloat() + 15.0f;
							else if ( distance2 <= 2.25f )
								pendingShotSpeed = random.nextFloat() + 14.5f;
							else if ( distance2 <= 2.5f )
								pendingShotSpeed = random.nextFloat() + 14.5f;
							else if ( distance2 <= 2.75f )
								pendingShotSpeed = random.nextFloat() + 13.5f;
							else if ( distance2 <= 2.85f )
								pendingShotSpeed = random.nextFloat() * 3.0f + 10.5f;
							else if ( distance2 <= 3.0f )
								pendingShotSpeed = random.nextFloat() * 1.5f + 9.0f;
						}
						else {
							float distance2 = hitX + 0.5f - ballX;
							pendingShotSpeed = distance2;
							if ( distance2 <= 1.75f )
								pendingShotSpeed = random.nextFloat() + 15.0f;
							else if ( distance2 <= 2.0f )
								pendingShotSpeed = random.nextFloat() + 15.0f;
							else if ( distance2 <= 2.25f )
								pendingShotSpeed = random.nextFloat() + 14.5f;
							else if ( distance2 <= 2.5f )
								pendingShotSpeed = random.nextFloat() + 14.5f;
							else if ( distance2 <= 2.75f )
								pendingShotSpeed = random.nextFloat() + 13.5f;
							else if ( distance2 <= 2.85f )
								pendingShotSpeed = random.nextFloat() * 3.0f + 10.5f;
							else if ( distance2 <= 3.0f )
								pendingShotSpeed = random.nextFloat() * 1.5f + 9.0f;
							batsmanStepped = 1;
							batsmanBody.setPosition(batsmanBody.position.x - 1.0f, batsmanBody.position.y);
						}
					}
					else {
						accuracy -= 0.3f;
						missFlag = 1;
						if ( ballX > hitX + 0.5f + 1.5f )
							tapMessages.show(3.0f, 3.0f, 0.5f, 0.7f, "too early", 2.0f);
						else
							tapMessages.show(3.0f, 3.0f, 0.5f, 0.7f, "too late", 2.0f);
						GameAssets.playSound(GameAssets.soundBallTap);
					}
				}
				// In modes 2 and 4 while this side bats, a tap that launched or missed is sent at
				// once. A deferred shot records only its start x here, and the rest is sent when
				// it fires.
				edgeCount = 0;
				int syncMode = SaveData.coinCount;
				if ( syncMode != 2 && syncMode != 4 || pendingShotSpeed != 0.0f || turnState != 0 ) {
					if ( (syncMode == 2 || syncMode == 4) && pendingShotSpeed != 0.0f && turnState == 0 ) {
						snapshotStartX = wicketBody.position.x;
					}
				}
				else {
					snapshotX = snapshotStartX = wicketBody.position.x;
					snapshotY = wicketBody.position.y;
					snapshotVelX = wicketBody.velocity.x;
					snapshotVelY = wicketBody.velocity.y;
					snapshotMissed = missFlag;
					snapshotHit = 0;
					syncScore = wicketCount;
					snapshotNoTap = 0;
					if ( syncMode == 2 || syncMode == 4 ) {
						MainActivity.sendState = 1;
						MainActivity.instance.scheduleGameSync();
					}
				}
			}
		}
	}

	/**
	 * Has no methods here; the constructor only stores the instance in host.
	 */
	public interface GameHost {
	}
}
