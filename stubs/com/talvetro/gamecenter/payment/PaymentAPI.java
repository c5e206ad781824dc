// Stand-in for the billing SDK: no payment service behind it, so every purchase fails unpaid.
// Only a test (in this package) may set paid, and then purchases count up what is owned.
package com.talvetro.gamecenter.payment;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class PaymentAPI {

	private static final PaymentAPI instance = new PaymentAPI();

	private final List<PayableProduct> products = new ArrayList<PayableProduct>();
	private PaymentDelegate delegate;
	boolean paid = false;

	private PaymentAPI() {
		products.add(new PayableProduct("unlock_full", "Full game", 10, false));
		products.add(new PayableProduct("coins_500", "500 coins", 2, true));
		products.add(new PayableProduct("hints_5", "5 hints", 1, true));
	}

	public static PaymentAPI getInstance() {
		return instance;
	}

	public void setDelegate(PaymentDelegate paymentDelegate) {
		delegate = paymentDelegate;
	}

	private PayableProduct find(String id) {
		for (PayableProduct p : products) {
			if (p.identifier.equals(id))
				return p;
		}
		return null;
	}

	public void syncProducts() {
		if (delegate != null)
			delegate.onProductsSynced(new ArrayList<PayableProduct>(products));
	}

	public void purchaseProduct(Activity activity, String id) {
		PayableProduct p = find(id);
		if (delegate == null)
			return;
		if (p == null)
			delegate.onProductPurchaseFailed(null, new PaymentError("Unknown product: " + id));
		else if (!paid)
			delegate.onProductPurchaseFailed(p, new PaymentError("Not paid: " + p.name + " was not bought"));
		else {
			p.num++;
			delegate.onProductPurchased(p);
		}
	}

	public void consumeProduct(String id, int n) {
		PayableProduct p = find(id);
		if (delegate == null)
			return;
		if (p == null || !p.isConsumable || p.num < n)
			delegate.onProductConsumeFailed(p, new PaymentError("Cannot consume: not owned or not consumable"));
		else {
			p.num -= n;
			delegate.onProductConsumed(p);
		}
	}

	public boolean isProductOwned(String id) {
		PayableProduct p = find(id);
		return p != null && p.num > 0;
	}
}
