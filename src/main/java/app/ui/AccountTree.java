/*
 * Shows clients and their accounts as a tree table and reconciles the displayed nodes with a fresh
 * array of clients. syncAccounts takes a snapshot of the display list and sorts institution nodes
 * into two groups: those whose client is still present, whose account children are rebuilt, and
 * those that are gone. It then applies the queued additions and removals and finally inserts
 * clients not yet shown through addClientAccounts. Only accounts with a non-null Btrieve account
 * become nodes. The counting and lookup methods read the source list handed to the superclass,
 * while syncAccounts edits the separate display list.
 */
package app.ui;

import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.gui.TableFormat;

import com.obvevex.ostp.clientserver.account.ClientAcc;
import com.obvevex.ostp.clientserver.client.Client;
import com.obvevex.ostp.clientserver.client.ClientWithAccounts;
import com.obvevex.ostp.swing.tree.AccountNode;
import com.obvevex.ostp.swing.tree.InstitutionNode;
import com.obvevex.ostp.swing.tree.ScaledEventTreeTable;
import com.obvevex.ostp.swing.tree.TreeNode2;

import java.awt.Rectangle;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class AccountTree extends ScaledEventTreeTable {
    private static final long serialVersionUID = 1L;
    /**
     * Edited directly by syncAccounts and addClientAccounts; institution and account nodes sit
     * together in this one flat list.
     */
    private final EventList displayList;
    private final EventList sourceList;

    public AccountTree(EventList displayList, EventList sourceList, TableFormat format) {
        super(sourceList, format);
        this.sourceList = sourceList;
        this.displayList = displayList;
    }

    @SuppressWarnings("unchecked")
    public final void syncAccounts(ClientWithAccounts[] clientAccounts) {
        // Maps client id to client; when ids repeat, the later array entry wins.
        Map data = new HashMap();
        ClientWithAccounts[] clients;
        int clientCount = (clients = clientAccounts).length;

        for(int i = 0; i < clientCount; ++i) {
            ClientWithAccounts ca = clients[i];
            data.put(ca.getClientId(), ca);
        }

        Set toRemove = new HashSet();
        Set toAdd = new HashSet();
        // Walking a copy keeps the scan apart from the display list, which is changed only after
        // the scan has finished.
        Set nodes = new HashSet();
        Iterator it = this.displayList.iterator();

        while(it.hasNext()) {
            TreeNode2 displayed = (TreeNode2)it.next();
            nodes.add(displayed);
        }

        it = nodes.iterator();

        while(true) {
            while(true) {
                while(true) {
                    while(true) {
                        TreeNode2 node;
                        do {
                            // Reached once every snapshot node has been examined: queued additions
                            // are merged first, then queued removals are applied, then clients not
                            // yet shown are added.
                            if(!it.hasNext()) {
                                it = toAdd.iterator();

                                while(it.hasNext()) {
                                    TreeNode2 added = (TreeNode2)it.next();
                                    boolean found = false;

                                    // A queued account equal to one already listed updates that
                                    // existing node's ClientAcc in place instead of adding a
                                    // second node, so the listed node object is kept.
                                    for(int i = 0; i < this.displayList.size(); ++i) {
                                        TreeNode2 n = (TreeNode2)this.displayList.get(i);
                                        if(n instanceof AccountNode) {
                                            AccountNode accNode = (AccountNode)n;
                                            if(accNode.equals(added)) {
                                                ((ClientAcc)accNode.getValue()).update((ClientAcc)added.getValue());
                                                found = true;
                                                break;
                                            }
                                        }
                                    }

                                    if(!found) {
                                        this.displayList.add(added);
                                    }
                                }

                                it = toRemove.iterator();

                                while(it.hasNext()) {
                                    TreeNode2 removed = (TreeNode2)it.next();
                                    // remove(Object) takes out the first element equal to each
                                    // queued node.
                                    this.displayList.remove(removed);
                                }

                                ClientWithAccounts[] allClients;
                                int allCount = (allClients = clientAccounts).length;

                                // Runs for every client, including ones just reconciled;
                                // addClientAccounts skips any client whose institution node is
                                // already listed, so only new clients are added here.
                                for(int i = 0; i < allCount; ++i) {
                                    ClientWithAccounts client = allClients[i];
                                    this.addClientAccounts(client);
                                }

                                return;
                            }

                            node = (TreeNode2)it.next();
                        } while(!(node instanceof InstitutionNode));

                        InstitutionNode in = (InstitutionNode)node;
                        ClientWithAccounts match;
                        // Example: a listed institution for client 7, with 7 absent from
                        // clientAccounts, takes the else branch and is queued for removal along
                        // with its Btrieve-backed children.
                        if((match = (ClientWithAccounts)data.get(((Client)in.getValue()).getClientId())) != null) {
                            Set cacc = new HashSet();
                            ClientAcc[] accs;
                            int accCount = (accs = match.getAccounts()).length;

                            for(int i = 0; i < accCount; ++i) {
                                ClientAcc acc = accs[i];
                                // Accounts without a Btrieve account are ignored here, matching
                                // addClientAccounts, so they are neither shown nor compared.
                                if(acc.getBtrieveAccount() != null) {
                                    cacc.add(acc);
                                }
                            }

                            AccountNode[] children;
                            int childCount = (children = in.getAccounts()).length;

                            for(int i = 0; i < childCount; ++i) {
                                AccountNode child = children[i];
                                // An existing child whose account is no longer among the client's
                                // current Btrieve-backed accounts is queued for removal.
                                if(!cacc.contains(child.getValue())) {
                                    toRemove.add(child);
                                }
                            }

                            // The institution's children are rebuilt from scratch: one fresh node
                            // per account goes under the institution, and a separate fresh node
                            // per account is queued for the display list.
                            in.clearChildren();
                            Iterator accIt = cacc.iterator();

                            while(accIt.hasNext()) {
                                ClientAcc account = (ClientAcc)accIt.next();
                                AccountNode childNode = new AccountNode(account, in);
                                AccountNode newNode = new AccountNode(account, in);
                                in.addChild(newNode);
                                toAdd.add(childNode);
                            }
                        } else {
                            toRemove.add(in);
                            AccountNode[] children = in.getAccounts();
                            int childCount = children.length;

                            for(int i = 0; i < childCount; ++i) {
                                AccountNode child = children[i];
                                // Only children with a Btrieve account are queued, the same filter
                                // used when they were added.
                                if(((ClientAcc)child.getValue()).getBtrieveAccount() != null) {
                                    toRemove.add(child);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private void addClientAccounts(ClientWithAccounts ca) {
        InstitutionNode in = new InstitutionNode(ca.getClient());
        // Relies on InstitutionNode equality inside contains; when an equal node is already
        // listed, neither it nor its accounts are added again.
        if(!this.displayList.contains(in)) {
            this.displayList.add(in);
            ClientAcc[] accs;
            int accCount = (accs = ca.getAccounts()).length;

            for(int i = 0; i < accCount; ++i) {
                ClientAcc acc = accs[i];
                if(acc.getBtrieveAccount() != null) {
                    AccountNode node = new AccountNode(acc, in);
                    in.addChild(node);
                    // Appending the institution and then its accounts keeps a new client's rows
                    // together at the end of the display list.
                    this.displayList.add(node);
                }
            }

        }
    }

    @Override
    public final void clearSelection() {
        // Clears only the row selection, from row 0 to the last row; the column selection model is
        // left as it is.
        this.getSelectionModel().removeSelectionInterval(0, this.getRowCount() - 1);
    }

    public final boolean containsItem(Object item) {
        // Checks the source list, not the display list edited by syncAccounts.
        return this.sourceList.contains(item);
    }

    public final void scrollToRow(int row) {
        // The target y is row times the fixed row height; for example, row 4 with 16-pixel rows
        // scrolls to y = 64, one row high.
        this.scrollRectToVisible(new Rectangle(this.getWidth() * row, this.getRowHeight() * row, this.getWidth(), this.getRowHeight()));
    }

    public final int countClients() {
        int clients = 0;
        TreeNode2[] nodes;
        // Counts institution nodes in an array copied from the source list.
        int count = (nodes = (TreeNode2[])this.sourceList.toArray(new TreeNode2[0])).length;

        for(int i = 0; i < count; ++i) {
            TreeNode2 node;
            if((node = nodes[i]) instanceof InstitutionNode) {
                ++clients;
            }
        }

        return clients;
    }

    public final int countAccounts() {
        int accounts = 0;
        TreeNode2[] nodes;
        int count = (nodes = (TreeNode2[])this.sourceList.toArray(new TreeNode2[0])).length;

        for(int i = 0; i < count; ++i) {
            TreeNode2 node;
            if((node = nodes[i]) instanceof AccountNode) {
                ++accounts;
            }
        }

        return accounts;
    }
}
