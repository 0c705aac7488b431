/*
 * Integer codes for diff steps, numbered 1 to 4, so 0 matches no operation.
 */
package app.ui;

/**
 * Diff operation constants.
 */
final class DiffOperation 
{
  public static final int NOTHING  = 1;
  public static final int INSERT   = 2;
  public static final int EQUAL    = 3;
  public static final int REMOVE   = 4;

  // not instantiable
  private DiffOperation()
  {}
}
