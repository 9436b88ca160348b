/*
 * Runs the app in Robolectric as a phone would and plays it from standard input. main has JUnit
 * run the single test play, so the app runs inside the Robolectric runner. stack holds the
 * controllers of the open activities. After each splash wait, click or back key, follow opens
 * in-app activities that were started and closes those that finished, so the stack keeps matching
 * what a phone shows. show prints the top screen after every command. swipe and fling are also
 * used by the tests to send touch gestures.
 */
package com.peldelia.ex2048;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command's host, not a test: it runs the app from SplashScreen in Robolectric, as a
 * phone would, and plays it with one command a line from standard input (see the README).
 */
@RunWith(RobolectricTestRunner.class)
public class Phone {

    /**
     * JUnit runs play under its Robolectric runner; the exit status is 0 only when play finished
     * without a failure.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Phone.class);
        for (Failure failure : result.getFailures())
            System.out.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * The order in which buttons are matched to typed text and printed: positive, negative,
     * neutral.
     */
    private static final int[] DIALOG_BUTTONS = {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE,
            AlertDialog.BUTTON_NEUTRAL};
    /** The activities of the app, the one on top last. */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * Toast text already printed; show compares by reference, so the same toast is not printed
     * again.
     */
    private CharSequence lastToast;

    @Test
    public void play() throws Exception {
        // A Facebook sharer is installed so that the share button has a target to offer.
        installSharers("com.facebook.app");
        start();
        show();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        // One command per line until end of input; each line is echoed, run, and the screen
        // printed again.
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            System.out.println("> " + line);
            command(line);
            show();
        }
        // At end of input, back is pressed until every activity has closed, so each one runs its
        // closing lifecycle.
        while (!stack.isEmpty())
            back();
    }

    /** Sets up the phone: a Pictures folder on external storage, and apps that take shared images. */
    static void installSharers(String... packages) throws Exception {
        // Creates Pictures on external storage so that a screenshot can be written there.
        new File(Environment.getExternalStorageDirectory(), "Pictures").mkdirs();
        for (String name : packages) {
            // Each app gets an activity named by the package plus ".Share", e.g.
            // com.facebook.app.Share, which accepts ACTION_SEND of any image type.
            ComponentName component = new ComponentName(name, name + ".Share");
            IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
            filter.addDataType("image/*");
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(component);
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(component, filter);
        }
    }

    private void start() {
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();
        stack.add(splash);
        show();
        // Advancing the looper by splashDuration fires the splash's delayed launch, and follow
        // then opens MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashScreen.splashDuration));
        follow();
    }

    /**
     * Checks run in order: start only when the app is closed; a closed app refuses everything
     * else; back cancels a showing dialog before it touches the activity; a showing dialog takes
     * every other line as a button label; l, r, u or d flings; anything else is taken as a view id
     * name, such as butReset.
     */
    private void command(String line) throws Exception {
        Activity top = stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        boolean dialogShown = dialog != null && dialog.isShowing();
        if (line.equals("start") && top == null) {
            start();
        } else if (top == null) {
            System.out.println("the app is closed: type start");
        } else if (line.equals("back")) {
            if (dialogShown)
                dialog.cancel();
            else
                back();
        } else if (dialogShown) {
            for (int which : DIALOG_BUTTONS) {
                if (dialog.getButton(which) != null && dialog.getButton(which).getText().toString().equals(line)) {
                    dialog.getButton(which).performClick();
                    shadowOf(Looper.getMainLooper()).idle();
                    return;
                }
            }
            System.out.println("not understood: the dialog is in front; press one of its buttons or back");
        } else if (line.length() == 1 && "lrud".contains(line)) {
            // On the help screen the swipe goes to the help image; on any other screen it goes to
            // the game board view.
            View board = top.findViewById(top instanceof HelpScreen ? R.id.imgHelp : R.id.gw);
            swipe(board, line.charAt(0));
        } else {
            // getIdentifier gives 0 for a name that is not an id, which is then reported as not
            // understood.
            int id = top.getResources().getIdentifier(line, "id", top.getPackageName());
            View button = id == 0 ? null : top.findViewById(id);
            if (button == null) {
                System.out.println("not understood: " + line);
                return;
            }
            button.performClick();
            // The looper is idled so the click's posted work runs before follow looks for started
            // or finishing activities.
            shadowOf(Looper.getMainLooper()).idle();
            follow();
        }
    }

    /** A fling of 200 px on the view towards 'l', 'r', 'u' or 'd'. */
    static void swipe(View view, char direction) throws InterruptedException {
        // With the five steps of fling, 40 px per step makes 200 px: 'l' gives dx -40, 'd' gives
        // dy 40; any other letter gives no movement.
        fling(view, direction == 'l' ? -40 : direction == 'r' ? 40 : 0,
                direction == 'u' ? -40 : direction == 'd' ? 40 : 0);
    }

    /**
     * A fling on the view, sent through its window as a finger would: down at its centre, then a
     * step of (dx, dy) every 10 ms, four moves and the up. Then the animation's time passes and
     * what the app posted runs.
     */
    static void fling(View view, float dx, float dy) throws InterruptedException {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        View root = view.getRootView();
        // All events share one down time t; step i is stamped t + 10i ms, so the whole gesture
        // takes 50 ms.
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++)
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i,
                    i < 5 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP, x + dx * i, y + dy * i, 0));
        // Real time passes first, so a thread that sleeps in real time, as UpdateThread does, can
        // send its message; then the main looper's clock advances 200 ms and runs what was posted.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private void back() {
        Activity top = stack.get(stack.size() - 1).get();
        // A full press, down then up, as a hardware back key sends.
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        follow();
    }

    /** Opens what the top activity started and closes it when it finishes, as a phone does. */
    private void follow() {
        // Every activity the top one started is handled in turn until none remains.
        ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
        for (IntentForResult started; (started = shadowOf(top.get()).getNextStartedActivityForResult()) != null; ) {
            ComponentName component = started.intent.getComponent();
            // Only explicit intents into this app's package are opened; the chooser and
            // leaderboard intents name no component, so they are printed instead.
            if (component != null && component.getPackageName().equals(top.get().getPackageName())) {
                // The lifecycle order of a phone: the old activity pauses, the new one is created
                // and resumed, then the old one stops unless it is finishing.
                top.pause();
                try {
                    stack.add(Robolectric.buildActivity(
                            Class.forName(component.getClassName()).asSubclass(Activity.class),
                            started.intent).setup());
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                if (!top.get().isFinishing())
                    top.stop();
            } else {
                System.out.println("started outside the app (request code " + started.requestCode + "): "
                        + describe(started.intent));
            }
        }
        // For the splash, which started MainActivity and finished, onTop is false: it was already
        // paused, so it is just removed, stopped and destroyed. After a back press it is on top,
        // so the activity below is restarted and resumed.
        if (top.get().isFinishing()) {
            boolean onTop = stack.get(stack.size() - 1) == top;
            stack.remove(top);
            if (onTop)
                top.pause();
            if (onTop && !stack.isEmpty())
                stack.get(stack.size() - 1).restart().resume();
            top.stop().destroy();
            if (stack.isEmpty())
                System.out.println("the app is closed");
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * For a chooser, lists the target package, the packages of any initial intents and the shared
     * file with its size; otherwise lists each extra.
     */
    private static String describe(Intent intent) {
        StringBuilder text = new StringBuilder(intent.toString());
        Intent main = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        if (main != null) {
            text.append("\n  targets: ").append(main.getPackage());
            Parcelable[] more = intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
            for (Parcelable other : more == null ? new Parcelable[0] : more)
                text.append(", ").append(((Intent) other).getPackage());
            // The shared stream is taken as a Uri, and its path as a local file whose length is
            // printed.
            File file = new File(((android.net.Uri) main.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
            text.append("\n  shares: ").append(file).append(" (").append(file.length()).append(" bytes)");
        } else if (intent.getExtras() != null) {
            for (String key : intent.getExtras().keySet())
                text.append("\n  ").append(key).append(": ").append(intent.getExtras().get(key));
        }
        return text.toString();
    }

    private void show() {
        if (stack.isEmpty())
            return;
        Activity top = stack.get(stack.size() - 1).get();
        System.out.println("[" + top.getClass().getSimpleName() + "]");
        if (top instanceof MainActivity) {
            TextView[][] tiles = ((MainActivity) top).gameWidget.tiles;
            // Prints row by row: the outer loop is the row y and the inner the column x, because
            // the tiles are indexed [x][y].
            for (int y = 0; y < 4; y++) {
                StringBuilder row = new StringBuilder(" ");
                for (int x = 0; x < 4; x++)
                    row.append(String.format("%6s", tiles[x][y].getVisibility() == View.VISIBLE
                            ? tiles[x][y].getText() : "."));
                System.out.println(row);
            }
            System.out.println(" " + text(top, R.id.labelScore) + "   " + text(top, R.id.targetScore)
                    + "   " + text(top, R.id.labelHighestScore));
        } else if (top instanceof HelpScreen) {
            HelpScreen help = (HelpScreen) top;
            int page = shadowOf(help.helpImage.getDrawable()).getCreatedFromResId();
            // Names the drawable resource shown and prints the three indicator heights, the taller
            // one marking the current page.
            System.out.println(" page " + top.getResources().getResourceEntryName(page) + ", indicators "
                    + help.firstPage.getHeight() + " " + help.secondPage.getHeight() + " " + help.thirdPage.getHeight());
        } else {
            // Any other screen, the splash included, is expected to have a TextView as the first
            // child of its content.
            View content = ((android.view.ViewGroup) top.findViewById(android.R.id.content)).getChildAt(0);
            System.out.println(" shows: " + ((TextView) content).getText());
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            ShadowAlertDialog shadow = shadowOf(dialog);
            StringBuilder buttons = new StringBuilder();
            for (int which : DIALOG_BUTTONS)
                if (dialog.getButton(which) != null && dialog.getButton(which).getVisibility() == View.VISIBLE)
                    buttons.append(" [").append(dialog.getButton(which).getText()).append("]");
            System.out.println(" dialog: " + shadow.getTitle() + " / " + shadow.getMessage() + buttons);
        }
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        // A toast is printed only when it is a new object, not each time the screen is shown
        // again.
        if (toast != null && toast != lastToast)
            System.out.println(" toast: " + toast);
        lastToast = toast;
    }

    private static CharSequence text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText();
    }
}
