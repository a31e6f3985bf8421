/*
 * Menu screen that asks the player to rate the game, with Yes, Later and No buttons. Its table
 * slides in from the right on activation and back out in beginPopState. Each button logs its
 * answer as a rate_asked event and pops the state; Yes also opens the store page, and Later or the
 * back key call forgetRateAskedDate. Activation also sets the setGsAsked preference.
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
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.welsanix.nebengine.application.BaseApplication;
import com.welsanix.threesevens.application.State;
import com.welsanix.threesevens.menu.actor.Background;

public class AskForRateMenuState extends State {

	private final Stage stage;
	private final ClickListener clickListener;

	private final Image logo;
	private final Label label;
    private final TextButton yesButton;
	private final TextButton laterButton;
    private final TextButton noButton;

	private Table table;

	public AskForRateMenuState(BaseApplication application) {
		super(application);

		// Stretched 480x800 virtual screen, so every position below is in these units on any
		// device resolution.
		stage = new Stage(new ScalingViewport(Scaling.stretch, 480, 800));
		clickListener = createClickListener();

		Skin skin = getAssetManager().getUiSkin();
		logo = new Image(getAssetManager().getAtlas().findRegion("menu_logo"));
		label = new Label("Do you like this game?\nWhat about spending a minute and rate it?\n", skin.get("small", Label.LabelStyle.class));
        yesButton = new TextButton("Yes", skin.get("yes", TextButton.TextButtonStyle.class));
		laterButton = new TextButton("Later", skin.get("default", TextButton.TextButtonStyle.class));
        noButton = new TextButton("No", skin.get("no", TextButton.TextButtonStyle.class));

		setupStage();
	}

	public void setupStage() {
		label.setAlignment(Align.center);
		label.setWrap(true);
		
		// The logo sits above the table, which fills the lower 540 units.
		logo.setPosition(0, 540f);

		table = new Table();
		table.setBounds(0, 0, 480, 540);
		table.padLeft(8).padRight(8).padTop(8).padBottom(8).top().center();
		
		table.add(label).width(480f).padBottom(20f);
		table.row();
		table.add(yesButton).padBottom(20f).width(300).height(60);
		table.row();
		table.add(laterButton).padBottom(20f).width(300).height(60);
        table.row();
        // expandY gives this last row all leftover height, and top() keeps its button at the top
        // of that space, so the buttons stay stacked under the label.
        table.add(noButton).padBottom(20f).width(300).height(60).top().expandY();
        table.row();
		
		stage.addActor(new Background(false, getAssetManager()));
		stage.addActor(logo);
		stage.addActor(table);

        yesButton.addListener(clickListener);
		laterButton.addListener(clickListener);
        noButton.addListener(clickListener);
	}

	@Override
	public void initializeState() {}

	@Override
	public void activateState() {
		getApplication().addInputProcessor(stage);

		// Starts one full screen width to the right (x=480) and eases to x=0 over 0.5 seconds.
		table.setX(480);
		Action action = Actions.moveTo(0, 0, 0.5f, Interpolation.pow5Out);
		table.addAction(action);

		// Set on every activation, before any answer is given.
		getApplication().getPreferencesManager().setGsAsked(true);
	}

	@Override
	public boolean keyDown(int keycode) {
		// Back counts as Later: it logs the same event and makes the same preference call.
		if (keycode == Keys.BACK) {
			getApplication().getFlurry().logEvent("rate_asked", "answer", "later");
			getApplication().getPreferencesManager().forgetRateAskedDate();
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
				// One shared listener serves all three buttons, so it tells them apart by the
				// actor the listener is attached to.
				Actor actor = event.getListenerActor();
				if (actor == yesButton) {
                    getApplication().getFlurry().logEvent("rate_asked", "answer", "yes");
					getApplication().getNativeUi().openGooglePlay("com.welsanix.threesevens");
				}

                if (actor == noButton) {
                    getApplication().getFlurry().logEvent("rate_asked", "answer", "no");
                }

                if (actor == laterButton) {
                    getApplication().getFlurry().logEvent("rate_asked", "answer", "later");
                    getApplication().getPreferencesManager().forgetRateAskedDate();
                }

                // Reached for every button, so any answer closes this screen.
                popState();
			}
		};
	}

	@Override
	public void beginPopState() {
		super.beginPopState();

		// Mirror of the entry slide: eases the table back out to x=480 over 0.5 seconds.
		Action action = Actions.moveTo(480, 0, 0.5f, Interpolation.pow5In);
		table.addAction(action);
	}
}
