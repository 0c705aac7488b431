/*
 * A Swing panel for choosing font family, size, bold and italic, with a live sample, a lock-header
 * checkbox and an Apply Font button. Every control shares one FontChooserListener, which rebuilds
 * currentFont through refreshPreview; the lock checkbox also copies its state into headerLocked.
 * currentFont is the shared state that ApplyFontListener sends to the registered FontListener2
 * instances when the button is pressed. Listeners are kept in a HashSet, so adding one twice
 * registers it once and the notification order is unspecified.
 */
package app.ui;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * A panel from which the user can choose a font.
 * 
 */
public final class FontChooserPanel extends JPanel
{
	private static final long serialVersionUID = 1090342188532410442L;

    private final JComboBox familyCombo;

    private final JLabel sampleLabel;

    private final JComboBox sizeCombo;

    private final JCheckBox boldBox;

    private final JCheckBox italicBox;

    /**
     * Holds FontListener2 instances; it is raw, so notifyListeners casts each element.
     */
    private final Set listeners = new HashSet(3);

    /**
     * Package-private so that ApplyFontListener can read it; it stays null until refreshPreview
     * first parses a size.
     */
    Font currentFont;

    final JCheckBox lockHeaderBox;
    
    /**
     * Defaults to true; the constructor copies it into lockHeaderBox.
     */
    boolean headerLocked =true;

    private static final Font defaultFont = UIManager.getFont("Label.font");

    public FontChooserPanel()
    {
        this("Font", defaultFont);
    }

    public FontChooserPanel(String title, Font f)
    {
        final FontChooserListener tl = new FontChooserListener(this);

        setBorder(BorderFactory.createTitledBorder(title));
        JPanel familyPanel = new JPanel();
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        String[] fontNames = ge.getAvailableFontFamilyNames(Locale.UK);
        lockHeaderBox = new JCheckBox("Lock Header Size", false);
        // The selection is set before the change listener is attached, so this initial state does
        // not trigger refreshPreview.
        lockHeaderBox.setSelected(headerLocked);
        lockHeaderBox.addChangeListener(tl);

        // A null font falls back to the look-and-feel label font.
        if (f == null)
            f = defaultFont;
        familyCombo = new JComboBox(fontNames);
        // The family is matched by getName here and in applyFont, but by getFamily in
        // updateControls. An item that is not in this non-editable combo's list leaves the
        // previous selection in place.
        familyCombo.setSelectedItem(f.getName());
        familyCombo.addActionListener(tl);
        sizeCombo = new JComboBox(new String[]
        {"6", "8", "10", "12", "14", "16", "18", "20", "22", "24", "26", "28", "32", "40", "48", "56", "64", "72"});
        // The size combo is editable, so typed text reaches refreshPreview; text that does not
        // parse as an integer keeps the current size.
        sizeCombo.setEditable(true);
        // The combo is editable, so a size missing from the list, such as 13, is still shown as
        // 13.
        sizeCombo.setSelectedItem(String.valueOf(f.getSize()));
        sizeCombo.addActionListener(tl);
        boldBox = new JCheckBox("Bold", false);
        boldBox.setSelected(f.isBold());
        boldBox.addChangeListener(tl);
        italicBox = new JCheckBox("Italic", false);
        italicBox.setSelected(f.isItalic());
        italicBox.addChangeListener(tl);
        familyPanel.add(lockHeaderBox);
        familyPanel.add(familyCombo);
        familyPanel.add(sizeCombo);
        familyPanel.add(boldBox);
        familyPanel.add(italicBox);    
        setLayout(new BorderLayout());
        add(familyPanel, BorderLayout.NORTH);
        sampleLabel = new JLabel("Sample of chosen font..");
        sampleLabel.setHorizontalAlignment(SwingConstants.CENTER);
        sampleLabel.setBorder(UiResources.etchedBorder);
        add(sampleLabel, BorderLayout.CENTER);
        JPanel bottomPanel = new JPanel();
        JButton b = new JButton("Apply Font");
        b.addActionListener(new ApplyFontListener(this));
        bottomPanel.add(b);
        add(bottomPanel, BorderLayout.SOUTH);
        // Builds the first currentFont, so Apply Font has a font to send before the user changes
        // anything.
        updateControls(f);
    }

    /**
     * Applies a font to the controls and the font preview box, then notifies the listeners.
     * 
     * @param f
     *            font to apply
     */
    public final void applyFont(Font f)
    {
        familyCombo.setSelectedItem(f.getName());
        sizeCombo.setSelectedItem(String.valueOf(f.getSize()));
        boldBox.setSelected(f.isBold());
        italicBox.setSelected(f.isItalic());
        refreshPreview();
        // Listeners receive f itself, which can differ from currentFont if the controls could not
        // show f exactly.
        notifyListeners(f);
    }

    /**
     * Builds the current font from the controls and shows it in the preview label.
     */
    final void refreshPreview()
    {
        String name = (String) familyCombo.getSelectedItem();
        boolean isBold = boldBox.isSelected();
        boolean isItalic = italicBox.isSelected();
        int size;
        try
        {
            // Typed text arrives as a String. For example, "14" gives 14, while "abc" falls back
            // to the current size. If no font has been built yet, the method returns and the
            // sample stays unchanged.
            size = Integer.parseInt((String) sizeCombo.getSelectedItem());
        }
        catch (NumberFormatException e)
        {
            if (currentFont == null)
                return;
            size = currentFont.getSize();
        }
        // Style flags add up: BOLD is 1 and ITALIC is 2, so bold italic gives 3, the same as BOLD
        // | ITALIC.
        currentFont = new Font(name, (isBold ? Font.BOLD : Font.PLAIN)
                + (isItalic ? Font.ITALIC : Font.PLAIN), size);
        sampleLabel.setFont(currentFont);
    }

    public final void addFontListener(FontListener2 listener)
    {
        listeners.add(listener);
    }

    public final void removeFontListener(FontListener2 listener)
    {
        listeners.remove(listener);
    }

    final void notifyListeners(Font font)
    {
        // This iterates the live HashSet, so a listener must not add or remove listeners inside
        // fontChanged, or the iterator throws ConcurrentModificationException.
        for (Iterator it = listeners.iterator(); it.hasNext();)
        {
            FontListener2 l = (FontListener2) it.next();
            l.fontChanged(font);
        }
    }

    /**
     * Same as applyFont except that listeners are not notified, and the family is selected by
     * getFamily.
     */
    public final void updateControls(Font f)
    {
        familyCombo.setSelectedItem(f.getFamily());
        sizeCombo.setSelectedItem(String.valueOf(f.getSize()));
        boldBox.setSelected(f.isBold());
        italicBox.setSelected(f.isItalic());
        refreshPreview();
    }

    public final Font getCurrentFont()
    {
        return currentFont;
    }

    public final boolean isHeaderLocked()
    {
        return headerLocked;
    }

    public final void setHeaderLocked(boolean lockHeader)
    {
        // The field is set first. If the checkbox state actually changes, its change event makes
        // the shared listener read back the same value and refresh the preview.
        headerLocked = lockHeader;
        lockHeaderBox.setSelected(lockHeader);
        
    }


}
