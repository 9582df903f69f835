/*
 * Shared numeric constants: an int ceiling meaning no limit, and the fractions 0, 0.5 and 1.
 */
package com.brivanix.bbtv.view;

public class EditBarConstants {
  public static final int NO_LIMIT = Integer.MAX_VALUE;
  public static final float ZERO = 0.0f;
  public static final float HALF = 0.5f;
  public static final float FULL = 1.0f;
}
