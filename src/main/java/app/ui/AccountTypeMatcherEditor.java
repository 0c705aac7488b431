/*
 * Supplies the account type matcher to the results FilterList and tells it when to re-filter.
 * refresh applies the matcher when the Account Type box is ticked, matches everything otherwise,
 * and then updates the panel status; clearMatches only lifts the filter.
 */
package app.ui;

import ca.odell.glazedlists.matchers.AbstractMatcherEditor;
import ca.odell.glazedlists.matchers.Matcher;

final class AccountTypeMatcherEditor extends AbstractMatcherEditor {
    final AccountSearchPanel owner;

    private final AccountTypeMatcher matcher;

    public AccountTypeMatcherEditor(AccountSearchPanel owner) {
        super();
        this.owner = owner;
        this.matcher = new AccountTypeMatcher(owner);
        // The combo must already exist when this editor is built, because the listener is added to
        // it here.
        owner.accountTypeCombo.addItemListener(new AccountTypeItemListener(this, owner));
    }

    public final void refresh() {
        if (owner.accountTypeCheck.isSelected()) {
            fireChanged(matcher);
        } else {
            fireMatchAll();
        }
        owner.updateStatus();

    }

    public final void clearMatches() {
        fireMatchAll();
    }

    @Override
	public final Matcher getMatcher() {
        return matcher;
    }

}
