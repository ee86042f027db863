/*
 * Runs a DelayedTask; once the task has a Handler, it first reposts itself delay ms ahead, so a
 * setDelay call inside execute() only changes the cycle after the one already scheduled.
 */
package com.wellebex.armo.sdk.common.timer;

class TaskRunner implements Runnable {

    final DelayedTask owner;

    TaskRunner(DelayedTask task) {
        this.owner = task;
    }

    @Override
    public void run() {
        if (owner.handler != null) {
            owner.handler.postDelayed(owner.getRunnable(), owner.delay);// 再次投递，周期执行
        }
        owner.execute();//任务执行
    }

}
