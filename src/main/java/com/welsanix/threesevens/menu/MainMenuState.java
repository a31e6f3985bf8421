/*
 * Main menu: shows the logo, five stacked buttons and a Google sign-in button with a status label,
 * and sends clicks to the game, the tutorial suggestion, the contact screen, the store or exit.
 * Sign-in status is kept in three places: the game service, a saved preference that
 * initializeState reads to decide on automatic sign-in, and the label text. A successful manual
 * sign-in submits the best score and every unlocked achievement through GameServiceQueueSubmitter.
 * Leaving through moveToNextState(state, moveMenu) slides the table, and optionally the logo, left
 * to x=-480; activateState slides them back when it finds them off-screen.
 */
package com.welsanix.threesevens.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.welsanix.nebengine.application.BaseApplication;
import com.welsanix.nebengine.gs.SignListener;
import com.welsanix.threesevens.application.State;
import com.welsanix.threesevens.game.GameState;
import com.welsanix.threesevens.game.model.PlayerStats;
import com.welsanix.threesevens.gs.GameServiceQueueSubmitter;
import com.welsanix.threesevens.menu.actor.Background;
import com.welsanix.threesevens.stats.PlayerStatsSaver;

public class MainMenuState extends State {

	private final Stage stage;
	private final ClickListener clickListener;

	private final Image logo;
	private final ImageButton gplusButton;
	private final TextButton playGameButton;
	private final TextButton leaderboardsButton;
    private final TextButton moreGamesButton;
	private final TextButton contactButton;
	private final TextButton exitGameButton;

	private final Label signLabel;

	private Table table;
    /**
     * When true, the first activateState starts a manual sign-in and then clears the flag, so this
     * happens only once per instance.
     */
    private boolean signOnActivate;

	public MainMenuState(BaseApplication application, boolean signOnActivate) {
		super(application);

        this.signOnActivate = signOnActivate;

		stage = new Stage(new ScalingViewport(Scaling.stretch, 480, 800));
		clickListener = createClickListener();

		Skin skin = getAssetManager().getUiSkin();
		logo = new Image(getAssetManager().getAtlas().findRegion("menu_logo"));
		gplusButton = new ImageButton(skin.get("gplus", ImageButton.ImageButtonStyle.class));
		playGameButton = new TextButton("Play", skin.get(TextButton.TextButtonStyle.class));
		leaderboardsButton = new TextButton("Leaderboard", skin.get(TextButton.TextButtonStyle.class));
        moreGamesButton = new TextButton("More Games", skin.get(TextButton.TextButtonStyle.class));
		contactButton = new TextButton("Contact", skin.get(TextButton.TextButtonStyle.class));
		exitGameButton = new TextButton("Exit", skin.get(TextButton.TextButtonStyle.class));
		// Starts empty; initializeState sets its first text.
		signLabel = new Label("", skin.get("small", Label.LabelStyle.class));

		setupStage();
	}

	private void setupStage() {
		
		logo.setPosition(0, 540f);

		table = new Table();
		table.setBounds(0, 0, 480, 530);
		table.padLeft(8).padRight(8).padTop(8).padBottom(8).top().center();

		table.add(playGameButton).padBottom(15f).width(300).height(60);
		table.row();
		table.add(leaderboardsButton).padBottom(15f).width(300).height(60);
        table.row();
        table.add(moreGamesButton).padBottom(15f).width(300).height(60);
        table.row();
        table.add(contactButton).padBottom(15f).width(300).height(60);
        table.row();
        // expandY with top() on the last row keeps the five buttons packed from the top of the
        // 530-unit table.
        table.add(exitGameButton).width(300).height(60).top().expandY();
		table.row();
		
		stage.addActor(new Background(false, getAssetManager()));
		stage.addActor(logo);
		stage.addActor(table);
		stage.addActor(gplusButton);
		
		// The sign-in button and the wrapped label beside it sit in the band above the logo.
		gplusButton.setPosition(10, 715f);
		stage.addActor(signLabel);
		signLabel.setBounds(90, 710, 360, 80);
		signLabel.setWrap(true);
		signLabel.setAlignment(Align.left | Align.center, Align.left);
		
		gplusButton.addListener(clickListener);
		playGameButton.addListener(clickListener);
		leaderboardsButton.addListener(clickListener);
        moreGamesButton.addListener(clickListener);
		contactButton.addListener(clickListener);
		exitGameButton.addListener(clickListener);
	}

