/*
 * Contract for byte-level codecs: encoding and decoding with an optional key and extra input, plus
 * signing and verifying with a key.
 */
package com.lornelor.util;

public interface EncryptionInterface
{
  public String encode(byte[] data);

  public byte[] encode(byte[] data, byte[] key);

  public byte[] encode(byte[] data, byte[] key, byte[] extra);

  public byte[] decode(byte[] data);

  public byte[] decode(byte[] data, byte[] key);

  public byte[] decode(byte[] data, byte[] key, byte[] extra);

  public byte[] sign(byte[] data, byte[] key);

  public boolean verify(byte[] data, byte[] signature, byte[] key);
}
