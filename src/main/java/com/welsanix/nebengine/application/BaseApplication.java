/*
 * Drives a libGDX application as a stack of BaseState screens, with all input routed through one
 * InputMultiplexer to the active state. pushState, replaceState and popState change the top of the
 * stack. Each render ticks the ads manager, optionally clamps the frame delta, updates the active
 * state unless frozen, and draws it unless that update switched states. The platform services
 * (native UI, analytics, ads, EU consent) live here and are handed out through getters.
 * setApplication must be called before postRunnable.
 */
package com.welsanix.nebengine.application;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.welsanix.nebengine.ads.AdsManager;
import com.welsanix.nebengine.ads.AdsProvider;
import com.welsanix.nebengine.flurry.Flurry;
import com.welsanix.nebengine.nativeui.NativeUi;

import java.util.Stack;

public abstract class BaseApplication implements ApplicationListener {
	private Application application;
	
	private BaseState currentState = null;
	private final Stack<BaseState> states = new Stack<BaseState>();
	private final InputMultiplexer inputMultiplexer = new InputMultiplexer();
	/**
	 * Set by every stack change and reset at the start of each render, so render can tell whether
	 * updateState switched to another state.
	 */
	private boolean stateChanged;
	
	private final NativeUi nativeUi;
	private final Flurry flurry;
	private final AdsManager adsManager;
	private final EuConsent euConsent;
	
	private boolean continousRendering;
	private boolean stateFrozen;
	
	private int framesToClampFps;
	private int clampFps;
	
	public BaseApplication(NativeUi nativeUi, AdsProvider adsProvider, Flurry flurry) {
		this.nativeUi = nativeUi;
		this.flurry = flurry;
		this.adsManager = new AdsManager(adsProvider);
		this.euConsent = new EuConsent(this);
		
		continousRendering = true;
		stateFrozen = false;
		
		framesToClampFps = 0;
		clampFps = 0;
	}
	
	public void setApplication(Application application) {
		this.application = application;
	}
	
	public Application getApplication(){
		return application;
	}
	
	public void pushState(BaseState state) {
		stateChanged = true;
		this.states.push(state);
		state.initializeState();
		setCurrentState(state);
	}
	
	/**
	 * Needs a non-empty stack, since Stack.pop throws EmptyStackException when empty; the replaced
	 * state receives no callback.
	 */
	public void replaceState(BaseState state) {
		stateChanged = true;
		this.states.pop();
		this.states.push(state);
		state.initializeState();
		setCurrentState(state);
	}
	
	public void popState() {
		stateChanged = true;
		this.states.pop();
		
		// Popping the last state clears input and asks libGDX to exit instead of activating
		// anything.
		if (this.states.empty()) {
			inputMultiplexer.clear();
			Gdx.app.exit();
		} else {
			setCurrentState(states.lastElement());
		}
	}
	
	/**
	 * Clearing the multiplexer drops processors added with addInputProcessor, so they must be
	 * added again after each switch. The state is registered before preActivateState and
	 * activateState run, so processors those callbacks append come after it.
	 */
	private void setCurrentState(BaseState state) {
		inputMultiplexer.clear();
		inputMultiplexer.addProcessor(state);
		
		currentState = state;
		state.preActivateState();
		state.activateState();
	}

	public void addInputProcessor(InputProcessor p) {
		inputMultiplexer.addProcessor(p);
	}
	
	public void addInputProcessor(int index, InputProcessor p) {
		inputMultiplexer.addProcessor(index, p);
	}

	@Override
	public void create() {
		// Catching the back key delivers it to the input processors instead of letting Android
		// close the app.
		Gdx.input.setCatchBackKey(true);
		Gdx.input.setInputProcessor(inputMultiplexer);
	}
	
	@Override
	public void resize(int width, int height) {}	

	@Override
	public void render() {
		if (currentState == null)
			throw new NullPointerException("Current state is null");
		
		float delta = Gdx.graphics.getDeltaTime();
		
		adsManager.update(delta);
		if (framesToClampFps > 0) {
			framesToClampFps--;
			// The ads manager already got the raw delta. Example: after clampFpsForNextFrames(3,
			// 30), the next three frames cap delta at 1/30 ≈ 0.033 s, so a 0.2 s hitch advances
			// the state only 0.033 s. With fps 0 the cap is infinity and nothing is clamped.
			delta = Math.min(delta, 1f / clampFps);
		}
		
		stateChanged = false;
		
		// A frozen state still renders each frame; only its update steps are skipped.
		if (!stateFrozen) {
			currentState.updateState(delta);
			currentState.postUpdateState(delta);
		}
		
		// skip rendering in the frame in which the update switched to another state
		if (!stateChanged) {
			currentState.renderState(delta);
			currentState.postRenderState(delta);
		}
	}
	
	@Override
	public void pause() {
		currentState.pauseState();
	}
	
	@Override
	public void resume() {
		currentState.resumeState();
	}
	
	@Override
	public void dispose() {};
	
	public void postRunnable(Runnable runnable) {
		application.postRunnable(runnable);
	}
	
	public NativeUi getNativeUi() {
		return nativeUi;
	}
	
	public AdsManager getAdsManager() {
		return adsManager;
	}
	
	public Flurry getFlurry() {
		return flurry;
	}
	
	public EuConsent getEuConsent(){
		return euConsent;
	}
	
	public void disableContinousRendering(){
		Gdx.graphics.setContinuousRendering(false);
		Gdx.graphics.requestRendering();
		
		continousRendering = false;
	}
	
	public void enableContinousRendering(){
		Gdx.graphics.setContinuousRendering(true);
		Gdx.graphics.requestRendering();
		
		continousRendering = true;
	}
	
	public void freezeState(){
		stateFrozen = true;
	}
	
	public void unfreezeState(){
		stateFrozen = false;
	}
	
	public boolean isContinousRendering(){
		return continousRendering;
	}
	
	public void clampFpsForNextFrames(int frames, int fps) {
		framesToClampFps = frames;
		clampFps = fps;
	}
}
