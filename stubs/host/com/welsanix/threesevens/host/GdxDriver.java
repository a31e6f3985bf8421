package com.welsanix.threesevens.host;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.welsanix.threesevens.application.AndroidApplication;
import com.welsanix.threesevens.application.Application;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the GL thread under Robolectric, whose GLSurfaceView never gets a surface: it installs
 * the GPU stand-in and calls libGDX's renderer callbacks itself, one frame each 1/60 s of game time,
 * running the main looper's tasks after each frame. Touches and keys go through the activity's views.
 */
public final class GdxDriver {
    private static final long FRAME_NANOS = 1000000000L / 60;

    public final ActivityController<AndroidApplication> controller;
    public final AndroidApplication activity;
    public final AndroidGraphics graphics;
    public final View view;
    private final GL10 gl10 = FakeGL.gl10();
    private final Field lastFrameTime;

    private GdxDriver(ActivityController<AndroidApplication> controller) throws ReflectiveOperationException {
        this.controller = controller;
        activity = controller.get();
        graphics = (AndroidGraphics) activity.getGraphics();
        view = graphics.getView();
        lastFrameTime = AndroidGraphics.class.getDeclaredField("lastFrameTime");
        lastFrameTime.setAccessible(true);
    }

    /**
     * Creates, starts and resumes the activity, gives it its surface, which runs create(), and plays
     * one second of frames.
     */
    public static GdxDriver start() throws ReflectiveOperationException {
        GdxDriver driver = new GdxDriver(Robolectric.buildActivity(AndroidApplication.class).setup());
        driver.graphics.setGL20(FakeGL.gl20());
        driver.graphics.onSurfaceChanged(driver.gl10, driver.view.getWidth(), driver.view.getHeight());
        driver.seconds(1);
        return driver;
    }

    public Application game() {
        return (Application) activity.getApplicationListener();
    }

    public void frame() {
        try {
            lastFrameTime.setLong(graphics, System.nanoTime() - FRAME_NANOS);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        graphics.onDrawFrame(gl10);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public void seconds(float seconds) {
        for (int i = 0; i < seconds * 60; i++) {
            frame();
        }
    }

    /**
     * The current screen: the first input processor; the second, when there is one, is its stage.
     */
    public InputProcessor state() {
        return processors().get(0);
    }

    public Stage stage() {
        return processors().size > 1 ? (Stage) processors().get(1) : null;
    }

    private com.badlogic.gdx.utils.Array<InputProcessor> processors() {
        return ((InputMultiplexer) Gdx.input.getInputProcessor()).getProcessors();
    }

    /**
     * The screen's name and the texts of its visible labels and buttons, buttons in brackets.
     */
    public String screen() {
        StringBuilder text = new StringBuilder(state().getClass().getSimpleName());
        if (stage() != null) {
            describe(stage().getRoot(), text);
        }
        return text.toString();
    }

    private void describe(Actor actor, StringBuilder text) {
        if (!actor.isVisible()) {
            return;
        }
        if (actor instanceof TextButton) {
            text.append(" [").append(((TextButton) actor).getText()).append(']');
        } else if (actor instanceof Label) {
            text.append(" | ").append(((Label) actor).getText().toString().trim().replace('\n', ' '));
        } else if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) {
                describe(child, text);
            }
        }
    }

    /**
     * The visible text button with this text on the current screen's stage.
     */
    public TextButton button(String text) {
        TextButton button = findButton(stage().getRoot(), text);
        if (button != null) {
            return button;
        }
        throw new IllegalArgumentException("No button " + text + " on " + screen());
    }

    private TextButton findButton(Actor actor, String text) {
        if (!actor.isVisible()) {
            return null;
        }
        if (actor instanceof TextButton && ((TextButton) actor).getText().toString().equals(text)) {
            return (TextButton) actor;
        }
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) {
                TextButton button = findButton(child, text);
                if (button != null) {
                    return button;
                }
            }
        }
        return null;
    }

    /**
     * Touches the middle of a button and plays one second of frames.
     */
    public void tap(String text) {
        tap(button(text));
    }

    public void tap(Actor actor) {
        Vector2 point = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        actor.getStage().stageToScreenCoordinates(point);
        touch(point.x, point.y);
        seconds(1);
    }

    /**
     * Touches a point of the game's 480x800 world, as the game screens' cameras map it, and plays
     * one frame.
     */
    public void tapWorld(float x, float y) {
        touch(x * view.getWidth() / 480f, (800f - y) * view.getHeight() / 800f);
        frame();
    }

    private void touch(float x, float y) {
        long time = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /**
     * Presses BACK through the activity and plays one second of frames.
     */
    public void back() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        seconds(1);
    }
}
