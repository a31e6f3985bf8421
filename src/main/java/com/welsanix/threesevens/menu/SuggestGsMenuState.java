/*
 * Shows a prompt asking whether to sign in for Gs, then hands the answer to the main menu. The
 * constructor builds the logo, label and two buttons from the shared skin and atlas, and
 * setupStage lays them out on a 480x800 stretched stage. activateState registers the stage for
 * input, slides the table in from the right and persists that the prompt was shown. updateState
 * and renderState advance and draw the stage each frame. Pressing Yes, No or back replaces this
 * state with MainMenuState, which gets true only for Yes.
 */
package com.welsanix.threesevens.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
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

public class SuggestGsMenuState extends State {
    /**
     * Fixed 480x800 virtual coordinates are stretched to the screen, so every position and size
     * below is in these units on any device resolution.
     */
    private final Stage stage = new Stage(new ScalingViewport(Scaling.stretch, 480, 800));
    /**
     * This is created during field initialization, before the buttons are assigned. That works
     * because the listener reads yesButton and noButton only when a click arrives.
     */
    private final ClickListener clickListener = createClickListener();
    private final Image logo;
    private Table table;
    private final Label label;
    private final TextButton yesButton;
    private final TextButton noButton;

    public SuggestGsMenuState(BaseApplication application) {
        super(application);
        Skin skin = getAssetManager().getUiSkin();
        logo = new Image(getAssetManager().getAtlas().findRegion("menu_logo"));
        label = new Label("Would you like to know how many points your friends could get?\nYou can sign with your Google account to compete with them.\nYou don't need to register anywhere, you just need to use your existing Google account.\n", skin.get("small", Label.LabelStyle.class));
        yesButton = new TextButton("Yes", skin.get("yes", TextButton.TextButtonStyle.class));
        noButton = new TextButton("No", skin.get("no", TextButton.TextButtonStyle.class));
        setupStage();
    }

    public void setupStage() {
        label.setAlignment(Align.center);
        label.setWrap(true);
        // The logo sits at y=540 and the table fills the 540 units below it, so the two never
        // overlap.
        logo.setPosition(0, 540);
        table = new Table();
        table.setBounds(0, 0, 480, 540);
        table.padLeft(8).padRight(8).padTop(8).padBottom(8).top().center();
        table.add(label).width(450 + 30).padBottom(20);
        table.row();
        table.add(yesButton).padBottom(20).width(300).height(60);
        table.row();
        // expandY makes this last row absorb the table's leftover height, and top() pins the
        // button to the top of that cell, so all three rows stay packed just under the logo.
        table.add(noButton).padBottom(20).width(300).height(60).top().expandY();
        table.row();
        stage.addActor(new Background(false, getAssetManager()));
        stage.addActor(logo);
        stage.addActor(table);
        yesButton.addListener(clickListener);
        noButton.addListener(clickListener);
    }

    @Override
    public void initializeState() {

    }

    @Override
    public void activateState() {
        getApplication().addInputProcessor(stage);
        // The table starts one full stage width to the right, off screen. The moveTo then slides
        // it to x=0 over half a second, decelerating sharply at the end.
        table.setX(480);
        Action action = Actions.moveTo(0, 0, 0.5f, Interpolation.pow5Out);
        table.addAction(action);
        // This is stored on every activation, so leaving by Yes, No or back all leave the prompt
        // marked as asked.
        getApplication().getPreferencesManager().setGsAsked(true);
    }

    @Override
    public boolean keyDown(int keycode) {
        if (keycode == Input.Keys.BACK) {
            // Back leads to the same state as No, but no event is logged.
            getApplication().replaceState(new MainMenuState(getApplication(), false));
            return true;
        }
        return super.keyDown(keycode);
    }

    @Override
    public void updateState(float deltaTime) {
        stage.act(deltaTime);
    }

    @Override
    public void renderState(float deltaTime) {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.draw();
    }

    private ClickListener createClickListener() {
        return new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // One listener is attached to both buttons. getListenerActor returns the button
                // the listener was added to, not a child such as the button's text, so identity
                // comparison tells them apart.
                Actor actor = event.getListenerActor();
                if (actor == yesButton) {
                    getApplication().getFlurry().logEvent("gs_yes");
                    getApplication().replaceState(new MainMenuState(getApplication(), true));
                }
                if (actor == noButton) {
                    getApplication().getFlurry().logEvent("gs_no");
                    getApplication().replaceState(new MainMenuState(getApplication(), false));
                }
            }
        };
    }

    @Override
    public void beginPopState() {
        super.beginPopState();
        // This mirrors the entry animation: it slides the table back off the right edge,
        // accelerating as it leaves.
        Action action = Actions.moveTo(480, 0, 0.5f, Interpolation.pow5In);
        table.addAction(action);
    }
}
