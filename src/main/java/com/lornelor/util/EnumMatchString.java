/*
 * Contract for a type that tests whether a string code matches it.
 */
package com.lornelor.util;

public interface EnumMatchString
{
  public boolean isMatch(String code);
}
