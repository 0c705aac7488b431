package app.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.KeyListener;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The LabeledComponentPanel is a {@link JPanel} that contains a {@link Component} and
 * builds around it a JLabel with text. The panel is always composed of two elements
 * layed out using {@link javax.swing.BoxLayout}: a panel holding the {@link JLabel} and
 * the wrapped {@link Component}.
 */
public abstract class LabeledComponentPanel extends JPanel {
    
    private static final long serialVersionUID = -4584003986966197870L;
    
    private final Component wrapped;
    
    /**
     * Creates the panel with the label and the component laid out horizontally or vertically.
     */
    public LabeledComponentPanel(final boolean isHorizontal, final String label, final Component component) {
        super();
        
        AppUtils.requireVisibleText(label);
        AppUtils.requireNonNull(component);
        
        this.wrapped = component;
        
        // X_AXIS puts the label left of the component, Y_AXIS puts it above.
        final int boxLayoutDirection = isHorizontal ? BoxLayout.X_AXIS : BoxLayout.Y_AXIS;
        setLayout(new BoxLayout(this, boxLayoutDirection));
        
        final JLabel jlabel = new JLabel(label);
        jlabel.setAlignmentX(JComponent.LEFT_ALIGNMENT);
        // Linking the label to the component lets assistive tools and mnemonics reach the
        // component.
        jlabel.setLabelFor(component);
        
        // The label is wrapped in a BorderLayout panel so it stretches within the box layout.
        final JPanel labelPanel = new JPanel(new BorderLayout());
        labelPanel.add(jlabel);
        add(labelPanel);
        add(component);
    }
    
    public final Component getWrappedComponent() {
        return wrapped;
    }
    
    /**
     * Only the wrapped component changes; the label keeps its enabled state.
     */
    public final void setWrappedEnabled(final boolean value) {
        wrapped.setEnabled(value);
    }
    
    public final boolean isWrappedEnabled() {
        return wrapped.isEnabled();
    }
    
    /**
     * Key listeners go on the wrapped component, since that is where focus and key events go.
     */
    public final void attachKeyListener(final KeyListener keyTrigger) {
        wrapped.addKeyListener(keyTrigger);
    }

    public final void detachKeyListener(final KeyListener keyTrigger) {
        wrapped.removeKeyListener(keyTrigger);
    }
}
