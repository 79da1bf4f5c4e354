/*
 * Declares starting a purchase and reporting whether the app is paid.
 */
package com.pelvidex.passacaglia.layout;

public interface PurchaseInitiator {
    public void doPurchase();
    public boolean isPaidApp();
}
