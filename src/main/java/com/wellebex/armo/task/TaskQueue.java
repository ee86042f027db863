/*
 * FIFO of Tasks, polled from the head and giving null when empty, plus a list of posted Runnables;
 * removeRunnable drops only the first equal entry and reports whether there was one.
 */
package com.wellebex.armo.task;

import java.util.ArrayList;
import java.util.LinkedList;

public class TaskQueue {
	private LinkedList<Task> tasks = new LinkedList<Task>();
	private ArrayList<Runnable> runnables = new ArrayList<Runnable>();

	public Task pollTask() {
		return tasks.poll();
	}

	public boolean addTask(Task task) {
		return tasks.add(task);
	}

	public boolean removeRunnable(Runnable runnable) {
		return runnables.remove(runnable);
	}

	public void addRunnable(Runnable runnable) {
		runnables.add(runnable);
	}
}
