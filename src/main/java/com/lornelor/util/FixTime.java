/*
 * Declares one operation that maps a Date to an adjusted Date.
 */
package com.lornelor.util;

import java.util.Date;

public interface FixTime {
	public Date fix(Date d);
}
