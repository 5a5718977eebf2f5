package com.lornelor.util;

public abstract interface EncryptionInterface
{
  public abstract String encode(byte[] data);

  public abstract byte[] encode(byte[] data, byte[] key);

  public abstract byte[] encode(byte[] data, byte[] key, byte[] extra);

  public abstract byte[] decode(byte[] data);

  public abstract byte[] decode(byte[] data, byte[] key);

  public abstract byte[] decode(byte[] data, byte[] key, byte[] extra);

  public abstract byte[] sign(byte[] data, byte[] key);

  public abstract boolean verify(byte[] data, byte[] signature, byte[] key);
}
