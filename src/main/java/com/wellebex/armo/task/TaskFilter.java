/*
 * Consulted only for tasks with no Runnable; returning true keeps onTaskDone from being called for
 * that task.
 */
package com.wellebex.armo.task;

public interface TaskFilter {
	public abstract boolean accept(Task task);
}
