/*
 * Keeps a 4x4 game of 2048. grid holds tile values indexed [x][y], with 0 for an empty cell; 'l'
 * and 'r' move along x, and 'u' and 'd' move along y. A real move slides and merges tiles,
 * animates them, adds a random tile, starts an UpdateThread and tests for game over. A fake move
 * runs the same code on the grid, then restores a saved copy, so it only reports whether that move
 * is possible. MainActivity.instance must exist with its layout set before construction, because
 * the views are looked up from it.
 */
package com.peldelia.ex2048;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import java.util.Random;

public class GameBoard {
	public int[][] grid;
	public int score;
	public boolean gameOver;
	private Random random;

	protected GoogleApiClient apiClient;

	private Activity activity;
	private GameWidget gameWidget;
	private TextView scoreView, targetScoreView;
	private String scoreLabel;// for a fast score update.

	public GameBoard() {
		random = new Random();
		activity = MainActivity.instance;
		gameWidget = activity.findViewById(R.id.gw);
		scoreView = activity.findViewById(R.id.labelScore);
		targetScoreView = activity
				.findViewById(R.id.targetScore);
		scoreLabel = activity.getString(R.string.score);
		reset();
		handler = new BoardHandler(this);
	}

	public GameBoard(int[][] grid, int score) {
		// Builds a fresh board first, then replaces its random grid and score with the given ones;
		// the array is stored as passed, not copied.
		this();
		this.grid = grid;
		this.score = score;
		updateView();
	}

	/**
	 * Needs at least one empty cell, or the search never ends. A move that acted always leaves
	 * one, since every slide or merge zeroes its source cell. Places a 2, or a 4 with a 1 in 10
	 * chance unless mustBeTwo is set.
	 */
	private void addRandomTile(boolean mustBeTwo) {
		int x, y;
		// random adder
		checkAchievements();
		while (true) {
			x = random.nextInt(4);
			y = random.nextInt(4);
			Log.i("rand", x + "," + y);
			if (grid[x][y] == 0)
				break;
		}
		Log.i("final", x + "," + y);
		// random add a TWO or FOUR
		if (random.nextInt(10) == 0 && !mustBeTwo)
			grid[x][y] = 4;
		else
			grid[x][y] = 2;
	}
	
	/**
	 * Scans all 16 cells and asks for the achievement that matches each listed tile value, again
	 * on every call.
	 */
	private void checkAchievements(){
		for (int x = 0; x <= 3; x++) {
			for (int y = 0; y <= 3; y++) {
		switch(grid[x][y]){
			case 2048: 
				Games.Achievements.unlock(apiClient, activity.getString(R.string.unlock_2048));
				break;
			case 4096:
				Games.Achievements.unlock(apiClient, activity.getString(R.string.unlock_4096));
				break;
			case 8192:
				Games.Achievements.unlock(apiClient, activity.getString(R.string.unlock_8192));
				break;
			case 16384: 
				Games.Achievements.unlock(apiClient, activity.getString(R.string.unlock_16384));
				break;
			case 32768: 
				Games.Achievements.unlock(apiClient, activity.getString(R.string.unlock_32768));
				break;
			}
		}
		}
	}
	
	/**
	 * Tries each direction as a fake move; the || stops at the first one that could act, and the
	 * game ends only when none can.
	 */
	private void checkGameOver() {
		if (move(true, 'u') || move(true, 'd') || move(true, 'l')
				|| move(true, 'r'))
			return;
		showGameOver();
	}

