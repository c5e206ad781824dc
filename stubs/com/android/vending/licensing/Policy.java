// Stand-in for the licence library's policy type (the old licensing API); the checker only takes it.
package com.android.vending.licensing;

public interface Policy {
}
