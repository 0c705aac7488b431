/*
 * Steps a number typed in a JTextField on mouse clicks: a right click adds the step and a left
 * click subtracts it. A click changes the text only once the listener is armed, and the first
 * click after the pointer enters or leaves does the arming. Subclasses can override computeStepped
 * to produce the new text.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class IncrementMouseListener extends MouseAdapter 
{
    protected JTextField textField;
    private boolean armed;
    private double step = 1.0;
    private boolean allowNegative;
    /**
     * Selection recorded at the last single click that stepped, restored by later multi-clicks.
     */
    private int mySelStart = 0;
    private int mySelEnd = 0;
    private boolean capped; // stop stepping up at 100

    public final void setTextField(JTextField stringValue) 
    {
        this.textField = stringValue;
    }

    @Override
    public void mouseClicked(MouseEvent me) 
    {  
       boolean isLeft = SwingUtilities.isLeftMouseButton(me);
       int selStart = this.textField.getSelectionStart();
       int selEnd = this.textField.getSelectionEnd();
       // A double click matches neither branch and does nothing.
       if (me.getClickCount() == 1 && (SwingUtilities.isLeftMouseButton(me) || SwingUtilities.isRightMouseButton(me)))
       {
           // only step when there is a selection
           if(selStart !=0 || selEnd != 0)
           {
               stepText(!isLeft, true);
               mySelStart = selStart;
               mySelEnd = selEnd;
           }
       }
       else if (me.getClickCount() > 2)
       {
           // Earlier clicks of the same series may have changed the selection, so the saved one is
           // restored before stepping.
           textField.setSelectionStart(mySelStart);
           textField.setSelectionEnd(mySelEnd);
           stepText(!isLeft, true);
       }
    }

    public void stepText(boolean isUp, boolean force) 
    {    
        // Forced calls act only when armed, and every call arms, so the first forced click after
        // entering the field changes nothing.
        if (!force || armed) 
        {
            String text = textField.getText();
            if (text == null || text.length() == 0)
                text = "0";
            String s = computeStepped(text, isUp);
            if (s != null)
                textField.setText(s);
        }

        armed = true;
    }

    protected String computeStepped(String text, boolean plus)
    {
        Double d = DecimalUtils2.toDoubleObject(DecimalUtils2.parseDecimal(text));
        if (d == null)
            return null;
        if (plus) 
        {
            if (capped) 
            {
                // The bound is checked before adding, so with step 1 a value of 99.5 becomes 100.5
                // while 100 stays 100.
                if (d < 100)
                   d = d + step;
            } 
            else 
            {
                d = d + step;
            }
        } 
        else 
        {
            d = d - step;
        }

        // A null result leaves the text unchanged: with step 1 and negatives disallowed, 0.5 would
        // become -0.5 and is rejected.
        String result = allowNegative || d >= 0 ?
            DecimalUtils2.stripZeros(DecimalUtils2.fromDouble(d)).toPlainString() :
            null;
        return result;
    }

    @Override
    public void mouseEntered(MouseEvent me) 
    {
        armed = false;
    }

    @Override
    public void mouseExited(MouseEvent me) 
    {
        armed = false;
    }

    public final void setStep(double step) {this.step = step;}

    public final void setAllowNegative(boolean allowNegative) {this.allowNegative = allowNegative;}

    public final void setCapped(boolean capped) {this.capped = capped;}

}
