/*
 * Integer constants naming sort criteria, numbered from 1 upward.
 */
package com.obvevex.ostp.frontend;

public final class SortKey
{

  public static final int UNKNOWN = 1;
  public static final int VOLUME = 2;
  public static final int PRICE = 3;
  public static final int ACCOUNT = 4;

}
