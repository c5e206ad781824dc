/*
 * One test opens ProductsActivity and checks its list of three products. It also checks that an
 * unpaid purchase shows a toast, leaves the screen open and never sets hasUnlocked. The other test
 * runs SMSHandler.sendMessage on a background thread and answers each part's sent intent by hand.
 * This shows that the send result is true only when every part succeeds.
 */
package com.dorredex.yumsters.talvetro;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Binder;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.internal.telephony.ISms;

import java.lang.reflect.Proxy;
import java.util.List;

import javax.microedition.midlet.AppCtrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The products screen with the billing stand-in (unpaid), and the SMS send with the radio played by the test. */
@RunWith(MidpRunner.class)
public class ShopTest {

	@Test
	public void productsListedAndPurchaseFailsUnpaid() {
		// setup drives the activity through its lifecycle to resumed, so the list and its adapter
		// are in place.
		ProductsActivity a = Robolectric.buildActivity(ProductsActivity.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.lv_products);
		ListAdapter adapter = list.getAdapter();
		assertEquals(3, adapter.getCount());
		View item = adapter.getView(0, null, list);
		assertEquals("Full game", ((TextView) item.findViewById(R.id.tv_product_name)).getText().toString());
		// Passing the row-0 view back as the recycled view checks that the adapter rebinds the
		// name to the second product.
		assertEquals("500 coins", ((TextView) adapter.getView(1, item, list).findViewById(R.id.tv_product_name)).getText().toString());
		// A new view for row 0, so the purchase button clicked belongs to the first product.
		item = adapter.getView(0, null, list);
		item.findViewById(R.id.b_purchase).performClick();
		// Runs the work posted to the main looper, including the purchase result and its toast,
		// before the asserts.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Not paid: Full game was not bought", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		assertFalse(a.getSharedPreferences("settings", Context.MODE_PRIVATE).getBoolean("hasUnlocked", false));
	}

	/**
	 * Sends a long text on a background thread and answers the parts' sent-intents with RESULT_OK, the
	 * failing one (if not -1) with a radio error; returns what sendMessage returned.
	 */
	private static boolean send(int failing) throws Exception {
		AppCtrl.context = Robolectric.buildActivity(Activity.class).setup().get();
		// the host's SMS service, asked only for the subscription to send on
		ShadowServiceManager.addBinderService("isms", ISms.class, (ISms) Proxy.newProxyInstance(ISms.class.getClassLoader(),
				new Class<?>[] {ISms.class}, (proxy, m, args) -> m.getName().equals("asBinder") ? new Binder() : m.getReturnType() == int.class ? 1 : m.getReturnType() == boolean.class ? false : null));
		ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		// Cleared so that the wait below sees only this call's send.
		sms.clearLastSentMultipartTextMessageParams();
		final boolean[] result = new boolean[1];
		// 23 characters repeated 40 times make 920, too long for one message, so the send splits
		// into parts.
		final String text = "part of a long message ".repeat(40);
		Thread t = new Thread() {
			public void run() {
				result[0] = SMSHandler.sendMessage("5550100", text);
			}
		};
		t.start();
		long end = System.currentTimeMillis() + 5000;
		while (sms.getLastSentMultipartTextMessageParams() == null && System.currentTimeMillis() < end)
			Thread.sleep(10);
		ShadowSmsManager.TextMultipartParams p = sms.getLastSentMultipartTextMessageParams();
		assertEquals("5550100", p.getDestinationAddress());
		assertEquals(text, String.join("", p.getParts()));
		List<PendingIntent> sent = p.getSentIntents();
		assertTrue(sent.size() > 1);
		// With failing at -1, the bound is sent.size(), so every part gets RESULT_OK. With failing
		// at 1, part 0 gets OK and part 1 gets the error, then the loop stops. At each step the
		// sender must still be alive, waiting for results.
		for (int i = 0; i < sent.size() && i <= (failing < 0 ? sent.size() : failing); i++) {
			assertTrue("waits for every part", t.isAlive());
			sent.get(i).send(i == failing ? SmsManager.RESULT_ERROR_GENERIC_FAILURE : Activity.RESULT_OK);
			// Delivers the sent broadcast on the main looper; the sleep gives the sender thread
			// time to see it.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		t.join(5000);
		assertFalse(t.isAlive());
		return result[0];
	}

	@Test
	public void smsSucceedsOnlyWhenEveryPartIsSent() throws Exception {
		assertTrue(send(-1));
		// The second part fails, so the whole send reports false.
		assertFalse(send(1));
	}
}