	/**
	 * Setting gameOver makes every later move return false at once until reset.
	 */
	private void showGameOver() {
		gameOver = true;
		if (score > MainActivity.instance.highScore) {
			MainActivity.instance.highScore = score;
			TextView highestScore = activity
					.findViewById(R.id.labelHighestScore);
			highestScore.setText(activity.getString(R.string.highestScore)
					+ score);
			MainActivity.instance.onStop();
		}
		MainActivity.instance.submitScore(score);

		AlertDialog alert = new AlertDialog.Builder(activity).create();
		alert.setIcon(R.drawable.info);
		alert.setTitle(activity.getString(R.string.gameOver));
		alert.setMessage(activity.getString(R.string.yourScore) + " : " + score
				+ "!!");
		alert.setButton(AlertDialog.BUTTON_NEGATIVE,
				activity.getString(R.string.restart), new RestartListener(this));
		alert.setButton(AlertDialog.BUTTON_NEUTRAL,
				activity.getString(R.string.ok), new DismissListener(this));
		alert.show();
	}

	/**
	 * Starts a new game with a zero score and two tiles that are always 2, and clears the 2048
	 * flag.
	 */
	public void reset() {
		gameOver = false;
		score = 0;
		random = new Random();
		grid = new int[4][4];
		addRandomTile(true);
		addRandomTile(true);
		gameWidget.reached2048 = false;
		updateView();
	}

	/**
	 * Slides the tile view at (nx, ny) toward (x, y) by blockLength + 2 pixels per cell; going
	 * from x=3 to x=0 shifts it by -3 * (blockLength + 2). Fill-after is off, so the view jumps
	 * back when the animation ends.
	 */
	public void animateMove(int nx, int ny, int x, int y) {
		Animation anim;
		if(nx != x){
			anim = new TranslateAnimation(0, ( MainActivity.instance.gameWidget.blockLength+2)*(x-nx), 0, 0);
			anim.setDuration(animationDuration);
			anim.setFillAfter(false);
			MainActivity.instance.gameWidget.tiles[nx][ny].startAnimation(anim);
		}
		if(ny != y){
			anim = new TranslateAnimation(0, 0 , 0, ( MainActivity.instance.gameWidget.blockLength+2)*(y-ny));
			anim.setDuration(animationDuration);
			anim.setFillAfter(false);
			MainActivity.instance.gameWidget.tiles[nx][ny].startAnimation(anim);
		}
		
	}
	
	public final int animationDuration = 25;
	Handler handler;

