/*
 * Stand-in for Google Play in-app billing, which cannot be had here. It always answers unpaid:
 * a purchase never completes and a restore finds nothing. It has no key, setting or switch.
 */
package com.zalvator.mapit.stubs.billing;

import android.app.Activity;
import android.content.Context;

import java.util.Collections;
import java.util.List;

public final class BillingStandIn {

    public interface PurchaseListener {
        void onPurchaseFinished(boolean purchased, String message);
    }

    private BillingStandIn() {
    }

    /**
     * Starts a purchase of productId. The stand-in cannot reach Google Play, so the purchase
     * always ends unpaid.
     */
    public static void purchase(Activity activity, String productId, PurchaseListener listener) {
        listener.onPurchaseFinished(false, "Purchase could not be completed: Google Play billing is not available.");
    }

    /**
     * The product ids the user owns: always none.
     */
    public static List<String> restorePurchases(Context context) {
        return Collections.emptyList();
    }
}
