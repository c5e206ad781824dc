// Stand-in for the licence library's server-managed policy (the old licensing API, in the six-argument
// form the app calls); it decides nothing, the checker always refuses.
package com.android.vending.licensing;

import android.content.Context;

import java.util.Hashtable;

public class ServerManagedPolicy implements Policy {

	public ServerManagedPolicy(Context context, AESObfuscator obfuscator, Hashtable hash, byte[] b1, byte[] b2, byte[] b3) {
	}
}
