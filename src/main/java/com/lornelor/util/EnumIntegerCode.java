/*
 * Contract for a type that exposes an integer code.
 */
package com.lornelor.util;

public interface EnumIntegerCode
{
  public int getCode();
}
