/*
 * Stand-in for Google Play's IInAppBillingService (normally generated from the billing AIDL). It
 * never talks to Play: asInterface ignores the binder (which may be null) and returns a local
 * object that always answers "nothing purchased". Nothing here can make the app paid.
 */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.pelvidex.passacaglia.ContextHolder;

import java.util.ArrayList;

public interface IInAppBillingService extends IInterface {

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
            String developerPayload) throws RemoteException;

    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
            throws RemoteException;

    public static abstract class Stub extends Binder implements IInAppBillingService {

        public static IInAppBillingService asInterface(IBinder binder) {
            return new Unpaid();
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    /**
     * Owns nothing. Its buy intent is a broadcast nobody receives, so starting it for a result
     * never delivers a result, and onActivityResult never sees RESULT_OK.
     */
    static final class Unpaid extends Stub {

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type,
                String continuationToken) {
            Bundle bundle = new Bundle();
            bundle.putInt("RESPONSE_CODE", 0);
            bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>());
            return bundle;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
                String developerPayload) {
            Intent intent = new Intent(packageName + ".billing.NO_PURCHASE").setPackage(packageName);
            Bundle bundle = new Bundle();
            bundle.putInt("RESPONSE_CODE", 0);
            bundle.putParcelable("BUY_INTENT",
                    PendingIntent.getBroadcast(ContextHolder.getContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE));
            return bundle;
        }
    }
}
