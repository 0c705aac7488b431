package app.ui;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;

/**
 * A panel containing text displayed in two user-customisable colours.
 */
public final class ColourButtonPanel extends JPanel
{
    private static final long serialVersionUID = 1L;

    /**
     * Shared by every instance and loaded once with the class.
     */
    private static final Icon colourIcon = UiResources.loadIcon(UiResources.class, "icons/colorpallette16x16.PNG");

    private JLabel              sampleLabel;
    private JButton             foregroundButton;
    private JButton             backgroundButton;
    /**
     * Package-visible so ColourButtonListener can read it for the chooser dialog title.
     */
    String                      title;
    private String              sampleText;
    /**
     * Package-visible so ColourButtonListener can seed the chooser with the current colour.
     */
    Color                       foreground;
    Color                       background;

    /**
     * @return The current background colour of the panel.
     */
    public final Color currentBackground()
    {
        return background;
    }

    /**
     * @return The current foreground colour of the panel.
     */
    public final Color currentForeground()
    {
        return foreground;
    }

    /**
     * Create a default instance of {@link ColourButtonPanel}. There is no title,
     * an example named "Example", black foreground, white background and default
     * button names.
     */
    public ColourButtonPanel()
    {
        // Delegates with an empty title, so no title label is added.
        this("", "Example");
    }

    /**
     * Create a new ColourButtonPanel with the specified title, sample name,
     * black foreground, white background and default button names.
     *
     * @param aTitle The title of the panel. If no title is required, this can be an
     *               empty string.
     */
    private ColourButtonPanel(String aTitle, String sampleName)
    {
        this(aTitle, sampleName, Color.black, Color.white);
    }

    /**
     * Create a new colour button panel with the specified title, sample text,
     * and button names..
     * 
     * @param aTitle          The title of the panel. If no title is required, 
     *                        this can be an empty string.
     * @param sampleName      The literal text to be displayed as a specimen of the text in this 
     *                        colour scheme.
     * @param aFgButtonName   The name of the foreground colour button; this is the literal text to
     *                        be displayed next to the button, not an object method name.
     * @param aBgButtonName   The name of the background colour button; this is the literal text to
     *                        be displayed next to the button, not an object method name.
     */
    public ColourButtonPanel(String aTitle, String sampleName, String aFgButtonName, String aBgButtonName)
    {
        // A null component name leaves the panel unnamed.
        this(aTitle, sampleName, Color.black, Color.white, aFgButtonName, aBgButtonName, null);
    }

    /**
     * Create a new colour button panel with the specified title, sample colour, 
     * and default button names.
     * 
     * @param aTitle          The title of the panel. If no title is required, 
     *                        this can be an empty string.
     * @param sampleName      The literal text to be displayed as a specimen of
     *                        the text in this colour scheme.
     * @param aForeground     The sample/specimen text literal's default foreground colour.
     * @param aBackground     The sample/specimen text literal's default background colour.
     */
    public ColourButtonPanel(String aTitle, String sampleName, Color aForeground, Color aBackground)
    {
        this(aTitle, sampleName, aForeground, aBackground, "Foreground", "Background", null);
    }

    /**
     * Create a new colour button panel with the specified title, sample colour, 
     * default button names and component name.
     * 
     * @param aTitle          The title of the panel. If no title is required, 
     *                        this can be an empty string.
     * @param sampleName      The literal text to be displayed as a specimen of
     *                        the text in this colour scheme.
     * @param aForeground     The sample/specimen text literal's default foreground colour.
     * @param aBackground     The sample/specimen text literal's default background colour.
     * @param aSetName        The component name given to this panel.
     */
    public ColourButtonPanel(String aTitle, String sampleName, Color aForeground, Color aBackground, String aSetName)
    {
        this(aTitle, sampleName, aForeground, aBackground, "Foreground", "Background", aSetName);
    }

