package billing;

import android.app.Activity;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the app store's billing service, which can't be had here. A purchase is answered
 * as not paid; only a test's own call to setPaid marks a product as bought.
 */
public final class Billing {

	public interface PurchaseListener {
		void onPurchaseFinished(boolean paid);
	}

	private static final Set<String> paid = Collections.synchronizedSet(new HashSet<String>());

	private Billing() {
	}

	/** Asks the store to buy the product; the answer comes back on the activity's UI thread. */
	public static void purchase(Activity act, final String product, final PurchaseListener listener) {
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				listener.onPurchaseFinished(paid.contains(product));
			}
		});
	}

	/** For tests only: the store answers this product as paid from now on. */
	public static void setPaid(String product) {
		paid.add(product);
	}

	/** For tests only: forgets the products set paid, so that the next test starts unpaid. */
	public static void reset() {
		paid.clear();
	}
}
