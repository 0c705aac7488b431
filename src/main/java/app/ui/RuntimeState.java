package app.ui;

/**
 * Phase state for the runtime phase.
 */
public final class RuntimeState extends PhaseState {

  /**
   * value is never assigned here and is not used by equals.
   */
  @SuppressWarnings("unused")
  private Object value;

  public RuntimeState() {
    super(LifecyclePhase.RUNTIME);
  }

  @Override
  public final boolean equals(Object o) {
    if (!(o instanceof RuntimeState)) {
      return false;
    } else {
      RuntimeState oSt = (RuntimeState) o;
      // States with no mode are equal only to other states with no mode.
      if (getMode() == null && oSt.getMode() == null) {
        return true;
      } else if (getMode() == null) {
        return false;
      }
      return getMode().equals(oSt.getMode());
    }
  }

  @Override
  public final int hashCode() {
    if (getMode() != null) {
      return getMode().hashCode();
    } else {
      return 0;
    }
  }
}
