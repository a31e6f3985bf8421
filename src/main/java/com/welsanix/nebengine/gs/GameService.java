package com.welsanix.nebengine.gs;

/**
 * Leaderboards and achievements of the platform's game service. Submissions need a sign-in.
 */
public interface GameService {
	public void start();
	public void startAndSignIn(SignListener signListener);
	public void signIn(SignListener signListener);
	public void signOut();
	public boolean isSigned();
	public boolean isSigningIn();
	public void submitScore(String leaderboardId, long score);
	public void submitAchievement(String achievementId);
	public void showLeaderboard(String leaderboardId);
	public void showAchievements();
}
