package com.lornelor.util;

public abstract interface EnumDesc
{
  public abstract String getDesc();
}
