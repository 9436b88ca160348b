/*
 * Drives each feature of the app end to end in Robolectric. launch writes a saved game into the
 * "SP" preferences and starts MainActivity, so a test can begin from a chosen board. The test then
 * acts through real views, button clicks and Phone's flings. It checks the grid, the labels, the
 * dialogs and the leaderboard and achievement records that the Games class keeps in static
 * collections. Cells are given row by row but land in grid[x][y], so index 5 is grid[1][1]. After
 * a dialog button is clicked, the main looper is idled so the work the click posted runs before
 * the next check.
 */
package com.peldelia.ex2048;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.gms.games.Games;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.time.Duration;

/** One test for each feature of the app, run through the app as it joins itself. */
@RunWith(RobolectricTestRunner.class)
public class FeaturesTest {

    /** Saves a game as the app does (cells given row by row, as the player sees them), then starts. */
    static ActivityController<MainActivity> launch(int score, int... cells) {
        // The preferences are written and committed before the activity is built, so MainActivity
        // finds them when it restores its state during setup().
        SharedPreferences.Editor saved = RuntimeEnvironment.getApplication().getSharedPreferences("SP", Context.MODE_PRIVATE).edit();
        for (int i = 0; i < cells.length; i++)
            saved.putInt(i % 4 + "" + i / 4, cells[i]);
        saved.putInt("score", score).commit();
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Counts matching cells over the whole grid, column by column; the order does not matter for a
     * count.
     */
    static int countOf(int value, int[][] grid) {
        int count = 0;
        for (int[] column : grid)
            for (int cell : column)
                count += cell == value ? 1 : 0;
        return count;
    }

    /**
     * A fresh board is exactly two 2-tiles on an otherwise empty 4x4 grid (2 + 14 = 16 cells) with
     * the score label back at zero.
     */
    static void assertFreshBoard(MainActivity activity) {
        assertEquals(2, countOf(2, activity.game.grid));
        assertEquals(14, countOf(0, activity.game.grid));
        assertEquals("Score: 0", text(activity, R.id.labelScore));
    }

    static void swipe(MainActivity activity, char direction) throws InterruptedException {
        Phone.swipe(activity.gameWidget, direction);
    }

    @Test
    public void startHandsTheSplashOverToTheGame() {
        // Idling the main looper for splashDuration runs the delayed post that SplashScreen made
        // in onCreate, which starts MainActivity and finishes the splash.
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashScreen.splashDuration));
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
        // The game is built from the very intent the splash sent; no game was saved in this test,
        // so it must deal a fresh board.
        assertFreshBoard(Robolectric.buildActivity(MainActivity.class, next).setup().get());
    }

    @Test
    public void flingMergesScoresAndRedraws() throws Exception {
        // Row 0 holds 0,0,2,2, so a left fling slides both 2s to the left edge and merges them: 4
        // at grid[0][0], score 0 + 4.
        MainActivity activity = launch(0, 0, 0, 2, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0).get();
        swipe(activity, 'l');
        assertEquals(4, activity.game.grid[0][0]);
        assertEquals("4", activity.gameWidget.tiles[0][0].getText().toString());
        assertEquals("Score: 4", text(activity, R.id.labelScore));
    }

    @Test
    public void highestScoreOfTheRunSurvivesANewGameAndANewStart() throws Exception {
        // 2,2 at the left of row 0 merges into 4, making 4 the best score of this run before New
        // Game clears the board.
        ActivityController<MainActivity> first = launch(0, 2, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        swipe(first.get(), 'l');
        first.get().findViewById(R.id.butReset).performClick();
        // The full lifecycle down to destroy runs before the second start, so the highest score
        // must come from what the first activity saved, not from memory.
        first.pause().stop().destroy();
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Highest Score: 4", text(next, R.id.labelHighestScore));
    }

    @Test
    public void savedGameIsRestoredOnTheNextStart() {
        // Index 5 (column 1, row 1) holds 8 and index 15 (column 3, row 3) holds 2; the saved
        // score 12 must come back in the label.
        ActivityController<MainActivity> first = launch(12, 4, 0, 0, 0, 0, 8, 0, 0, 0, 0, 0, 0, 0, 0, 0, 2);
        int[][] grid = first.get().game.grid;
        first.pause().stop().destroy();
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The whole restored grid must equal the one the first run showed, cell by cell.
        assertArrayEquals(grid, next.game.grid);
        assertEquals(8, next.game.grid[1][1]);
        assertEquals("Score: 12", text(next, R.id.labelScore));
    }

    @Test
    public void newGameButtonDealsAFreshBoard() {
        // The saved score of 40 must not survive the reset: the board and the score label both
        // start over.
        MainActivity activity = launch(40, 4, 8, 16, 2, 2, 4, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0).get();
        activity.findViewById(R.id.butReset).performClick();
        assertFreshBoard(activity);
    }

    @Test
    public void firstTileOf2048ShowsTheWinDialogOnce() throws Exception {
        // Two 1024 tiles side by side merge into the first 2048 on a left fling.
        MainActivity activity = launch(0, 1024, 1024, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0).get();
        swipe(activity, 'l');
        AlertDialog win = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(win.isShowing());
        assertEquals("Congratulations!!", shadowOf(win).getTitle().toString());
        win.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        swipe(activity, 'r');
        // The latest dialog must still be the one already dismissed, so the second move created no
        // new win dialog.
        assertSame(win, ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(win.isShowing());
    }

    /** After a left fling the board holds no move, whichever tile comes at the bottom right. */
    static final int[] lastMove = {2, 4, 2, 4, 4, 2, 4, 2, 2, 4, 2, 8, 4, 2, 8, 8};

    @Test
    public void gameOverShowsTheDialogSubmitsTheScoreAndRestarts() throws Exception {
        // bestScores is static and outlives a single test, so it is emptied to keep another test's
        // submission from being read here.
        Games.Leaderboards.bestScores.clear();
        MainActivity activity = launch(100, lastMove).get();
        swipe(activity, 'l');
        assertTrue(activity.game.gameOver);
        AlertDialog over = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Game Over", shadowOf(over).getTitle().toString());
        // 116 = the saved 100 plus 16 from the left fling merging the two 8s at the end of the
        // bottom row.
        assertEquals(Long.valueOf(116), Games.Leaderboards.bestScores.get(activity.getString(R.string.leaderboardID)));
        over.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The negative button starts a new game: the game-over flag is cleared and a fresh board
        // is dealt.
        assertFalse(activity.game.gameOver);
        assertFreshBoard(activity);
    }

    @Test
    public void helpPagesFollowFlingsAndResumeCloses() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.butHelp).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        HelpScreen help = Robolectric.buildActivity(HelpScreen.class, intent).setup().get();
        // A fling of -40 px per step moves left, which turns to the next help page.
        Phone.fling(help.helpImage, -40, 0);
        assertEquals(1, help.currentPage);
        assertEquals(R.drawable.android2_2, shadowOf(help.helpImage.getDrawable()).getCreatedFromResId());
        // The indicator of the page shown is 20 high and the others 15, so the heights mark the
        // current page.
        assertEquals(15, help.firstPage.getLayoutParams().height);
        assertEquals(20, help.secondPage.getLayoutParams().height);
        Phone.fling(help.helpImage, 40, 0);
        assertEquals(0, help.currentPage);
        assertEquals(20, help.firstPage.getLayoutParams().height);
        help.findViewById(R.id.butResume).performClick();
        assertTrue(help.isFinishing());
    }

    @Test
    public void leaderboardButtonStartsTheLeaderboardForResultWhileConnected() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.butLeaderboard).performClick();
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The leaderboard intent is started for a result with request code 100 and carries the
        // leaderboard id as an extra.
        assertEquals(100, started.requestCode);
        assertEquals(activity.getString(R.string.leaderboardID), started.intent.getStringExtra("leaderboardId"));
        // With the client disconnected, the same click must start nothing at all.
        activity.googleApiClient.disconnect();
        activity.findViewById(R.id.butLeaderboard).performClick();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void a2048UnlocksItsAchievementWhenTheNextTileIsAdded() throws Exception {
        // unlocked is a static set, so it is emptied first so that an earlier test's unlock cannot
        // satisfy this check.
        Games.Achievements.unlocked.clear();
        MainActivity activity = launch(0, 1024, 1024, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0).get();
        swipe(activity, 'l');
        assertTrue(Games.Achievements.unlocked.contains(activity.getString(R.string.unlock_2048)));
    }

    @Test
    public void shareWritesTheScreenshotAndOffersOnlyFacebook() throws Exception {
        // Two apps take shared images; the chooser must keep only the Facebook one.
        Phone.installSharers("com.example.mail", "com.facebook.app");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.butShare).performClick();
        File screenshot = new File(Environment.getExternalStorageDirectory(), "Pictures/screenshot.png");
        // The screenshot is written under Pictures on external storage, which installSharers
        // creates.
        assertTrue(screenshot.length() > 0);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.facebook.app", target.getPackage());
        // An empty array of initial intents means no app other than the Facebook target is
        // offered, so the mail app is left out.
        assertEquals(0, chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS).length);
        assertNotNull(target.getParcelableExtra(Intent.EXTRA_STREAM));
        // Only the chooser is started; no second activity follows it.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
