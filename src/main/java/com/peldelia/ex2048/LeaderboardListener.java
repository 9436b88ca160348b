package com.peldelia.ex2048;

import android.util.Log;
import android.view.View;

import com.google.android.gms.games.Games;

class LeaderboardListener implements View.OnClickListener {
	final MainActivity activity;
	LeaderboardListener(MainActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		// Acts only for the leaderboard button, and only while the client is connected, as the
		// leaderboard intent needs a connected client. 100 is the request code that returns in
		// onActivityResult.
		if (v.getId() == R.id.butLeaderboard && activity.googleApiClient.isConnected()){
							activity.startActivityForResult(Games.Leaderboards
									.getLeaderboardIntent(activity.googleApiClient, activity.getString(R.string.leaderboardID)),100);
							Log.d("submit leaderboard", activity.getString(R.string.leaderboardID));
		}
	}

}
