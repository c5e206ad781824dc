// Stand-in for the licence library's obfuscator (the old licensing API); the policy only takes it.
package com.android.vending.licensing;

public class AESObfuscator {

	public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
	}
}
