/*
 * Builds a search field with an optional label on its left and an X clear button on its right. The
 * public constructors end in the private four-argument one, which installs an optional document,
 * yellow-warning and white-valid colour checks, select-all on focus, and ClearFilterListener on
 * the button. The field is package-visible so that listener can reset it.
 */
package app.ui;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.Document;

public final class SearchFilterPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    final JTextField searchField = new JTextField();

    private final JButton clearButton;

    public SearchFilterPanel() {
        // The null cast picks the Document constructor, which supplies the default bold Search
        // label.
        this((Document) null);
    }

    public SearchFilterPanel(JLabel label) {
        this(label, null);
    }

    private SearchFilterPanel(Document doc) {
        this(new JLabel("<html><b>Search:</b></html>"), null);
    }

    public SearchFilterPanel(JLabel label, Document doc) {
        this(Color.YELLOW, Color.WHITE, label, doc);
    }

    private SearchFilterPanel(Color warningColor, Color validColor, JLabel label,
            Document doc) {
        if (doc != null) {
            searchField.setDocument(doc);
        }
        TextFieldHelper.addColorValidation(searchField, warningColor, validColor);
        TextFieldHelper.addFocusSelectAll(searchField);

        clearButton = new JButton("X");
        clearButton.addActionListener(new ClearFilterListener(this));
        clearButton.setToolTipText("Clear the Filter");

        // set the layout

        setLayout(new BorderLayout(0, 0));

        // A null label leaves the west slot empty.
        if (label != null) {
            add(label, BorderLayout.WEST);
        }
        add(searchField, BorderLayout.CENTER);
        add(clearButton, BorderLayout.EAST);
    }

    public final JTextField getSearchField() {
        return searchField;
    }

}
