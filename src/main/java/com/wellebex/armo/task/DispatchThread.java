/*
 * The one background loop started by TaskDispatcher's static initializer; it polls the shared
 * queue under TaskDispatcher.lock and waits on the lock while the queue is empty.
 */
package com.wellebex.armo.task;

final class DispatchThread extends Thread {

	@Override
	public void run() {
		while (true) {
			synchronized (TaskDispatcher.lock) {
				Task task = TaskDispatcher.queue.pollTask();
				if (task == null) {
					try {
						TaskDispatcher.lock.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				} else {
					TaskDispatcher owner = task.getOwner();
					if (owner != null) {
						// dispatch runs while the lock is still held, so enqueue calls from other
						// threads block until it returns.
						owner.dispatch(task);
					}
				}
			}

		}
	}

}
