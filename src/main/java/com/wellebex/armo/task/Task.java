/*
 * Unit of work for TaskDispatcher: an optional Runnable, a payload and the owning dispatcher that
 * DispatchThread hands the task back to.
 */
package com.wellebex.armo.task;

public class Task {
	private TaskDispatcher owner;
	public Runnable runnable;
	public Object payload;
	public int priority;
	public Task() {
	}

	public Task(Runnable runnable) {
		this.runnable = runnable;
	}

	public TaskDispatcher getOwner() {
		return owner;
	}

	public void setOwner(TaskDispatcher dispatcher) {
		this.owner = dispatcher;
	}

}
