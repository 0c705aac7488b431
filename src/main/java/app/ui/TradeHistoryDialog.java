package app.ui;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * Modal dialog that collects trade history search criteria.
 */
public final class TradeHistoryDialog extends JDialog {

    /**
     * Serial Version UID
     */
    private static final long serialVersionUID = -7795297780328380666L;


    /** Search Panel */
    private final DialogPanel searchPanel;

    /** Result */
    private SearchCriteria2 result;

    /**
     * Create a new TradeHistoryDialog
     *
     * @param logger Logger
     * @param sds Static data service
     * @param parent Parent Frame
     * @param account Default account filter
     * @param includeToday Include today's data
     */
    private TradeHistoryDialog(ModuleController logger, StaticDataService sds, JFrame parent, String account, boolean includeToday) {
        super(parent, "Trade History Criteria", true);
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setResizable(false);
        getContentPane().setLayout(new BorderLayout());

        // Overridden by pack() below, which sizes to the content.
        setSize(490, 410);

        this.searchPanel = new AdvancedSearchPanel(logger, this, sds, account, includeToday);
        getContentPane().add(this.searchPanel);

        setAlwaysOnTop(true);

        pack();
        // Centred on screen, since no parent frame is passed in.
        WindowUtils.centreOnScreen((Component) this);
    }

    /**
     * Shows the Search Dialog
     *
     * @param logger Logger
     * @param sds Static data service
     * @param parent Parent Frame
     * @param account Default account filter
     * @param includeToday Include today's data
     *
     * @return The SearchCriteria
     */
    public static SearchCriteria2 showDialog(ModuleController logger, StaticDataService sds, JFrame parent, String account, boolean includeToday) {
        // The parent argument is ignored; the dialog is built with no owner.
        TradeHistoryDialog dialog = new TradeHistoryDialog(logger, sds, null, account, includeToday);
        // Modal, so this blocks until the dialog is hidden.
        dialog.setVisible(true);
        return dialog.result;
    }

    /** {@inheritDoc} */
    @Override
    public final void setVisible(boolean visible) {
        // Criteria are read after every show or hide; the value after hiding is what showDialog
        // returns.
        super.setVisible(visible);
        this.result = this.searchPanel.getCriteria();
    }

}
