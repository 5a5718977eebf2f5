package com.lornelor.util;

public abstract interface EnumMatchInteger
{
  public abstract boolean isMatch(int code);
}
