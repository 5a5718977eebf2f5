package com.lornelor.util;

public abstract interface EnumStringCode
{
  public abstract String getCode();
}
