/*
 * Contract for a type that exposes a string code.
 */
package com.lornelor.util;

public interface EnumStringCode
{
  public String getCode();
}
