/*
 * Game-side UI actions: each public entry point posts a shared Runnable to the host's UI thread,
 * where it shows a toast, an exit dialog or a share chooser, or opens a store, developer or policy
 * page. The store pages try the market scheme first and fall back to a web link. Opening a store
 * page also writes a SaveData field. Most failures are caught and dropped.
 */
package app.game;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.view.Gravity;
import android.widget.Toast;

import com.bravevan.cricketblack.GameAssets;
import com.bravevan.cricketblack.GameEngine;
import com.bravevan.cricketblack.MainActivity;

public abstract class GameActions
{
  /**
   * Written by showToast and read by toastRunnable only when it runs, so a second call before the
   * first runs shows only the later text.
   */
  static String toastMessage;
  
  public static Runnable toastRunnable = new Runnable() {
	public void run() {
		// Any exception, such as a null active activity, is swallowed, so a failed toast is
		// silently dropped.
		try {
			Toast t = Toast.makeText(MainActivity.activeActivity.getBaseContext(), toastMessage, Toast.LENGTH_SHORT);
			// Centred at the bottom and raised 160 pixels from the bottom edge.
			t.setGravity(Gravity.BOTTOM | Gravity.CENTER, 0, 160);
			t.show();
		} catch (Exception e) {
		}
	}
  };
  
  /**
   * Callable from any thread, because it only stores the text and posts toastRunnable.
   */
  public static void showToast (String message) {
    try {
		toastMessage = message;
		GameAssets.gameHost.runOnUiThread (toastRunnable);
  	} catch (Exception e) {
  	}
  }
  
  public static Runnable rateRunnable = new Runnable() {
      public void run() {
          openAppStore ("Do you want to rate Cricket Black?");
      }
    };
    
  public static Runnable storeRunnable = new Runnable() {
      public void run() {
          openArcheryStore ();
      }
    };
  
  public static Runnable exitRunnable = new Runnable() {
      public void run() {
          showExitDialog ();
      }
    };
  
  public static Runnable shareRunnable = new Runnable() {
	  public void run() {
		    Intent sendIntent = new Intent();
		    sendIntent.setAction(Intent.ACTION_SEND);  
		    sendIntent.setType("text/plain"); 
		    String shareBody;
		    
		    // The best score is quoted only when it is above 30: a best of 31 appears in the text,
		    // while a best of 30 gives the generic line.
		    if (SaveData.bestScore > 30)
		    	shareBody = "Try to beat my score of " + SaveData.bestScore + " in Cricket Black. \n\nhttp://www.studio.example/cricketblack.html";
		    else
		    	shareBody = "Try to beat my score in Cricket Black. \n\nhttp://www.studio.example/cricketblack.html";
		    
		    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Cricket Black"); 
		    sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
		    MainActivity.instance.startActivity( Intent.createChooser(sendIntent, "Share via"));
      }
  };
  
  public static Runnable developerRunnable = new Runnable() {
      public void run() {
          try {
        	  // If no app handles the market scheme, the same developer listing is opened as a web
        	  // page.
        	  MainActivity.activeActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://developer?id=Example+Studio")));
          } catch (ActivityNotFoundException e) {
        	  MainActivity.activeActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio")));
          }   	
          
      }
    };
    
  public static Runnable privacyRunnable = new Runnable() {
      public void run() {
          try {
        	  // If no app can view the link, the exception is caught and nothing happens.
        	  MainActivity.activeActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.studio.example/ppapp.txt")));
          } catch (ActivityNotFoundException e) {
          }   	
      }
    };
  
    /**
     * Activities and dialogs must be started on the UI thread, so each entry point below only
     * posts its Runnable.
     */
    public static void shareScore() {
      GameAssets.gameHost.runOnUiThread (shareRunnable);
    }
    
    public static void openPrivacyPolicy() {
        GameAssets.gameHost.runOnUiThread (privacyRunnable);
    }
    
	public static void exitApp() {
		GameAssets.gameHost.runOnUiThread (exitRunnable);	
	}
	
	public static void openPromo() {
		GameAssets.gameHost.runOnUiThread (rateRunnable);	
	}

	public static void openDeveloperPage() {
	  GameAssets.gameHost.runOnUiThread (developerRunnable);
	}
	
	/**
	 * Returns true only when an active network exists and reports internet capability. A missing
	 * service, network or capability set gives false.
	 */
	public static boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) MainActivity.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean status = false;
		if (connectivityManager != null) {
			Network n = connectivityManager.getActiveNetwork();
			if (n != null) {
				NetworkCapabilities nc = connectivityManager.getNetworkCapabilities(n);
				status = (nc != null) && nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
			}
		}
		return status;
	}


	static void openArcheryStore() {
		
		try {
		    // difficulty becomes 1 when the device is online, or when the web fallback is used.
		    if (isNetworkAvailable())
		    	SaveData.difficulty = 1;
			MainActivity.activeActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.archeryblack")));
		} catch (ActivityNotFoundException e) {
            SaveData.difficulty = 1;
			MainActivity.activeActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.example.archeryblack")));
		} 
	}
	
	 static void showExitDialog() {
	    // Builds and shows the dialog on the active activity. Dismissing it or pressing NO leaves
	    // the game running.
	    new AlertDialog.Builder(MainActivity.activeActivity)
	    .setTitle("Exit the game?")             
	    .setIcon(LayoutIds.launcherIcon)
	    .setPositiveButton("YES", new DialogInterface.OnClickListener() {
	        @Override
	        public void onClick(DialogInterface dialog, int which) {
	          try {
	        	// Stops the service, clears both win counters, saves the best score and stops
	        	// music before finishing. A failure while saving or stopping music is ignored, and
	        	// the activity still finishes.
	        	MainActivity.instance.scheduleStopServiceNow();
	        	GameEngine.scoreWinsA = GameEngine.scoreWinsB = 0;
	            try {
	            	SaveData.saveSettings (GameAssets.gameHost.getFileIO(), SaveData.bestScore);
	            	if (SaveData.musicEnabled)
	            		GameAssets.music.stop();
	            } catch (Exception e) {}
	            MainActivity.instance.finish();
	          } catch (Exception e) {}
	        }
	    })
	    .setNegativeButton("NO", new DialogInterface.OnClickListener() {
	        @Override
	        public void onClick(DialogInterface dialog, int which) {
           
	        }
	    })
	    .show();
	 }
	 
	/**
	 * Opens this app's own listing. launchCount becomes 77 when the device is online or when the
	 * web link is used. Any other exception is swallowed.
	 */
	static void openAppStore(String msg) {
		try  {
			String packageName = MainActivity.activeActivity.getPackageName();
			try {
				if (isNetworkAvailable())
					SaveData.launchCount = 77;
				MainActivity.activeActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));

			} catch (ActivityNotFoundException e) {
				SaveData.launchCount = 77;
				MainActivity.activeActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
			}
		} catch (Exception e) {
			
		}
	}
}
