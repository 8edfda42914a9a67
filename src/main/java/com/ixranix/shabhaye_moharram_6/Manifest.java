/*
 * Holds the name of this package's C2D_MESSAGE permission as a constant string.
 */
package com.ixranix.shabhaye_moharram_6;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.ixranix.shabhaye_moharram_6.permission.C2D_MESSAGE";
  }
}
