/*
 * Marks the regulatory dialog as overridden once its window has closed, so the next
 * populateFromOrder puts the dialog's saved values back instead of reading the order.
 */
package app.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class RegulatoryDialogCloseListener
        extends WindowAdapter
{
    private RegulatoryFieldsDialog dialog;

    RegulatoryDialogCloseListener(RegulatoryFieldsDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void windowClosed(WindowEvent event)
    {
        this.dialog.regulatoryOverridden = true;
    }
}
