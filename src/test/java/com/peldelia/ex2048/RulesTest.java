/*
 * Checks one case for each rule under the features: GameBoard.move in each direction, moves that
 * change nothing or only test for a move, flings rejected by the gesture detector, the game-over
 * OK button, help paging at both ends, and sharing with no Facebook target. Most tests start from
 * launch in FeaturesTest, so grids are given row by row and read as grid[x][y].
 */
package com.peldelia.ex2048;

import static com.peldelia.ex2048.FeaturesTest.launch;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The rules that the features rest on, a case for each branch. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * Clones each column so that a later move cannot alter the snapshot taken before it.
     */
    private static int[][] copy(int[][] grid) {
        int[][] copy = new int[4][];
        for (int x = 0; x < 4; x++)
            copy[x] = grid[x].clone();
        return copy;
    }

    @Test
    public void eachDirectionSlidesAndMergesEachTileOnce() {
        // No cells are saved here; each case below replaces the grid and score directly.
        GameBoard game = launch(0).get().game;
        // {direction, first cell x, y, second cell x, y} for a line of 2,2,2,2 across or down.
        int[][] cases = {{'l', 0, 0, 1, 0}, {'r', 3, 0, 2, 0}, {'u', 0, 0, 0, 1}, {'d', 0, 3, 0, 2}};
        for (int[] c : cases) {
            game.grid = new int[4][4];
            game.score = 0;
            for (int i = 0; i < 4; i++)
                game.grid[c[0] == 'l' || c[0] == 'r' ? i : 0][c[0] == 'l' || c[0] == 'r' ? 0 : i] = 2;
            assertTrue(game.move(false, (char) c[0]));
            assertEquals(4, game.grid[c[1]][c[2]]);
            // 2,2,2,2 must become 4,4 rather than 8: each tile merges at most once per move, and
            // the score is 4 + 4.
            assertEquals(4, game.grid[c[3]][c[4]]);
            assertEquals(8, game.score);
        }
    }

    @Test
    public void movesThatChangeNothingOrOnlyTryLeaveGridAndScore() {
        GameBoard game = launch(6, 2, 2, 0, 0, 4, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0).get().game;
        int[][] before = copy(game.grid);
        // Nothing moves up: column 0 holds 2 over 4 and column 1 a single 2 at the top, so the
        // move reports false.
        assertFalse(game.move(false, 'u'));
        // The true flag only tests: it reports that the left merge is possible but must leave grid
        // and score as they were.
        assertTrue(game.move(true, 'l'));
        assertArrayEquals(before, game.grid);
        assertEquals(6, game.score);
        game.gameOver = true;
        assertFalse(game.move(false, 'r'));
        assertArrayEquals(before, game.grid);
    }

    @Test
    public void flingsTooShortOrTooSlantedMoveNothing() throws Exception {
        MainActivity activity = launch(0, 2, 2, 0, 0, 4, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0).get();
        int[][] before = copy(activity.game.grid);
        // 12 px per step covers only 60 px in all, and 40 by 20 is too slanted; neither may move a
        // tile.
        Phone.fling(activity.gameWidget, 12, 0);
        Phone.fling(activity.gameWidget, 40, 20);
        assertArrayEquals(before, activity.game.grid);
        assertTrue(activity.gameWidget.isLongClickable());
    }

    @Test
    public void gameOverOkKeepsTheBoard() throws Exception {
        MainActivity activity = launch(0, FeaturesTest.lastMove).get();
        FeaturesTest.swipe(activity, 'l');
        int[][] over = copy(activity.game.grid);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.game.gameOver);
        assertArrayEquals(over, activity.game.grid);
    }

    @Test
    public void helpIgnoresFlingsPastEitherEnd() {
        HelpScreen help = Robolectric.buildActivity(HelpScreen.class).setup().get();
        // A right swipe on the first page has nowhere to go; three left swipes stop at the last
        // page, index 2.
        help.onSwipe('r');
        assertEquals(0, help.currentPage);
        help.onSwipe('l');
        help.onSwipe('l');
        help.onSwipe('l');
        assertEquals(2, help.currentPage);
        assertEquals(20, help.thirdPage.getLayoutParams().height);
    }

    @Test
    public void shareWithNoFacebookTargetOpensNoChooser() throws Exception {
        Phone.installSharers("com.example.mail");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.butShare).performClick();
        // Without a Facebook app installed, sharing starts no chooser at all.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
