/*
 * Phase state fixed to the STARTUP phase of LifecyclePhase.
 */
package app.ui;

public final class StartupState extends PhaseState {

  public StartupState() {
    super(LifecyclePhase.STARTUP);
  }
}
