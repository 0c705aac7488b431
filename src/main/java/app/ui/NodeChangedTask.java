/*
 * Event-thread task that tells the panel's tree model one node needs redisplay; updateStatus
 * queues it right after the insert.
 */
package app.ui;

final class NodeChangedTask implements Runnable {
    private StatusTreePanel panel;
    private ContractTreeNode3 node;

    NodeChangedTask(final StatusTreePanel _panel, final ContractTreeNode3 _node) {
        super();
        panel = _panel;
        node = _node;
    }

    @Override
    public final void run() {
        panel.model.nodeChanged(node);
    }
}
