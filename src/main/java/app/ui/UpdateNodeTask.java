/*
 * Event-thread task that sets one node's visible flag from the status and colour switches captured
 * in scheduleNodeUpdate. It then reloads the model with an expansion snapshot and restore around
 * the reload. Only this node is re-evaluated: its parent's and children's flags are left
 * unchanged, unlike the full pass a toolbar toggle runs.
 */
package app.ui;

import com.obvevex.ostp.utils.status.StatusInfo;

import java.util.Map;

final class UpdateNodeTask implements Runnable {
    private StatusTreePanel panel;
    private StatusInfo.Status status;
    private boolean showGreens;
    private boolean showYellows;
    private boolean showReds;
    private ContractTreeNode3 node;

    UpdateNodeTask(final StatusTreePanel panel, final StatusInfo.Status status,
            final boolean showGreens, final boolean showYellows, final boolean showReds,
            final ContractTreeNode3 node) {
        super();
        this.panel = panel;
        this.status = status;
        this.showGreens = showGreens;
        this.showYellows = showYellows;
        this.showReds = showReds;
        this.node = node;
    }

    @Override
    public final void run() {
        // Example: RED with showReds false sets hideNode; GREEN with showGreens true leaves it
        // false unless the child test below applies.
        boolean hideNode = (status == StatusInfo.Status.GREEN && !showGreens)
                || (status == StatusInfo.Status.YELLOW && !showYellows)
                || (status == StatusInfo.Status.RED && !showReds);
        // A node whose colour is switched off is hidden, and so is a node whose children are all
        // hidden.
        hideNode = hideNode || (node.getAllChildCount() != 0 && node.getChildCount() == 0);
        node.setVisible(!hideNode);
        // reload model and preserve node expansion
        final Map expansion = panel.snapshotExpansion();
        panel.model.reload();
        panel.restoreExpansion(expansion);
    }
}
