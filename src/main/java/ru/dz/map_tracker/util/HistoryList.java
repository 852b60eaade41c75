package ru.dz.map_tracker.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.function.Consumer;

/**
 * History list with limited maximum size, entries beyond the limit are dropped from the end
 * 
 * @param <T>
 */
public class HistoryList<T> {
	/**
	 * Maximum number of entries. Anything past this index is removed after each add.
	 */
	public static final int SIZE = 200;
		
	/**
	 * Entries themself
	 */
	private ArrayList<T> data = new ArrayList<>();

	public synchronized void add(int pos, T e) {
		data.add(pos, e);
		update();
	}

	public synchronized boolean add(T e) {
		boolean b = data.add(e);
		update();
		return b;
	}

	public synchronized boolean addAll(Collection<? extends T> c) {
		boolean b = data.addAll(c);
		update();
		return b;
	}

	public synchronized boolean addAll(int index, Collection<? extends T> c) {
		boolean b = data.addAll(index, c);
		update();
		return b;
	}
	
	/**
	 * Call with synchronized
	 */
	private void update() 
	{
		while( data.size() > SIZE )
		{
			data.remove( data.size()-1 );
		}
	}

	/**
	 * Iterate over all entries under lock
	 * 
	 * @param c
	 */
	public synchronized void forEach(Consumer<T> c) {
		// The consumer runs while the lock is held, so other threads' adds wait until it returns.
		for( T el: data ) 
		{
			c.accept(el);
		}
	}
	
	public synchronized T get(int i) {
		return data.get(i);
	}

	public int size() {
		return data.size();
	}

}
