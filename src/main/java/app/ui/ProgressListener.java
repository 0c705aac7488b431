/*
 * Callback through which tasks report a status text and a completion percent.
 */
package app.ui;

public interface ProgressListener {
    void updateDescription(String descr);

    void updatePercent(int percent);
}
