/*
 * Turns view metrics into a pixel height: item height times item count, clamped to between min and
 * max items' worth of height.
 */
package app.ui;

public final class ClampedCount implements CountSource {
  private final ViewMetrics metrics;
  private final int min;
  private final int max;

  public ClampedCount(ViewMetrics metrics, int min, int max) {
    this.metrics = metrics;
    this.min = min;
    this.max = max;
  }

  @Override
  public int count() {
    int count = this.metrics.getItemHeight() * this.metrics.getItemCount();
    int min = this.min * this.metrics.getItemHeight();
    int max = this.max * this.metrics.getItemHeight();

    // Example: item height 20, 3 items, min 5, max 10 gives 60, which is raised to 100.
    if (count < min)
      count = min;
    else if (count > max)
      count = max;

    return count;
  }
}
