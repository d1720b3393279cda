/*
 * A linear-search template: find walks the list in order and returns the first element that the
 * subclass's match accepts. It returns null for a null or empty list or when nothing matches.
 */
package kr.co.dormerex.greentrack.lot.management.policy.util;

import java.util.Iterator;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

/**
 * <pre>
 * Findable
 * Template For ORM List
 * </pre>
 */
public abstract class Findable <T, TKey> {

	/**
	 * Find
	 * 
	 * @param findKey
	 * @return T
	 */
	public T find(List<T> list, TKey findKey) {
		
		if(CollectionUtils.isEmpty(list)){
			return null;
		}
		
		Iterator<T> iter = list.iterator();
		
		while(iter.hasNext()) {
			T item = iter.next();
			
			if(match(item, findKey)){
				return item;
			}
		}
		
		return null;
	}
	
	public abstract boolean match(T element, TKey findKey);
}
