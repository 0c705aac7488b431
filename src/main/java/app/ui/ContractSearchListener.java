/*
 * Search action that refills the flex trade panel from the contract the user picks in the contract
 * search, then returns false.
 */
package app.ui;

final class ContractSearchListener extends AbstractContractAction {

    private FlexTradePanel flexPanel;

    ContractSearchListener(FlexTradePanel flexPanel, final String title) {
        super(title);
        this.flexPanel = flexPanel;
    }

    @Override
    public final boolean handleContract(final Contract leg) {
        flexPanel.setFromTrade(leg);
        return false;
    }
}