	@Override
	public void initializeState() {
        getApplication().getSoundsPlayer().playSilent();

		// The saved preference chooses between automatic sign-in, where the listener updates the
		// label, and only starting the service with the sign-in prompt shown.
		if (getApplication().getPreferencesManager().isGsSigned()) {
			setSignLabelSigningIn();
			getApplication().getGameService().startAndSignIn(new SignListener() {
				@Override
				public void onSuccess() {
					setSignLabelSignedIn();
				}

				@Override
				public void onFail() {
                    setSignLabelFailed();
				}
			});
		} else {
			setSignLabelSignIn(); // show prompt to sign in
			getApplication().getGameService().start();
		}
	}

	@Override
	public void activateState() {
		getApplication().addInputProcessor(stage);

        // A negative x means moveToNextState(state, moveMenu) slid the table out, so it is eased
        // back to x=0; on first activation x is 0 and nothing moves.
        if (table.getX() < 0) {
			Action action = Actions.moveTo(0, 0, 0.5f, Interpolation.pow5Out);
			table.addAction(action);
        }

        // The logo is off-screen only after moveToNextState(state, true); it is brought back to
        // y=570.
        if (logo.getX() < 0) {
			Action action = Actions.moveTo(0, 570f, 0.5f, Interpolation.pow5Out);
			logo.addAction(action);
        }

        if (signOnActivate) {
            signOnActivate = false;
            manualSignIn(false);
        }
	}

	@Override
	public boolean keyDown(int keycode) {
		// Back is ignored while a state change is in progress; otherwise it pops the menu.
		if (keycode == Keys.BACK && !isChangingState()) {
			popState();
			return true;
		}

		return super.keyDown(keycode);
	}

	@Override
	public void updateState(float delta) {
		stage.act(delta);
	}

	@Override
	public void renderState(float delta) {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
        stage.draw();
	}

