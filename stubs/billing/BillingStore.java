/*
 * Plain stand-in for the app store's in-app billing (no store can be reached here). It answers
 * unpaid: a purchase request is accepted and the user never pays. Only a test's own call
 * (setPaying, setSupported) changes that; no setting or start-up path does.
 */
package billing;

public class BillingStore {

    public interface PurchaseListener {
        /** The store's answer to a purchase request: paid or not. */
        void onPurchaseResponse(String productId, boolean paid, long purchaseTime);
    }

    private static boolean supported = true;
    private static boolean paying = false;

    public static void setSupported(boolean isSupported) {
        supported = isSupported;
    }

    public static void setPaying(boolean isPaying) {
        paying = isPaying;
    }

    public static boolean isBillingSupported() {
        return supported;
    }

    /** False when billing is not supported; otherwise the answer goes to the listener. */
    public static boolean requestPurchase(String productId, PurchaseListener listener) {
        if (!supported) {
            return false;
        }
        // Answers at once on the caller's thread, before returning; a real store answers later,
        // after the user acts.
        listener.onPurchaseResponse(productId, paying, System.currentTimeMillis());
        return true;
    }
}
