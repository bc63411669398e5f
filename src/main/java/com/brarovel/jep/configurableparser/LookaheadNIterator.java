/*
 * Extends the two-element window to any depth: elements beyond next1 and nextnext1 are pulled from
 * the source into a queue on demand by lookahead, and consume draws from that queue before the
 * source so order is kept. It keeps its own fields and iterator, overriding each public method it
 * inherits.
 */
package com.brarovel.jep.configurableparser;

import com.brarovel.jep.JepMessages;

import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.Queue;

public class LookaheadNIterator<E> extends Lookahead2Iterator<E>{
	int N;
	E prev1 = null;
	E next1 = null;
	E nextnext1 = null;
	Queue<E> queue = new ArrayDeque<E>();
	Iterator<E> itt;

	public LookaheadNIterator(Iterator<E> itt) {
		this.itt = itt;
		if(itt.hasNext()) next1 = itt.next();
		if(itt.hasNext()) nextnext1 = itt.next();		
	}

	public void setInputIterator(Iterator<E> itt) {
		this.itt = itt;
		if(itt.hasNext()) next1 = itt.next();
		if(itt.hasNext()) nextnext1 = itt.next();		
	}

	public E peekNext() {
		return next1;
	}

	public E nextnext() {
		return nextnext1;
	}

	public E lookahead(int i) {
		if(i==0) return peekNext();
		if(i==1) return nextnext();
		// elements beyond the first two are buffered in the queue
		i=i-2;
		// Pulls only as many elements as the queue lacks: for lookahead(3), i becomes 1 and an
		// empty queue gives target 2, so two elements are queued and the second is returned. A
		// later call whose queue is already long enough reads nothing, and null is returned if the
		// source runs out first.
		int target = i - queue.size()+1;
		for(int j=0;j<target;j++) {
			if(!itt.hasNext()) return null;
			E el = itt.next();
			queue.add(el);
		}
		Iterator<E> i1 = queue.iterator();
		for(int j=0;j<i;j++) i1.next();
		E el2 = i1.next();
		return el2;
	}

	public E prev() {
		return prev1;
	}

	public void consume() {
		prev1 = next1;
		next1 = nextnext1;
		// Queued elements come before unread source elements, which keeps the original order.
		if(!queue.isEmpty()) nextnext1=queue.remove();
		else if(itt.hasNext()) nextnext1 = itt.next();
		else nextnext1 = null;
	}

	public String toString() {
		return JepMessages.getString("Lookahead2Iterator.next")+next1+JepMessages.getString("Lookahead2Iterator.nextnext")+nextnext1; //$NON-NLS-1$ //$NON-NLS-2$
	}

}
