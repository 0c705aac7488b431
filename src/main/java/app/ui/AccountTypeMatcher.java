/*
 * Decides which tree rows pass the account type filter by comparing account type ids with the type
 * selected in the panel's combo. An institution row passes when any of its children passes,
 * checked recursively, and an account row passes when its ClientAcc type id equals the selected
 * one. The combo is read on every call.
 */
package app.ui;

import ca.odell.glazedlists.matchers.Matcher;

import com.obvevex.ostp.clientserver.account.ClientAcc;
import com.obvevex.ostp.clientserver.account.ClientAccType;
import com.obvevex.ostp.swing.tree.InstitutionNode;
import com.obvevex.ostp.swing.tree.TreeNode2;

final class AccountTypeMatcher implements Matcher {
    private AccountSearchPanel owner;

    AccountTypeMatcher(AccountSearchPanel owner) {
        this.owner = owner;
    }

    /**
     * Example: with type 3 selected, an institution whose accounts have types 1 and 3 passes
     * because its second child matches.
     */
    private boolean matchesNode(TreeNode2 treeNode2) {
        ClientAccType clientAccType = (ClientAccType) owner.accountTypeCombo
                .getSelectedItem();
        // this may be an account node or an institution node
        if (treeNode2 instanceof InstitutionNode) {
            TreeNode2[] children;
            for (TreeNode2 child : children = treeNode2.getChildren()) {
                if (matchesNode(child)) {
                    return true;
                }
            }
            return false;
        } else {
            // Non-institution nodes must carry a ClientAcc value, and the combo must have a
            // selected item.
            Object obj = treeNode2.getValue();
            ClientAcc acc = (ClientAcc) obj;
            if (acc.getClientAccTypeId() == clientAccType.getClientAccTypeId()) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public final boolean matches(Object value) {
        return matchesNode((TreeNode2) value);
    }
}
