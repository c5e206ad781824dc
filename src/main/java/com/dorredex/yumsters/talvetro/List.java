/*
 * Node of a doubly linked list holding one `GObject`; links not passed to a constructor stay null.
 */
package com.dorredex.yumsters.talvetro;

class List {

	GObject obj;
	List next;
	List prev;

	public List() {
		obj = null;
		next = null;
		prev = null;
	}

	public List(GObject obj) {
		this.obj = obj;
	}

	public List(GObject obj, List pNext) {

		this.obj = obj;
		next = pNext;
	}

	public List(GObject obj, List pNext, List pPrev) {

		this.obj = obj;
		next = pNext;
		prev = pPrev;
	}

}
