/*
 * On any action event, asks the owning e-ticket viewer to show its order in the book.
 */
package com.obvevex.ostp.frontend.viewers.eticket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ViewActionListener
    implements ActionListener
{

    final public void actionPerformed(ActionEvent actionevent)
    {
        owner.showOrderInBook();
    }

    ViewActionListener(ETicketViewer eticketviewer)
    {
        owner = eticketviewer;
    }

    private ETicketViewer owner;
}
