/*
 * Sends a text message and blocks the caller until Android reports the outcome. sendMessage
 * registers a fresh receiver for the sent action and passes the same pending intent for every part
 * SmsManager splits the text into. onReceive counts down the parts and sets the shared volatile
 * status, which sendMessage polls before unregistering and returning whether the send succeeded.
 */
package com.dorredex.yumsters.talvetro;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.telephony.SmsManager;

import java.util.ArrayList;

import javax.microedition.midlet.AppCtrl;

public class SMSHandler extends BroadcastReceiver {
    public static final boolean SMS_ENABLED = true;
    private static String ACTION_SENT = "SMS_SENT";
    private static final int STATUS_WAIT = 0;
    private static final int STATUS_OK = 1;
    private static final int STATUS_FAIL = 2;
    /**
     * Stays at STATUS_WAIT until onReceive sets STATUS_OK after the last part or STATUS_FAIL on
     * any error.
     */
    private volatile int status = 0;
    private volatile int parts2send = 0;

    public static final boolean isSupported() {
        return SMS_ENABLED;
    }

    public static boolean sendMessage(String phone_number, String sms_message) {
        SMSHandler sms = new SMSHandler();
        boolean registered = false;
        try {
            Context context = AppCtrl.context;
            context.registerReceiver(sms, new IntentFilter(ACTION_SENT));
            registered = true;
            PendingIntent sentPI = PendingIntent.getBroadcast(AppCtrl.context, 0, new Intent(ACTION_SENT), 0);
            SmsManager sm = SmsManager.getDefault();
            ArrayList mList = sm.divideMessage(sms_message);
            // Set before sending, so every sent broadcast finds the count it decrements.
            sms.parts2send = mList.size();
            ArrayList pendingIntents = new ArrayList();
            for (int i = 0; i < sms.parts2send; i++) {
                pendingIntents.add(sentPI);
            }
            sm.sendMultipartTextMessage(phone_number, null, mList, pendingIntents, null);
            // Block until every part is reported sent or one part fails.
            while (sms.status == 0) {
                SystemClock.sleep(40L);
            }
            Context context2 = AppCtrl.context;
            context2.unregisterReceiver(sms);
            registered = false;
            return sms.status == 1;
        } catch (Exception e) {
            e.printStackTrace();
            // Unregisters only after a successful registration, since unregistering an unknown
            // receiver throws IllegalArgumentException.
            if (registered) {
                AppCtrl.context.unregisterReceiver(sms);
            }
            return false;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        synchronized (this) {
            switch (getResultCode()) {
                // -1 is Activity.RESULT_OK; any other code fails the whole message.
                case -1:
                    this.parts2send--;
                    // With 2 parts, the first success leaves 1 and keeps waiting; the second
                    // reaches 0 and marks the send OK.
                    if (this.parts2send <= 0) {
                        this.status = 1;
                        break;
                    }
                    break;
                default:
                    this.status = 2;
                    break;
            }
        }
    }
}
