// Stand-in for the billing SDK's error: carries the message shown to the player.
package com.talvetro.gamecenter.payment;

public class PaymentError {

	private final String message;

	public PaymentError(String message) {
		this.message = message;
	}

	public String getErrorMessage() {
		return message;
	}
}
