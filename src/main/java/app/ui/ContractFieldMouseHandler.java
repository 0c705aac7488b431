/*
 * Opens the symbol search dialog on a double-click of the contract text. The dialog is seeded with
 * the current contract's exchange and the field's text, and a chosen contract is published through
 * the field's listeners.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ContractFieldMouseHandler extends MouseAdapter {
	private ContractField field;
 
	ContractFieldMouseHandler(final ContractField field) {
		this.field = field;
	}

	@Override
	public final void mouseReleased(final MouseEvent event) {
		if(event.getClickCount() != 2) {
            return;
        }

        try
        {
            final String lastExchange = field.getContract() != null? field.getContract().getExchange().getDbName(): null;
            final Contract newContract = ContractSearchDialog.selectContract(lastExchange, field.textField.getText(), field);
            if(newContract != null) {
                field.fireContractSelected(newContract);
            }
        }
        catch (Exception ex) {
            // Any failure, including the dialog's RemoteException, is logged rather than shown to
            // the user.
            ContractField.log.error(ex.getMessage(), ex);
        }
	}
}
