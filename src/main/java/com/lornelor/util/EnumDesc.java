/*
 * Contract for a type that exposes a description string.
 */
package com.lornelor.util;

public interface EnumDesc
{
  public String getDesc();
}
