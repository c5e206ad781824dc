/*
 * Holds GObject references in a doubly linked chain of List nodes, with new elements put at the
 * head, and reuses nodes through a static pool shared by all instances. Reading goes through a
 * cursor: endSearch rewinds it to the head, getNextElement returns elements in turn, and
 * removeAccessElement unlinks the last one returned.
 */
package com.dorredex.yumsters.talvetro;

import java.util.Vector;

public class GObjectList {
	
	/**
	 * Shared node pool; cureElement is the index of its last node and is -1 when the pool is
	 * empty, in which case pop makes a new node.
	 */
	public static Vector elements = new Vector();
	public static int cureElement = -1;
	public static List pop() {
		List result;
	    if (cureElement<0) 
	        result = new List();
		else {
			result = (List)elements.elementAt(cureElement);
			elements.removeElementAt(cureElement--);
		}         
		
		return result;
	}
	public static void push(List in) {
		if (in!=null) {
			in.next = in.prev = null;
			in.obj = null;
			elements.addElement(in);
			cureElement++;
			
		}
	}
	
	private GObject obj;
	public int size;
	private int inter;
	private List list = new List();
	private List cure = new List();
	/**
	 * The first node stays at the tail, because add always puts new nodes in front.
	 */
	public GObjectList(){
		cure.next = list;
	}
	public final void add(GObject object) {
		List t = pop();
		t.obj = object;
        t.next=list;
        list.prev = t;
        list = t;
        cure = list;
        size ++;
	}
	public final void endSearch(){
		cure = list;
		size = size < 0 ? 0 : size;
		inter = 0;
	}
	/**
	 * The first call after endSearch returns the head without moving; each later call steps first,
	 * so calls 1, 2, 3 return elements 0, 1, 2.
	 */
	public final GObject getNextElement(){
        if (inter++ > 0) cure = cure.next;
        if(cure != null)
        	obj = cure.obj;
        
       
        return obj;
	
	}
	public final boolean checkElement(GObject ch) {
		endSearch();
        if (size!=0){
	        while ((obj = getNextElement())!=null) {
	            if (ch.gUniqId==obj.gUniqId) return true;
	        } endSearch();
        }
        return false;
	}
	
	/**
	 * Removing the head moves the head and rewinds the counter; otherwise the cursor steps back,
	 * so the next getNextElement lands on the following node.
	 */
	public final void removeAccessElement(){
	if (cure.prev != null) {
		if (cure.next != null) {
            cure.prev.next = cure.next;
            cure.next.prev = cure.prev;
        } else {
        	cure.prev.next = null;
        }
        cure = cure.prev;
	} else {
		list = list.next;
		list.prev = null;
		cure = list;
		inter = 0;
	}
	
	size--;
}
	public final void removeAll(){
		size = 0;
		list = pop();
    	
    }
	
	/**
	 * Steps need + 1 times, so need 0 returns the most recently added element.
	 */
	public final GObject getElementAt(int need, boolean free) {
		
			GObject obj = null;
			endSearch();
			while (need>=0) {
				obj = getNextElement();
				need--;
			} if (free) endSearch();
			
			return obj;					
		}
				
	
	public final GObject getLastElement(boolean free) {   
        return getElementAt(size-1, free);
        
	}
	
	public final void show() {
       List toShow = list;
       while (toShow.obj!=null) {
           toShow=toShow.next;
       }
	}
	
}
