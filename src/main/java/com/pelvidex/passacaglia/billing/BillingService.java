/*
 * Connects to the in-app billing service so the app can check for and buy one product, the "save"
 * item. Once the service is bound, onServiceConnected stores the binder interface and starts a
 * QueryTask. That task reads the owned purchases off the main thread, records in a static flag
 * whether the save item is among them, then notifies the query delegate. purchase() runs a
 * PurchaseTask, which fetches a buy intent and passes its PendingIntent to the purchase delegate.
 * Both tasks use mService, which is set only while the service is connected.
 */
package com.pelvidex.passacaglia.billing;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;

public class BillingService implements ServiceConnection {

    private static final String TAG = "BillingService";

    private static final String SKU_SAVE = "save"; // In-app product id of the save item

    private IInAppBillingService mService;
    private Context mContext;
    private IBillingDelegate mPurchaseDelegate;
    private IBillingDelegate mQueryDelegate;
    /**
     * Static, so the paid state is shared by every instance and outlives this object; only
     * setPurchased writes it.
     */
    private static boolean mIsPaid = false;

    /**
     * One callback type serves both flows: the purchase flow passes the buy PendingIntent, and the
     * query flow passes null once ownership is known.
     */
    public interface IBillingDelegate {
        void doIt(PendingIntent pendingIntent);
    }

    private class PurchaseTask extends AsyncTask<Void, Void, Void> {
        private Bundle mIntentBundle;
        private Exception mException = null;

        /**
         * The remote call blocks, so it runs on a background thread; the result or the
         * RemoteException is kept in fields for onPostExecute on the main thread.
         */
        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                // API version 3, product type "inapp"; mService is assigned only in
                // onServiceConnected, so purchase() relies on the connection already being up.
                mIntentBundle = mService.getBuyIntent(3, mContext.getPackageName(), SKU_SAVE, "inapp", "DEVELOPER_PAYLOAD");
            } catch (RemoteException e) {
                mException = e;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void arg) {
            if (mException != null) {
                Log.e(TAG, "Could not make purchase", mException);
            }
            else {
                PendingIntent pendingIntent = mIntentBundle.getParcelable("BUY_INTENT");
                mPurchaseDelegate.doIt(pendingIntent);
            }

        }
    }

    private class QueryTask extends AsyncTask<Void, Void, Void> {
        private Bundle mOwnedItems = null;
        private Exception mException = null;

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                // A null continuation token asks for the first page of owned items; only that page
                // is read.
                mOwnedItems = mService.getPurchases(3, mContext.getPackageName(), "inapp", null);
            } catch (RemoteException e) {
                mException = e;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void arg0) {
            if (mException != null) {
                Log.e(TAG, "Could not get SKU details", mException);
            }
            else {
                // Only code 0 counts as success; any other code is logged and ends in the not-paid
                // fallback below.
                int response = mOwnedItems.getInt("RESPONSE_CODE");
                if (response != 0) {
                    Log.e(TAG, "Got response code for SKU details: " + response);
                }
                else {
                    ArrayList<String> ownedSkus =
                            mOwnedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                    if (ownedSkus != null) {
                        Log.d(TAG, "owned items: " + ownedSkus.size());
                        boolean owned = false;
                        // Stops at the first match; for example, the list ["hint", "save"] sets
                        // owned to true at the second entry.
                        for (String sku : ownedSkus) {
                            Log.d(TAG, "sku: " + sku);
                            if (sku.equals(SKU_SAVE)) {
                                owned = true;
                                break;
                            }
                        }
                        setPurchased(owned);
                        // The query delegate is optional and is called only after the list was
                        // read; it gets null because there is no intent to hand over.
                        if (mQueryDelegate != null)
                        {
                            mQueryDelegate.doIt(null);
                        }
                        // Returning here keeps the fallback below from overwriting a successful
                        // result.
                        return;
                    }
                }

            }
            // Reached on a RemoteException, a non-zero response code or a missing item list, so
            // every failed query marks the app as not paid.
            setPurchased(false);
        }
    }

    public BillingService(Context context, IBillingDelegate purchaseDelegate, IBillingDelegate queryDelegate)
    {
        mContext = context;
        mPurchaseDelegate = purchaseDelegate;
        mQueryDelegate = queryDelegate;
        Log.d(TAG, "Billing service constructor");
    }

    public void purchase()
    {
        new PurchaseTask().execute();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        Log.d(TAG, "Billing service onserviceconnected");
        mService = IInAppBillingService.Stub.asInterface(service);
        // Ownership is checked again on each connection, which refreshes the shared flag.
        new QueryTask().execute();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Dropping the reference leaves purchase() unusable until the service connects again.
        mService = null;
    }

    public void setPurchased(boolean val)
    {
        mIsPaid = val;
    }

    public boolean isPaidApp()
    {
        return mIsPaid;
    }

}
