/*
 * Builds the popup used to amend one order. The constructor creates the Amend button and an empty
 * popup menu, and a subclass must call layoutPanel with its editor, because only layoutPanel fills
 * the popup. The title strip and the editor accent take their colour from the order's buy/sell
 * side. showPopup opens the menu next to the click, but only when the order can be replaced.
 */
package app.ui;

import com.obvevex.ostp.clientserver.order.BuySell;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AmendPanel {

    /**
     * Shared with the amend actions in this package, which log gateway failures through it.
     */
    protected static final Logger log = LoggerFactory.getLogger(AmendPanel.class);

    protected final JButton amendButton;
    protected final JPopupMenu popupMenu;
    private OrderNode context;

    public AmendPanel(OrderNode context) {
        this.amendButton = new JButton("Amend");
        this.popupMenu = new JPopupMenu();
        this.context = context;
        popupMenu.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
    }

    protected final void layoutPanel(EditableValue panel, String title) {
        // The editor accent uses the same side colour as the title strip built below, so the two
        // match.
        panel.setAccentColor(getBackgroundColor(), true);

        JPopupMenu popup = popupMenu;
        JLabel label = new JLabel(title, SwingConstants.CENTER);
        EditableValue countPanel = panel;

        JPanel outerPanel;
        (outerPanel = new JPanel(new BorderLayout())).add(label, BorderLayout.NORTH);
        outerPanel.add(countPanel, BorderLayout.CENTER);
        outerPanel.add(this.amendButton, BorderLayout.SOUTH);
        label.setFont(Fonts.tahomaBold11);
        label.setForeground(Color.WHITE);
        label.setBackground(this.getBackgroundColor());
        label.setOpaque(true);
        // Width 0 is harmless because BorderLayout stretches the north component across the whole
        // width; only the 20-pixel height takes effect.
        label.setPreferredSize(new Dimension(0, 20));
        countPanel.setPreferredSize(new Dimension(85, 85));
        ImageIcon icon = UiResources.loadIcon(this.getClass(), "images/repeater-left.gif");
        JLabel iconLabel;
        (iconLabel = new JLabel(icon)).setOpaque(true);
        iconLabel.setBackground(Color.GRAY.brighter());
        outerPanel.add(iconLabel, BorderLayout.WEST);
        popup.add(outerPanel);

        // The subclass registers its own amend listener before calling this method, so one press
        // of Amend both sends the change and closes the popup.
        amendButton.addActionListener(new HidePopupListener(this));
    }

    private Color getBackgroundColor() {
        return BuySell.getDisplayBackground(this.context.getBuySell());
    }

    public final void showPopup(MouseEvent event) {
        // Places the popup 10 pixels right of the click and centres it vertically on the click: a
        // click at y=100 with a popup 120 pixels high gives y=100-60=40.
        int x = event.getX() + 10;
        int y = event.getY() - (int) popupMenu.getPreferredSize().getHeight() / 2;

        // An order that cannot be replaced gets no popup, and the click does nothing.
        if (this.context.canReplace()) {
            popupMenu.show(event.getComponent(), x, y);
        }
    }
}
