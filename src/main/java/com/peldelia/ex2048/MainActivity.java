/*
 * Runs the game screen. It restores a GameBoard from the "SP" preferences or starts a new one,
 * attaches listener objects built with this activity to the buttons and the board, and builds a
 * GoogleApiClient for Games and Plus that it hands to the board. The client connects in onStart
 * and onResume and disconnects in onDestroy, and onStop writes the scores and board back to the
 * same preferences. One interstitial ad is requested in onCreate and shown, when loaded, on
 * create, on resume and before each score submit.
 */
package com.peldelia.ex2048;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.Plus;
import com.google.example.games.basegameutils.BaseGameActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseGameActivity
        implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private static int signInRequestCode = 9001;
    /* Client used to interact with Google APIs. */
    GoogleApiClient googleApiClient;
    Bitmap screenshot;
    GameWidget gameWidget;
    SharedPreferences prefs;
    int highScore;
    GameBoard game;
    /**
     * Set in onCreate to the most recently created activity and not cleared here.
     */
    static MainActivity instance;
    GestureDetector gestureDetector;
    /**
     * Once set to true, nothing here clears it, so every later connection failure returns at once.
     */
    private boolean resolvingError = false;
    private boolean shouldResolve = true;
    private boolean signInClicked = false;
    private InterstitialAd interstitialAd;
    private AdRequest adRequest;

    @Override
    public void onConnectionSuspended(int cause) {
        // Try to connect again.
        googleApiClient.connect();
    }

    //HELPER METHODS FOR SHARING SCREENSHOT OF ACHIEVEMENT
    public void shareScreenshot(Bitmap screenshot) {
        // Always the same file, Pictures/screenshot.png under external storage, so each share
        // overwrites the last one.
        String pathDefault = Environment.getExternalStorageDirectory() + File.separator + "Pictures" + "/" + "screenshot" + ".png";

        // Store image to default external storage directory
        File file = new File(pathDefault);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            screenshot.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            // Sharing starts only after the PNG has been written and closed; a write failure is
            // logged and nothing is shared.
            shareToApp("facebook", pathDefault);
        } catch (FileNotFoundException e) {
            Log.e("GREC", e.getMessage(), e);
        } catch (IOException e) {
            Log.e("GREC", e.getMessage(), e);
        }
    }

    /* LEADERBOARD METHODS */
    @Override
    public void onConnected(Bundle bundle) {
        // Clearing signInClicked means a later failure takes the branch in onConnectionFailed only
        // while shouldResolve is still true.
        signInClicked = false;
        Log.d("Leaderboard", " Sign in");
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // The first failure that arrives while a sign-in was clicked or resolving is still allowed
        // clears both flags and marks resolving. No resolution is started in this method.
        if (resolvingError) {
            // Already attempting to resolve an error.
            return;
        } else if (signInClicked || shouldResolve) {
            shouldResolve = false;
            signInClicked = false;
            resolvingError = true;
        }
    }

    /**
     * Matching compares appName against lowercased package and activity names, so it finds targets
     * only when appName is itself lowercase.
     */
    protected void shareToApp(String appName, String imagePath) {
        try {

            List<Intent> targetedShareIntents = new ArrayList<Intent>();
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/jpeg");
            List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(share, 0);

            // If no app on the device handles the share intent, nothing happens.
            if (!resInfo.isEmpty()) {
                for (ResolveInfo info : resInfo) {
                    Intent targetedShare = new Intent(Intent.ACTION_SEND);
                    targetedShare.setType("image/jpeg"); // put here your mime
                    // type
                    if (info.activityInfo.packageName.toLowerCase().contains(appName)
                            || info.activityInfo.name.toLowerCase().contains(appName)) {
                        targetedShare.putExtra(Intent.EXTRA_SUBJECT, "Sample Photo");
                        targetedShare.putExtra(Intent.EXTRA_TEXT, "This photo is created by App Name");
                        targetedShare.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
                        targetedShare.setPackage(info.activityInfo.packageName);
                        targetedShareIntents.add(targetedShare);
                    }
                }
                // The first matching intent becomes the chooser's main target and the rest are
                // offered as initial intents. With no match, remove(0) throws
                // IndexOutOfBoundsException, which the catch below logs.
                Intent chooserIntent = Intent
                        .createChooser(targetedShareIntents.remove(0), "Select app to share");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents
                        .toArray(new Parcelable[]{}));
                startActivity(chooserIntent);
            }
        } catch (Exception e) {
            Log.v("VM", "Exception while sending image on" + appName + " " + e.getMessage());
        }
    }

    @Override
    public void onSignInFailed() {
    }

    @Override
    public void onSignInSucceeded() {
    }

    public void submitScore(int score) {

        // The interstitial is tried first, whether or not the score can be sent.
        showInterstitial();

        // Check if already signed in
        if (googleApiClient.isConnected()) {
            // The score is sent only while the client is connected; otherwise it is just logged
            // and not queued.
            Games.Leaderboards.submitScore(googleApiClient,
                    getString(R.string.leaderboardID),
                    score);
            Log.d("Leaderboard", getString(R.string.leaderboardID) + "submit Score  " + score);
        } else {
            Log.d("Leaderboard", " not submitting");

        }
    }


    public void showInterstitial() {
        Log.e("interstitial", "displayInterstitial");

        // isLoaded holds back show until the request made in onCreate finishes. loadAd is called
        // only there, so once the ad has been shown, this code never requests another.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
            Log.e("interstitial", "showing");
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        instance = this;

        // Both the high score and the saved game live in the private "SP" file, and "maxScore"
        // defaults to 0.
        prefs = getSharedPreferences("SP", MODE_PRIVATE);
        highScore = prefs.getInt("maxScore", 0);

        // A saved board exists only if the cell key "00" was written. Keys are column then row,
        // e.g. "23" for column 2, row 3, and missing cells read as -1.
        if (prefs.getInt("00", -1) != -1) {
            int[][] board = new int[4][4];
            int x, y;
            for (x = 0; x < 4; x++) {
                for (y = 0; y < 4; y++) {
                    // A cell missing from the saved set comes back as -1 and is passed to
                    // GameBoard unchanged.
                    board[x][y] = prefs.getInt(x + "" + y, -1);
                }
            }
            // The saved score, or 0 if there is none, is restored with the board.
            game = new GameBoard(board, prefs.getInt("score", 0));
        } else {
            game = new GameBoard();
        }
        ((TextView) findViewById(R.id.labelHighestScore)).setText(getString(R.string.highestScore) + highScore);

        Button butRst = findViewById(R.id.butReset);
        butRst.setOnClickListener(new NewGameListener(this));

        Button butHelp = findViewById(R.id.butHelp);
        butHelp.setOnClickListener(new HelpOpenListener(this));

        Button butLeaderboard = findViewById(R.id.butLeaderboard);
        butLeaderboard.setOnClickListener(new LeaderboardListener(this));

        Button butShare = findViewById(R.id.butShare);
        butShare.setOnClickListener(new ScreenshotListener(this));

        gestureDetector = new GestureDetector(this, new SwipeListener(this));
        gameWidget = findViewById(R.id.gw);

        gameWidget.setOnTouchListener(new BoardTouchListener(this));
        googleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Plus.API)
                .addScope(Plus.SCOPE_PLUS_LOGIN)
                .addApi(Games.API)
                .addScope(Games.SCOPE_GAMES)
                .build();
        // The board gets the same client that this activity connects and disconnects.
        game.apiClient = googleApiClient;
        beginUserInitiatedSignIn();
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad));
        adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        // Loading runs asynchronously, so this call right after loadAd usually finds no ad ready
        // and shows nothing.
        showInterstitial();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        showInterstitial();
        // connect is called on both start and resume; GoogleApiClient.connect does nothing when
        // the client is already connected or connecting.
        googleApiClient.connect();


    }

    /**
     * The client is released here and not in onStop, which GameBoard also calls when a game ends
     * with a new highest score, just before the score is submitted.
     */
    @Override
    protected void onDestroy() {
        googleApiClient.disconnect();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        googleApiClient.connect();
    }

    /**
     * Progress is saved on every stop. The highest score of this run (highScore, or the score if
     * its redraw is still pending) is stored when it beats the stored one. The board is written
     * only while the game is not over, so a finished game leaves any earlier saved board in place.
     */
    @Override
    protected void onStop() {
        SharedPreferences.Editor ed = prefs.edit();
        int best = Math.max(highScore, game.score);
        if (best > prefs.getInt("maxScore", 0))
            ed.putInt("maxScore", best);
        ed.putInt("score", game.score);

        if (!game.gameOver) {
            int x, y;
            for (x = 0; x < 4; x++) {
                for (y = 0; y < 4; y++) {
                    // Keys are the column digit then the row digit, the same keys onCreate reads
                    // back.
                    ed.putInt(x + "" + y, game.grid[x][y]);
                }
            }
        }
        // commit writes synchronously, so the data is saved before super.onStop runs.
        ed.commit();

        super.onStop();
    }
}
