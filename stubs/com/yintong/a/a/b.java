/*
 * Stand-in for the LianLian (yintong) pay SDK's callback interface (served by no registry; the
 * callers use its short names): how the pay service reaches the app. a(pkg, activity, pid,
 * extras) asks the app to start a screen; a() and a(boolean, String) report state.
 */
package com.yintong.a.a;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface b extends IInterface {
    void a(String packageName, String activityName, int processId, Bundle extras) throws RemoteException;

    boolean a() throws RemoteException;

    void a(boolean done, String message) throws RemoteException;

    /** Local implementation base. */
    abstract class a extends Binder implements b {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
