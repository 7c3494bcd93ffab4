// Stand-in for the Maps SDK's Binder proxy base: there is no maps service, so each call answers with a fresh token binder.
package com.google.android.gms.internal.maps;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

public class a_2 {
    /** obtainAndWriteInterfaceToken */
    public Parcel c() {
        return Parcel.obtain();
    }

    /** transactAndReadException: the reply holds the binder that stands for the made object. */
    public Parcel a(int code, Parcel data) throws RemoteException {
        data.recycle();
        Parcel reply = Parcel.obtain();
        reply.writeStrongBinder(new Binder());
        reply.setDataPosition(0);
        return reply;
    }
}
