package app.ui;

import com.obvevex.ostp.utils.status.StatusInfo;

// delegate for actually updating the status icon
final class StatusIconUpdater implements Runnable {

    // members
    private StatusIcon label_;
    /**
     * This is the status captured when the task was queued. The label shows this snapshot even if
     * newer statuses are queued after it.
     */
    private StatusInfo statusInfo_;

    //
    // ctor
    //
    StatusIconUpdater(StatusIcon label, StatusInfo statusInfo) {
        super();
        label_ = label;
        statusInfo_ = statusInfo;
    }

    //
    // Runnable interface
    //
    @Override
    public final void run() {
        // set the icon
        switch (statusInfo_.getStatus()) {
            case GREEN:
                this.label_.setIcon(label_.greenIcon);
                break;
            case YELLOW:
                this.label_.setIcon(label_.yellowIcon);
                break;
            case RED:
                this.label_.setIcon(label_.redIcon);
                break;
            // REMOVE and any other status keep the current icon. The tooltip below is still
            // replaced.
            default:
                break;
        }

        // set the tooltip to the status details
        this.label_.setToolTipText(statusInfo_.getDetails());
    }
}
