// Stand-in for the Maps SDK's Binder proxy base: there is no maps service, so each call answers with a fresh token binder.
package com.google.android.gms.internal.maps;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

public class BaseProxy {
    public Parcel obtainAndWriteInterfaceToken() {
        return Parcel.obtain();
    }

    /** The reply holds the binder that stands for the made object. */
    public Parcel transactAndReadException(int code, Parcel data) throws RemoteException {
        data.recycle();
        Parcel reply = Parcel.obtain();
        reply.writeStrongBinder(new Binder());
        reply.setDataPosition(0);
        return reply;
    }
}
