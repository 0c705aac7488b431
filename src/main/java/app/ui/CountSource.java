/*
 * Single-method source of an int, such as a clamped pixel height.
 */
package app.ui;

public interface CountSource {
  int count();
}
