/*
 * Single no-argument action callback, run through execute.
 */
package app.ui;

public interface Action2 {
  void execute();
}
