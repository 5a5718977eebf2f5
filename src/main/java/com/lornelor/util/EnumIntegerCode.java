package com.lornelor.util;

public abstract interface EnumIntegerCode
{
  public abstract int getCode();
}