    /**
     * Create a new colour button panel with the specified title, sample colour, 
     * button names and component name.
     * 
     * @param aTitle          The title of the panel. If no title is required, 
     *                        this can be an empty string.
     * @param sampleName      The literal text to be displayed as a specimen of
     *                        the text in this colour scheme.
     * @param aForeground     The sample/specimen text literal's default foreground colour.
     * @param aBackground     The sample/specimen text literal's default background colour.
     * @param aFgButtonName   The name of the foreground colour button; this is the literal text to
     *                        be displayed next to the button, not an object method name.
     * @param aBgButtonName   The name of the background colour button; this is the literal text to
     *                        be displayed next to the button, not an object method name.
     * @param aSetName        The component name given to this panel.
     */
    private ColourButtonPanel(String aTitle, String sampleName, Color aForeground, Color aBackground, String aFgButtonName, String aBgButtonName,
            String aSetName)
    {
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

        title = aTitle;
        sampleText = sampleName;
        foreground = aForeground;
        background = aBackground;
        // The title size is fixed at 80 by 20 here; the sample size defaults inside
        // layoutComponents.
        layoutComponents(new Dimension(80, 20), null, aFgButtonName, aBgButtonName, aSetName);
    }

    /**
     * Create a new ColourButtonPanel with the specified title, sample colour, 
     * the specified title size, the default example size
     * and the default button names.
     * 
     * @param aTitle          The title of the panel. If no title is required, 
     *                        this can be an empty string.
     * @param sampleName      The literal text to be displayed as a specimen of
     *                        the text in this colour scheme.
     * @param aForeground     The sample/specimen text literal's default foreground colour.
     * @param aBackground     The sample/specimen text literal's default background colour.
     * @param aTitleSize      The preferred, minimum and fixed size of the
     *                        title's label.
     */
    public ColourButtonPanel(String aTitle, String sampleName, Color aForeground, Color aBackground, Dimension aTitleSize)
    {
        this(aTitle, sampleName, aForeground, aBackground, aTitleSize, "Foreground", "Background", null);
    }

    /**
     * Common constructor.
     * 
     * @param aTitle          The title of the panel. If no title is required, 
     *                        this can be an empty string.
     * @param sampleName      The literal text to be displayed as a specimen of
     *                        the text in this colour scheme.
     * @param aForeground     The sample/specimen text literal's default foreground colour.
     * @param aBackground     The sample/specimen text literal's default background colour.
     * @param aTitleSize      The preferred, minimum and fixed size of the
     *                        title's label.
     * @param aFgButtonName   The name of the foreground colour button; this is the literal text to
     *                        be displayed next to the button, not an object method name.
     * @param aBgButtonName   The name of the background colour button; this is the literal text to
     *                        be displayed next to the button, not an object method name.
     */
    private ColourButtonPanel(String aTitle, String sampleName, Color aForeground, Color aBackground, Dimension aTitleSize, String aFgButtonName,
            String aBgButtonName, String aTestName)
    {
        // Everything must be set before layoutComponents, which reads these fields.
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

        title = aTitle;
        sampleText = sampleName;
        foreground = aForeground;
        background = aBackground;
        // aTestName is ignored and the panel gets no component name.
        layoutComponents(aTitleSize, null, aFgButtonName, aBgButtonName, null);
    }

