/*
 * Stand-in for the LianLian (yintong) pay SDK's service interface (served by no registry; the
 * callers use its short names): a(callback) registers, b(orderInfo) pays and answers the result
 * JSON, b(callback) unregisters. a_2.a(binder) turns the bound service's binder into it.
 */
package com.yintong.a.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface a extends IInterface {
    void a(b callback) throws RemoteException;

    String b(String orderInfo) throws RemoteException;

    void b(b callback) throws RemoteException;

    abstract class a_2 extends Binder implements a {
        @Override
        public IBinder asBinder() {
            return this;
        }

        /** The service behind a binder of this process; null for any other binder. */
        public static a a(IBinder binder) {
            return binder instanceof a ? (a) binder : null;
        }
    }
}