	/**
	 * For 'u', each column is walked from y=0, and the next non-empty cell below y is found. If y
	 * is empty, it pulls that tile up and retries the same y. If the values are equal, y doubles
	 * and the source is cleared, and y then advances, so a tile merges only once per move.
	 * Example: column 2,2,2,0 becomes 4,2,0,0 and adds 4 to the score. 'd', 'l' and 'r' mirror
	 * this.
	 */
	public boolean move(boolean fake, char direction) {
		if (gameOver)
			return false;
		boolean acted = false;
		int[][] t = null;
		// Snapshot that lets a fake move put the grid back; the score is left untouched in fake
		// mode as well.
		if (fake) {
			t = new int[4][4];
			for (int x = 0; x <= 3; x++) {
				for (int y = 0; y <= 3; y++) {
					t[x][y] = grid[x][y];
				}
			}
		}
		switch (direction) {
		case 'u':
			for (int x = 0; x <= 3; x++) {
				for (int y = 0; y <= 3; y++) {
					int ny = y + 1;
					// search next num
					while (ny <= 3 && grid[x][ny] == 0)
						ny++;
					// No tile remains further down this column, so the column is finished.
					if (ny > 3) {
						break;
					}
					if (grid[x][y] == 0) {
						if (!fake)
							animateMove(x, ny, x, y);
						grid[x][y] = grid[x][ny];
						grid[x][ny] = 0;
						// Re-examine this cell, which now holds the pulled tile and may still
						// merge; for example, 0,2,0,2 becomes 2,0,0,2 and then 4,0,0,0.
						y--;// retry
						acted = true;
					} else if (grid[x][ny] == grid[x][y]) {
						if (!fake)
							animateMove(x, ny, x, y);
						grid[x][y] *= 2;
						if (!fake)
							score += grid[x][y];
						grid[x][ny] = 0;
						Log.d("Meiwei hello up", "x - " + x + "\ty - " + y);
						Log.d("Meiwei hello up", "data " + grid[x][y]);
						acted = true;
					}
				}
			}
			break;
		case 'd':
			for (int x = 0; x <= 3; x++) {
				for (int y = 3; y >= 0; y--) {
					int ny = y - 1;
					while (ny >= 0 && grid[x][ny] == 0)
						ny--;
					if (ny < 0) {
						break;
					}
					if (grid[x][y] == 0) {
						if (!fake)
							animateMove(x, ny, x, y);
						grid[x][y] = grid[x][ny];
						grid[x][ny] = 0;
						// Same retry as in 'u', seen from the y=3 end.
						y++;
						acted = true;
					} else if (grid[x][ny] == grid[x][y]) {
						if (!fake)
							animateMove(x, ny, x, y);
						grid[x][y] *= 2;
						if (!fake)
							score += grid[x][y];
						grid[x][ny] = 0;
						Log.d("Meiwei hello down", "x - " + x + "\ty - " + y);
						Log.d("Meiwei hello down", "data " + grid[x][y]);
						acted = true;
					}
				}
			}
			break;
		case 'l':
			for (int y = 0; y <= 3; y++) {
				for (int x = 0; x <= 3; x++) {
					int nx = x + 1;
					while (nx <= 3 && grid[nx][y] == 0)
						nx++;
					if (nx > 3) {
						break;
					}
					if (grid[x][y] == 0) {
						if (!fake)
							animateMove(nx, y, x, y);
						grid[x][y] = grid[nx][y];
						grid[nx][y] = 0;
						x--;
						acted = true;
					} else if (grid[nx][y] == grid[x][y]) {
						if (!fake)
							animateMove(nx, y, x, y);
						grid[x][y] *= 2;
						if (!fake)
							score += grid[x][y];
						grid[nx][y] = 0;
						Log.d("Meiwei hello left", "x - " + x + "\ty - " + y);
						Log.d("Meiwei hello left", "data " + grid[x][y]);
						acted = true;
					}
				}
			}
			break;
		case 'r':
			for (int y = 0; y <= 3; y++) {
				for (int x = 3; x >= 0; x--) {
					int nx = x - 1;
					while (nx >= 0 && grid[nx][y] == 0)
						nx--;
					if (nx < 0) {
						break;
					}
					if (grid[x][y] == 0) {
						if (!fake)
							animateMove(nx, y, x, y);
						grid[x][y] = grid[nx][y];
						grid[nx][y] = 0;
						x++;
						acted = true;
					} else if (grid[nx][y] == grid[x][y]) {
						if (!fake)
							animateMove(nx, y, x, y);
						grid[x][y] *= 2;
						if (!fake)
							score += grid[x][y];
						grid[nx][y] = 0;
						Log.d("Meiwei hello right", "x - " + x + "\ty - " + y);
						Log.d("Meiwei hello right", "data " + grid[x][y]);
						acted = true;
					}
				}
			}
		}

		if (acted) {
			if (fake) {
				grid = t;
			} else {
				// The new tile goes in before the game-over test, which must see the full board.
				addRandomTile(false);
				new UpdateThread(this).start();
				checkGameOver();
			}
		} else
			MainActivity.instance.gameWidget.setLongClickable(true);
		return acted;
	}

	/**
	 * Pushes the grid to the widget and rewrites the score label; when the score beats the high
	 * score, it also raises the high score and its label.
	 */
	public void updateView() {
		gameWidget.updateTiles(grid);
		scoreView.setText(scoreLabel + score);
		if (score > MainActivity.instance.highScore) {
			MainActivity.instance.highScore = score;
			TextView highestScore = activity
					.findViewById(R.id.labelHighestScore);
			highestScore.setText(activity.getString(R.string.highestScore)
					+ score);
		}
	}
}
