/*
 * Asks whether to play the tutorial, then replaces itself with TutorialState or GameState
 * depending on the answer. The layout matches SuggestGsMenuState: a 480x800 stretched stage with
 * the background, the logo at y=540, and a table holding a label and two buttons. The table slides
 * in from the right when the state is activated, and updateState and renderState step and draw the
 * stage each frame. Nothing is persisted here. The back key slides the table out through
 * beginPopState instead of picking an option.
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
import com.welsanix.threesevens.game.GameState;
import com.welsanix.threesevens.game.TutorialState;
import com.welsanix.threesevens.menu.actor.Background;

public class SuggestTutorialMenuState extends State {
    /**
     * All positions below use these 480x800 virtual units, which are stretched to the actual
     * screen.
     */
    private final Stage stage = new Stage(new ScalingViewport(Scaling.stretch, 480, 800));
    /**
     * The listener is built before the buttons exist. It compares against yesButton and noButton
     * only when a click happens, by which time the constructor has assigned them.
     */
    private final ClickListener clickListener = createClickListener();
    private final Image logo;
    private Table table;
    private final Label label;
    private final TextButton yesButton;
    private final TextButton noButton;

    public SuggestTutorialMenuState(BaseApplication application) {
        super(application);
        Skin skin = getAssetManager().getUiSkin();
        logo = new Image(getAssetManager().getAtlas().findRegion("menu_logo"));
        label = new Label("Play Tutorial?", skin.get("medium", Label.LabelStyle.class));
        yesButton = new TextButton("Yes", skin.get("yes", TextButton.TextButtonStyle.class));
        noButton = new TextButton("No", skin.get("no", TextButton.TextButtonStyle.class));
        setupStage();
    }

    public void setupStage() {
        label.setAlignment(Align.center);
        logo.setPosition(0, 540);
        table = new Table();
        // A height of 530 leaves a 10-unit gap between the table's top edge and the logo at y=540.
        table.setBounds(0, 0, 480, 530);
        table.padLeft(8).padRight(8).padTop(8).padBottom(8).top().center();
        table.add(label).width(450 + 30).padBottom(20);
        table.row();
        table.add(yesButton).padBottom(20).width(300).height(60);
        table.row();
        // The last row takes all leftover height through expandY, and top() keeps the button at
        // its top edge, so the label and buttons stay grouped near the logo.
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
        // Starting at x=480 puts the table just past the right edge. The half-second moveTo brings
        // it to x=0 with a fast start and slow finish.
        table.setX(480);
        Action action = Actions.moveTo(0, 0, 0.5f, Interpolation.pow5Out);
        table.addAction(action);
    }

    @Override
    public boolean keyDown(int keycode) {
        if (keycode == Input.Keys.BACK) {
            // Back only starts the exit slide, so neither analytics event is logged and no select
            // sound plays.
            beginPopState();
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
                // Both buttons share this listener. getListenerActor gives the button it was added
                // to even when the touch landed on its text, so identity checks pick the branch.
                Actor actor = event.getListenerActor();
                if (actor == yesButton) {
                    getApplication().getFlurry().logEvent("tutorial_yes");
                    // The select sound is queued before the state is replaced, in both branches.
                    getApplication().getSoundsPlayer().addSelect();
                    getApplication().replaceState(new TutorialState(getApplication()));
                }
                if (actor == noButton) {
                    getApplication().getFlurry().logEvent("tutorial_no");
                    getApplication().getSoundsPlayer().addSelect();
                    getApplication().replaceState(new GameState(getApplication()));
                }
            }
        };
    }

    @Override
    public void beginPopState() {
        super.beginPopState();
        // The table slides from x=0 back to the right edge over half a second, accelerating out,
        // which reverses the entry animation.
        Action action = Actions.moveTo(480, 0, 0.5f, Interpolation.pow5In);
        table.addAction(action);
    }
}
