package com.lornelor.util;

public abstract interface EnumMatchString
{
  public abstract boolean isMatch(String code);
}
