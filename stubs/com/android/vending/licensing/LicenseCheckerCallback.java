// Stand-in for the licence library's callback (the old licensing API).
package com.android.vending.licensing;

public interface LicenseCheckerCallback {

	public enum ApplicationErrorCode {
	}

	void allow();

	void dontAllow();

	void applicationError(ApplicationErrorCode errorCode);
}