    /**
     * Build and lay out the title label, the sample label and the two colour buttons.
     */
    private void layoutComponents(Dimension aTitleSize, Dimension sampleSize, String aFgButtonName, String aBgButtonName, String aSetName)
    {
        // A null title size falls back to 80 by 20 and a null sample size to 120 by 20.
        if (aTitleSize == null)
        {
            aTitleSize = new Dimension(80, 20);
        }
        if (sampleSize == null)
        {
            sampleSize = new Dimension(120, 20);
        }

        ColourButtonListener listener = new ColourButtonListener(this);

        // The title is shown bold, followed by a colon.
        JLabel titleLabel = new JLabel("<html><b>" + title + " :</b/></html>");
        titleLabel.setPreferredSize(aTitleSize);
        titleLabel.setMinimumSize(aTitleSize);

        // The leading space keeps the text clear of the lowered bevel border.
        sampleLabel = new JLabel(" " + sampleText);
        // Fixed component names, the same on every instance, so components can be found by name.
        sampleLabel.setName("OB_PREF_EXAMPLE_LABEL");
        // Opaque so the background colour is painted at all.
        sampleLabel.setOpaque(true);
        sampleLabel.setForeground(foreground);
        sampleLabel.setBackground(background);
        sampleLabel.setPreferredSize(sampleSize);
        sampleLabel.setMinimumSize(sampleSize);
        sampleLabel.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));

        foregroundButton = new JButton(aFgButtonName, ColourButtonPanel.colourIcon);
        foregroundButton.setName("OB_PREF_FG_BUTTON");
        foregroundButton.setHorizontalTextPosition(SwingConstants.RIGHT);
        // ColourButtonListener tells the two buttons apart by these action commands.
        foregroundButton.setActionCommand("FOREGROUND");
        foregroundButton.addActionListener(listener);

        backgroundButton = new JButton(aBgButtonName, ColourButtonPanel.colourIcon);
        backgroundButton.setName("OB_PREF_BG_BUTTON");
        backgroundButton.setHorizontalTextPosition(SwingConstants.RIGHT);
        backgroundButton.setActionCommand("BACKGROUND");
        backgroundButton.addActionListener(listener);

        // A blank or whitespace-only title leaves out both the label and its spacer; a null title
        // throws.
        if (!title.trim().isEmpty())
        {
            this.add(titleLabel);
            this.add(Box.createRigidArea(new Dimension(5, 0)));
        }
        this.add(sampleLabel);
        this.add(Box.createRigidArea(new Dimension(5, 0)));

        this.add(foregroundButton);
        this.add(Box.createRigidArea(new Dimension(5, 0)));

        this.add(backgroundButton);
        this.setName(aSetName);
    }

    /**
     * Modify the foreground colour of the colour scheme and notify the
     * registered colour listeners.
     *
     * @param aColour The colour to set as the panel's new foreground colour.
     */
    public final void changeForeground(Color aColour)
    {
        Color oldColour = foreground;
        // Null, as returned when the chooser is cancelled, and an unchanged colour are ignored, so
        // listeners hear only real changes.
        if ((aColour != null) && !aColour.equals(oldColour))
        {
            Color newColour = aColour;
            foreground = newColour;
            sampleLabel.setForeground(newColour);
            // aColour and newColour are the same reference here.
            ColourChangeEvent event = new ColourChangeEvent(this, oldColour, aColour);
            for (ColourChangeListener listener : getColourListeners())
            {
                listener.foregroundChanged(event);
            }
        }
    }

    /**
     * Modify the background colour of the colour scheme and notify the
     * registered colour listeners.
     *
     * @param aColour The colour to set as the panel's new background colour.
     */
    public final void changeBackground(Color aColour)
    {
        Color oldColour = background;
        if ((aColour != null) && !aColour.equals(oldColour))
        {
            Color newColour = aColour;
            background = newColour;
            sampleLabel.setBackground(newColour);
            ColourChangeEvent event = new ColourChangeEvent(this, oldColour, newColour);
            for (ColourChangeListener listener : getColourListeners())
            {
                listener.backgroundChanged(event);
            }
        }
    }

    /**
     * Add a ColourChangeListener to this panel.
     * 
     * @param aListener The colour change listener to add.
     */
    public final void addColourListener(ColourChangeListener aListener)
    {
        // Uses JComponent's own listenerList, keyed by the listener type.
        listenerList.add(ColourChangeListener.class, aListener);
    }

    /**
     * Remove a ColourChangeListener from this panel. If the listener is not
     * currently registered, no action is taken.
     * 
     * @param aListener The colour change listener to remove.
     */
    public final void removeColourListener(ColourChangeListener aListener)
    {
        listenerList.remove(ColourChangeListener.class, aListener);
    }

    /**
     * @return An array of all registered ColourChangeListeners.
     */
    private ColourChangeListener[] getColourListeners()
    {
        // Returns a fresh array, so listeners may unregister while being notified.
        return listenerList.getListeners(ColourChangeListener.class);
    }

    /**
     * Only the buttons and sample label are toggled; the panel's own enabled flag is left as it
     * was.
     */
    @Override
    public final void setEnabled(boolean aArg0)
    {
        foregroundButton.setEnabled(aArg0);
        backgroundButton.setEnabled(aArg0);
        sampleLabel.setEnabled(aArg0);
    }

}
