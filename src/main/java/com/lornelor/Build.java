/*
 * Supplies a fixed build string and a fixed revision number through two static getters.
 */
package com.lornelor;

/**
 * Version Number Class
 */

public class Build{
	public static final String getBuild() {
		return "130301";
	}

	public static final int getRevision() {
		return 157;
	}
}
