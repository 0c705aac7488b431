/*
 * Action behind a contract field's search button: it asks the application context to open a search
 * for owner, seeded with the field's contract when the field has text and replaceExisting is
 * false.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ContractSearchAction implements ActionListener {
	private boolean replaceExisting;
	private ContractAction owner;
	private ContractField field;
 
	ContractSearchAction(final ContractField field,
						 final boolean replaceExisting,
						 final ContractAction owner) {
		this.field = field;
		this.replaceExisting = replaceExisting;
		this.owner = owner;
	}
 
	@Override
	public final void actionPerformed(final ActionEvent event) {
		if(!field.textField.getText().isEmpty() && !replaceExisting) {
            ContextHolder.getContext().openSearchFor(field.contract, owner);
        } else {
            ContextHolder.getContext().openSearch(owner);
        }
	}

}
