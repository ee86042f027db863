/*
 * Queues runnables and tasks on one static TaskQueue shared by all instances, guarded by the
 * static lock array. The class initializer creates that queue and starts one DispatchThread when
 * the class loads. enqueue notifies one waiter on lock after adding a task; post adds a runnable
 * without notifying.
 */
package com.wellebex.armo.task;

import java.util.Timer;

public class TaskDispatcher {
	/**
	 * A zero-length array, used only as the monitor for queue changes and notify.
	 */
	public static byte[] lock = new byte[0];
	static TaskQueue queue;
	private static Thread dispatchThread;
	private static final Timer delayTimer = new Timer(true);

	TaskFilter filter;

	static {
		if (queue == null) {
			queue = new TaskQueue();
		}
		if (dispatchThread == null) {
			dispatchThread = new DispatchThread();
			dispatchThread.start();
		}
	}

	public TaskDispatcher() {
	}

	public TaskDispatcher(TaskFilter filter) {
		this.filter = filter;
	}

	private void runTask(Task task) {
		task.runnable.run();
	}

	public Task newTask() {
		Task t = new Task();
		t.setOwner(this);
		return t;
	}

	public void onTaskDone(Task task) {

	}

	public void post(Runnable runnable) {
		synchronized (lock) {
			queue.addRunnable(runnable);
		}
	}

	public void postDelayed(Runnable runnable, long dtmillis) {
		// All calls share one daemon Timer, and the runnable runs on that Timer's thread, not the
		// dispatch thread.
		delayTimer.schedule(new DelayedTask(this, runnable), dtmillis);
	}

	public void dispatch(Task task) {
		// first,search from runnable queue
		if (!queue.removeRunnable(task.runnable)) {
			if (task.runnable != null) {
				runTask(task);
			} else {
				if (filter == null||!filter.accept(task)) {
					onTaskDone(task);
				}
			}
		}
	}

	public void enqueue(Task t) {
		if (t != null) {
			// An existing owner is kept; only tasks with no owner take this dispatcher.
			if (t.getOwner() == null) {
				t.setOwner(this);
			}

			synchronized (lock) {
				queue.addTask(t);
				lock.notify();
			}
		}
	}

}
