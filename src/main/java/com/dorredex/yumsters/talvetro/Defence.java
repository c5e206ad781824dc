/*
 * Two compile-time boolean switches; as written, both evaluate to false.
 */
package com.dorredex.yumsters.talvetro;

public interface Defence {
	public static final boolean DEFENCE = false;
	public static final boolean ANDROID_DEFENCE = !DEFENCE && false;
}
