/*
 * Loads and shows one full-screen ad at a time for an activity. preloadAd and show post Runnables
 * to the UI thread, where loadAd and showAd run. state moves from 0 to -1 while loading and to 1
 * once an ad is held, and falls back to 0 after a show or a failed load. The callbacks clear
 * GameScreen.pendingResult and, depending on the screenId recorded by show, finish the host
 * activity or set LoadingScreen.nextMode to 2. No more loads or shows are started once showCount
 * reaches 20.
 */
package com.bravevan.cricketblack;

import android.app.Activity;
import android.os.Bundle;

import adapi.AdRequest;
import adapi.FullScreenContentCallback;
import app.ads.AdLoadCallback;
import app.ads.InterstitialAd;
import com.google.ads.mediation.admob.AdMobAdapter;
import app.game.SaveData;

public class InterstitialAds {

    private InterstitialAd ad;
    /**
     * Static, so it is shared by every instance; while true, loads add an extra bundle through the
     * mediation adapter.
     */
    public static boolean consentPending = true;
    Activity activity;
    boolean adShown;
    boolean adsAllowed = false;
    int retries;
    /**
     * Set by show; ids 1, 7 and 9 change what happens around the ad.
     */
    int screenId;
    int shownOnce;
    /**
     * Incremented for each ad shown; at 20 loadAd, preloadAd, show and showAd all stop early.
     */
    int showCount;
    int state;

    /**
     * When allowed is false adsAllowed stays false, so loads never start and show only clears
     * GameScreen.pendingResult.
     */
    public InterstitialAds(Activity activity, boolean allowed) {
        this.activity = activity;
        this.state = 0;
        this.retries = 0;
        this.screenId = 0;
        this.shownOnce = 0;
        this.showCount = 0;
        this.adsAllowed = false;
        if (!allowed) {
            return;
        }

        this.adsAllowed = true;
    }

    /**
     * Exceptions from loadAd are caught and dropped.
     */
    public Runnable loadTask = new Runnable() {
        @Override
        public void run() {
            try {
                if (!adsAllowed) {
                    return;
                }
                loadAd();
            } catch (Exception e) {

            }
        }
    };

    /**
     * Without permission it clears GameScreen.pendingResult so the caller waiting on it can
     * continue.
     */
    public Runnable showTask = new Runnable() {
        @Override
        public void run() {
            try {
                if (!adsAllowed) {
                    GameScreen.pendingResult = 0;
                    return;
                }
                showAd();
            } catch (Exception e) {

            }
        }
    };

    void loadAd() {
        if (showCount >= 20) {
            return;
        }
        // 1 means loaded, -1 means a load is in progress
        if (state == 1 || state == -1) {
            return;
        }
        AdRequest request;
        if (consentPending) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            request = new AdRequest.Builder().b(AdMobAdapter.class, extras).g();
        } else {
            request = new AdRequest.Builder().g();
        }
        // Setting -1 before the request makes preloadAd and loadAd refuse a second load until a
        // callback sets state again.
        state = -1;
        InterstitialAd.load(activity, "ca-app-pub-0000000000000000/0000000000", request, new AdLoadCallback() {
            @Override
            public void a(P.m_2 loadAdError) {
                // Returning to 0 lets a later preloadAd try again; screen 9 still moves the
                // loading screen to mode 2.
                state = 0;
                adShown = false;
                if (screenId == 9) {
                    LoadingScreen.nextMode = 2;
                }
                ad = null;
            }

            // Stores the ad as state 1 and installs its full-screen callbacks: b clears the ad and
            // pendingResult, finishes the host for screen 7 and sets tutorialStage 1 and nextMode
            // 2 for screen 9; c clears the same fields and sets only nextMode for screen 9.
            public void handleLoaded(InterstitialAd interstitialAd) {
                ad = interstitialAd;
                state = 1;
                adShown = true;
                ad.setFullScreenCallback(new FullScreenContentCallback() {
                    @Override
                    public void b() {
                        ad = null;
                        GameScreen.pendingResult = 0;
                        if (screenId == 7) {
                            GameAssets.gameHost.finish();
                        }
                        if (screenId == 9) {
                            SaveData.tutorialStage = 1;
                            LoadingScreen.nextMode = 2;
                        }
                    }

                    @Override
                    public void c(P.b_2 adError) {
                        ad = null;
                        GameScreen.pendingResult = 0;
                        if (screenId == 9) {
                            LoadingScreen.nextMode = 2;
                        }
                    }

                    @Override
                    public void e() {
                    }
                });
            }

            @Override
            public void b(Object interstitialAd) {
                handleLoaded((InterstitialAd) interstitialAd);
            }
        });
    }

    public void preloadAd() {
        if (!adsAllowed) {
            return;
        }
        if (showCount >= 20) {
            return;
        }
        if (state == 1 || state == -1) {
            return;
        }
        activity.runOnUiThread(loadTask);
    }

    /**
     * The id is recorded before the checks, so the callbacks see it even when nothing is shown;
     * each early exit here clears GameScreen.pendingResult.
     */
    public void show(int id) {
        screenId = id;
        if (!adsAllowed || state != 1 || showCount >= 20) {
            GameScreen.pendingResult = 0;
            return;
        }
        activity.runOnUiThread(showTask);
    }

    /**
     * Runs later on the UI thread, so it checks the limit and state again. Screen 1 gets one ad
     * per object; its repeat request returns without clearing pendingResult.
     */
    void showAd() {
        if (showCount >= 20) {
            GameScreen.pendingResult = 0;
            return;
        }
        if (screenId == 1 && shownOnce == 1) {
            return;
        }
        if (state == 1) {
            if (ad != null) {
                ad.show(activity);
                showCount++;
                SaveData.adCooldown = 1;
            }
            // After a show the ad is spent, so state drops to 0 and the next preloadAd fetches a
            // new one.
            state = 0;
            adShown = false;
            if (screenId == 1) {
                shownOnce = 1;
                return;
            }
            return;
        }
        GameScreen.pendingResult = 0;
    }
}
