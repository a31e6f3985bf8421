/*
 * Wraps a GameHelper that holds the Play Games connection, and the score, achievement and screen
 * calls all go through the helper's API client. start registers a helper listener that passes
 * success or failure to the SignListener given by the latest sign-in call. Both sign-in calls
 * store their listener before asking the helper to connect, and report clears it, so each listener
 * hears at most one result.
 */
package com.welsanix.nebengine.gs;

import android.app.Activity;

import com.badlogic.gdx.Gdx;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.GameHelper;

/**
 * Google Play Games through the sign-in helper. The helper reports on the UI thread; the sign
 * listener is called on the render thread. Activity results must be handed to getGameHelper().
 */
public class AndroidGameService implements GameService {
	/**
	 * These request codes go with the leaderboard and achievements screens; the activity's
	 * onActivityResult receives them back with the results of those screens.
	 */
	private static final int REQUEST_LEADERBOARD = 5001;
	private static final int REQUEST_ACHIEVEMENTS = 5002;

	private final Activity activity;
	private final GameHelper gameHelper;
	private SignListener signListener;

	public AndroidGameService(Activity activity) {
		this.activity = activity;
		gameHelper = new GameHelper(activity);
	}

	public GameHelper getGameHelper() {
		return gameHelper;
	}

	@Override
	public void start() {
		gameHelper.setup(new GameHelper.GameHelperListener() {
			@Override
			public void onSignInSucceeded() {
				report(true);
			}

			@Override
			public void onSignInFailed() {
				report(false);
			}
		});
	}

	private void report(final boolean success) {
		// The listener is taken and cleared before posting, so a later helper result with no new
		// sign-in call finds null and reports nothing.
		final SignListener listener = signListener;
		signListener = null;
		if (listener != null) {
			Gdx.app.postRunnable(new Runnable() {
				@Override
				public void run() {
					if (success) {
						listener.onSuccess();
					} else {
						listener.onFail();
					}
				}
			});
		}
	}

	/**
	 * Signs in without asking the user, for a player who signed in before.
	 */
	@Override
	public void startAndSignIn(SignListener signListener) {
		// start runs first so the helper is set up with its listener before connect is called.
		start();
		this.signListener = signListener;
		gameHelper.connect();
	}

	@Override
	public void signIn(SignListener signListener) {
		this.signListener = signListener;
		gameHelper.beginUserInitiatedSignIn();
	}

	@Override
	public void signOut() {
		gameHelper.signOut();
	}

	@Override
	public boolean isSigned() {
		return gameHelper.isSignedIn();
	}

	@Override
	public boolean isSigningIn() {
		return gameHelper.isConnecting();
	}

	@Override
	public void submitScore(String leaderboardId, long score) {
		Games.Leaderboards.submitScore(gameHelper.getApiClient(), leaderboardId, score);
	}

	@Override
	public void submitAchievement(String achievementId) {
		Games.Achievements.unlock(gameHelper.getApiClient(), achievementId);
	}

	@Override
	public void showLeaderboard(String leaderboardId) {
		activity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(gameHelper.getApiClient(), leaderboardId), REQUEST_LEADERBOARD);
	}

	@Override
	public void showAchievements() {
		activity.startActivityForResult(Games.Achievements.getAchievementsIntent(gameHelper.getApiClient()), REQUEST_ACHIEVEMENTS);
	}
}