	private ClickListener createClickListener() {
		return new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Actor actor = event.getListenerActor();
				
				// Clicks during a transition are dropped, so a second tap cannot start another
				// state change from this listener.
				if (isChangingState()) {
					return;
				}
				
				// Play uses the one-argument moveToNextState, which does not slide the table or
				// the logo.
				if (actor == playGameButton) {
					getApplication().getSoundsPlayer().addSelect();
                    // A first-time player, with a totalMatchCount of 0, gets the tutorial
                    // suggestion instead of going straight into a game.
                    if (shouldSuggestTutorial()) {
                        moveToNextState(new SuggestTutorialMenuState(getApplication()));
                    } else {
                        moveToNextState(new GameState(getApplication()));
                    }
				}

				if (actor == gplusButton) {
					onGplusClick();
				}

				if (actor == leaderboardsButton) {
					onLeaderboardsClick();
				}

                if (actor == moreGamesButton) {
                    getApplication().getSoundsPlayer().addSelect();
                    getApplication().getFlurry().logEvent("menu_more_games");
                    getApplication().getNativeUi().openGooglePlayMoreGames();
                }

				if (actor == contactButton) {
					getApplication().getSoundsPlayer().addSelect();
					// moveMenu false slides only the table out and leaves the logo in place behind
					// the contact screen.
					moveToNextState(new ContactMenuState(getApplication()), false);
				}

				if (actor == exitGameButton) {
					popState();
				}
			}
		};
	}

    private boolean shouldSuggestTutorial() {
        // Reads the stats anew on each call through a new PlayerStatsSaver.
        PlayerStatsSaver playerStatsSaver = new PlayerStatsSaver();
        PlayerStats playerStats = playerStatsSaver.getPlayerStats();
        return playerStats.totalMatchCount == 0;
    }

	@Override
	public void moveToNextState(State state) {
		super.moveToNextState(state);
		
		// Every transition from this menu, with or without the menu slide, passes through here and
		// calls clampFpsForNextFrames(120, 60).
		getApplication().clampFpsForNextFrames(120, 60);
	}

	/**
	 * Starts the transition first, then slides the table one screen width to the left over 0.5
	 * seconds; with moveMenu, the logo also slides left at y=570.
	 */
	public void moveToNextState(State state, boolean moveMenu) {
		moveToNextState(state);
		
		// table
		Action action = Actions.moveTo(-480f, 0, 0.5f, Interpolation.pow5In);
		table.addAction(action);
		
		// logo
		if (moveMenu) {
			action = Actions.moveTo(-480f, 570, 0.5f, Interpolation.pow5In);
			logo.addAction(action);
		}
	}
	
	@Override
	public void popState() {
		super.popState();
	}

	private void onLeaderboardsClick() {
		// The leaderboard needs a signed-in player, so an unsigned player is signed in first and
		// the leaderboard opens on success.
		if (getApplication().getGameService().isSigned()) {
			showLeaderboard();
		} else {
			manualSignIn(true);
		}
	}

	private void onGplusClick() {
		// Works as a toggle: if signed in, signs out and clears the saved preference so the next
		// launch does not sign in automatically.
		if (getApplication().getGameService().isSigned()) {
			getApplication().getGameService().signOut();
			setSignLabelSignIn();
			getApplication().getPreferencesManager().setGsSigned(false);
		} else {
			manualSignIn(false);
		}
	}

	private void manualSignIn(final boolean showLeaderboard) {
		// Does nothing while a sign-in is already in progress, so repeated taps do not stack
		// sign-in requests or listeners.
		if (!getApplication().getGameService().isSigningIn()) {
			setSignLabelSigningIn();
			getApplication().getGameService().signIn(new SignListener() {
				@Override
				public void onSuccess() {
					// Saved so that initializeState signs in automatically next time.
					getApplication().getPreferencesManager().setGsSigned(true);
					setSignLabelSignedIn();

					if (showLeaderboard) {
						showLeaderboard();
					}
					// Runs after every successful manual sign-in and sends the best score and all
					// unlocked achievements again.
					submitAllAchievementsAndScore();
				}

				@Override
				public void onFail() {
					setSignLabelFailed();
				}
			});
		}
	}

	private void setSignLabelSignIn() {
		signLabel.setText("Sign in with Google to share your score and achievements with friends");
	}

	private void setSignLabelSigningIn() {
		signLabel.setText("Signing in.");
	}

	private void setSignLabelSignedIn() {
		signLabel.setText("Signed in. Click to sign out.");
	}

	private void setSignLabelFailed() {
		signLabel.setText("Failed to sign in. Click to try again.");
	}

	private void showLeaderboard() {
		getApplication().getGameService().showLeaderboard("YOUR_LEADERBOARD_ID");
	}

	private void submitAllAchievementsAndScore() {
		PlayerStatsSaver playerStatsSaver = new PlayerStatsSaver();
		PlayerStats playerStats = playerStatsSaver.getPlayerStats();

		// The queue is filled from saved stats: the best score replaces any queued score, and
		// every unlocked achievement name is appended.
		playerStats.gameServiceQueue.score = playerStats.bestScore;

		for (String achievement : playerStats.achievements.unlocked) {
			playerStats.gameServiceQueue.achievements.add(achievement);
		}

		// Submits right away; the submitter empties each queue part it sends and leaves both parts
		// queued if the player is not signed in.
		GameServiceQueueSubmitter gss = new GameServiceQueueSubmitter(getApplication().getGameService(), playerStats.gameServiceQueue);
		gss.submitScore();
		gss.submitAchievements();
	}
}
