/*
 * TimerTask that runs its Runnable on the Timer's thread when the delay expires;
 * TaskDispatcher.postDelayed creates one for each call.
 */
package com.wellebex.armo.task;

import java.util.TimerTask;

class DelayedTask extends TimerTask {

	final TaskDispatcher dispatcher;
	private Runnable runnable;

	public DelayedTask(TaskDispatcher dispatcher, Runnable runnable) {
		this.dispatcher = dispatcher;
		this.runnable = runnable;
	}

	@Override
	public void run() {
		runnable.run();

	}

}
