/*
 * Contract for a type that tests whether an integer code matches it.
 */
package com.lornelor.util;

public interface EnumMatchInteger
{
  public boolean isMatch(int code);
}
