/*
 * Wraps an iterator in a two-element window: next and nextnext are read ahead on setup, and
 * consume shifts the window forward by one, remembering the element left behind as prev. Peeking
 * never advances the source.
 */
package com.brarovel.jep.configurableparser;

import com.brarovel.jep.JepMessages;

import java.util.Iterator;
import java.util.List;

public class Lookahead2Iterator<E> {
	Iterator<E> it;
	
	E prev = null;
	E next = null;
	E nextnext = null;
	
	/**
	 * Leaves the iterator null, so setInputIterator must be called before consume.
	 */
	public Lookahead2Iterator() {
	}
	
	public Lookahead2Iterator(List<E> ilist) {
		it = ilist.iterator();
		if(it.hasNext()) next = it.next();
		if(it.hasNext()) nextnext = it.next();
	}

	public void setInputIterator(Iterator<E> itt) {
		this.it = itt;
		if(it.hasNext()) next = it.next();
		if(it.hasNext()) nextnext = it.next();		
	}
	
	public Lookahead2Iterator(Iterator<E> itt) {
		it = itt;
		if(it.hasNext()) next = it.next();
		if(it.hasNext()) nextnext = it.next();		
	}
	
	public E peekNext() {
		return next;
	}
	
	public E nextnext() {
		return nextnext;
	}
	
	public E prev() {
		return prev;
	}
	
	public void consume() {
		prev = next;
		next = nextnext;
		// nextnext becomes null once the source is exhausted, and next becomes null one consume
		// later.
		if(it.hasNext()) nextnext = it.next();
		else nextnext = null;
	}
	
	public String toString() {
		return JepMessages.getString("Lookahead2Iterator.next")+next+JepMessages.getString("Lookahead2Iterator.nextnext")+nextnext; //$NON-NLS-1$ //$NON-NLS-2$
	}
}
