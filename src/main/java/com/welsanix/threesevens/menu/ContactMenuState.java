/*
 * Contact menu with Twitter, Email, Rate game and Return buttons on a stretched 480x800 stage. The
 * button table slides in from the right on activation and back out in beginPopState, which both
 * the Return button and the back key call. Each click first requests the select sound on the
 * shared sounds player, then hands off to the native UI or leaves the state.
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
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.welsanix.nebengine.application.BaseApplication;
import com.welsanix.threesevens.application.State;
import com.welsanix.threesevens.menu.actor.Background;

public class ContactMenuState extends State {

	private final Stage stage;
	private final ClickListener clickListener;

	private final Image logo;
	private final TextButton followButton;
	private final TextButton emailButton;
	private final TextButton rateButton;
	private final TextButton returnButton;

	private Table table;

	public ContactMenuState(BaseApplication application) {
		super(application);

		stage = new Stage(new ScalingViewport(Scaling.stretch, 480, 800));
		clickListener = createClickListener();

		Skin skin = getAssetManager().getUiSkin();
		logo = new Image(getAssetManager().getAtlas().findRegion("menu_logo"));
		// All four buttons use the skin's default TextButton style.
		followButton = new TextButton("Twitter", skin.get(TextButton.TextButtonStyle.class));
		emailButton = new TextButton("Email", skin.get(TextButton.TextButtonStyle.class));
		rateButton = new TextButton("Rate game", skin.get(TextButton.TextButtonStyle.class));
		returnButton = new TextButton("Return", skin.get(TextButton.TextButtonStyle.class));

		setupStage();
	}

	public void setupStage() {
		
		logo.setPosition(0, 540f);

		table = new Table();
		// The table takes the lower 530 units, just below the logo placed at y=540.
		table.setBounds(0, 0, 480, 530);
		table.padLeft(8).padRight(8).padTop(8).padBottom(8).top().center();
		
		table.add(followButton).padBottom(20f).width(300).height(60);
		table.row();
		table.add(emailButton).padBottom(20f).width(300).height(60);
		table.row();
		table.add(rateButton).padBottom(20f).width(300).height(60);
		table.row();
		// Only the last row has no bottom padding; expandY with top() takes up the remaining
		// height, so the four buttons stay packed at the top.
		table.add(returnButton).width(300).height(60).top().expandY();
		table.row();
		
		stage.addActor(new Background(false, getAssetManager()));
		stage.addActor(logo);
		stage.addActor(table);

		followButton.addListener(clickListener);
		emailButton.addListener(clickListener);
		rateButton.addListener(clickListener);
		returnButton.addListener(clickListener);
	}

	@Override
	public void initializeState() {}

	@Override
	public void activateState() {
		getApplication().addInputProcessor(stage);

		// Moved to the right on every activation so the slide-in replays each time this state
		// becomes active.
		table.setX(480);
		Action action = Actions.moveTo(0, 0, 0.5f, Interpolation.pow5Out);
		table.addAction(action);
	}

	@Override
	public boolean keyDown(int keycode) {
		if (keycode == Keys.BACK) {
			// Calls beginPopState rather than popState so the slide-out animation runs, just as
			// for the Return button.
			beginPopState();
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
				// Shared by all four buttons; the listener actor identifies which one was clicked.
				Actor actor = event.getListenerActor();
				if (actor == followButton) {
					// Only queues the select sound; it is consumed the next time the sounds
					// player's play() is called.
					getApplication().getSoundsPlayer().addSelect();
					getApplication().getNativeUi().followTwitter();
				}

				if (actor == emailButton) {
					getApplication().getSoundsPlayer().addSelect();
					getApplication().getNativeUi().email("Three Sevens");
				}

				if (actor == rateButton) {
					getApplication().getSoundsPlayer().addSelect();
					getApplication().getNativeUi().openGooglePlay("com.welsanix.threesevens");
				}

				if (actor == returnButton) {
					getApplication().getSoundsPlayer().addSelect();
					beginPopState();
				}
			}
		};
	}

	@Override
	public void beginPopState() {
		super.beginPopState();

		// After the base class starts leaving the state, eases the table from x=0 back to x=480
		// over 0.5 seconds.
		Action action = Actions.moveTo(480, 0, 0.5f, Interpolation.pow5In);
		table.addAction(action);
	}
}
