/*
 * Serializable holder of two byte arrays. The getters return the same array references the
 * constructor received.
 */
package com.privador.android.sdk;

import java.io.Serializable;

final class ByteArrayPair implements Serializable {
  byte[] firstBytes;
  byte[] secondBytes;

  ByteArrayPair(byte[] firstBytes, byte[] secondBytes) {
    this.firstBytes = firstBytes;
    this.secondBytes = secondBytes;
  }

  public byte[] getFirstBytes() {
    return this.firstBytes;
  }

  public byte[] getSecondBytes() {
    return this.secondBytes;
  }
}
