/*
 * Orders users online first, then away, then the rest, and alphabetically by name within each
 * group using US collation.
 */
package com.galsanor.android.common;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public final class UserComparator implements Comparator {

	Collator collator = Collator.getInstance(Locale.US);
	
	@Override
	public final int compare(Object o1, Object o2) {
		int ret = 1;
		
		UserListItem item1 = (UserListItem) o1;
		UserListItem item2 = (UserListItem) o2;
		
		// Online overrides away when both are set, giving rank 2.
		int r1 = 0;
		if(item1.away) {
			r1 = 1;
		}
		if(item1.online) {
			r1 = 2;
		}
		
		int r2 = 0;
		if(item2.away) {
			r2 = 1;
		}
		if(item2.online) {
			r2 = 2;
		}
		
		if(r1 != r2) {
			// A higher rank sorts first. For example, online (2) against away (1) gives -1, and
			// the reverse gives 1.
			if(r1 >= r2) {
				ret = -1;
			}
		} else {
			ret = collator.compare(item1.getName(), item2.getName());
		}
		
		return ret;
	}

}
