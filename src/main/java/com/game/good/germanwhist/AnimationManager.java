package com.game.good.germanwhist;

/**
 * Times the panel's animations: which one runs (category, type), since when, and the time spent
 * paused, which does not count.
 */
public class AnimationManager {

	int category;
	int type;
	boolean init;
	boolean stopping;
	boolean paused;
	long startTime;
	long pauseTime;

	/** Sets the next animation; its clock starts with start(). */
	public void init(int category, int type) {
		this.category = category;
		this.type = type;
		init = true;
		stopping = false;
	}

	public int getCategory() {
		return category;
	}

	public int getType() {
		return type;
	}

	public boolean isInit() {
		return init;
	}

	public void start() {
		init = false;
		startTime = now();
	}

	/** Elapsed time over time: 0 at the start, 1 when time has passed. */
	public float runningRate(long time) {
		return runningRateWithDelay(time, 0);
	}

	/** As runningRate, for an animation that begins delay ms after the start (negative before). */
	public float runningRateWithDelay(long time, long delay) {
		return (float) (now() - startTime - delay) / Math.max(time, 1);
	}

	public void stop() {
		stopping = true;
	}

	public boolean isStopping() {
		return stopping;
	}

	public void pause() {
		pauseTime = System.currentTimeMillis();
		paused = true;
	}

	public void resume() {
		if (paused) {
			startTime += System.currentTimeMillis() - pauseTime;
			paused = false;
		}
	}

	public boolean isPaused() {
		return paused;
	}

	/** The clock stands still while paused. */
	long now() {
		return paused ? pauseTime : System.currentTimeMillis();
	}

}
