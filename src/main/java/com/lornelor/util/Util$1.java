/*
 * Declares an empty package-private class with no members.
 */
package com.lornelor.util;

class Util$1 {}
