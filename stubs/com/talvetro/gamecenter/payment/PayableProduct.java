// Stand-in for the billing SDK's product record.
package com.talvetro.gamecenter.payment;

public class PayableProduct {

	public String identifier;
	public String name;
	public int price;
	/** how many the player owns */
	public int num;
	public boolean isConsumable;
	/** URL of its picture, or null */
	public String icon;

	public PayableProduct(String identifier, String name, int price, boolean isConsumable) {
		this.identifier = identifier;
		this.name = name;
		this.price = price;
		this.isConsumable = isConsumable;
	}
}
