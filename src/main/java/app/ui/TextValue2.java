/*
 * Wraps text that must be visible so it can go through Visitor: accept hands it to the visit
 * overload for text.
 */
package app.ui;

import com.syvaren.ostp.ordermanager.fix.impl.sle.V5DecodedMessage;

public final class TextValue2 implements Visitable
{
    private final String text;

    public TextValue2(String textParam)
    {
        AppUtils.requireVisibleText(textParam);

        this.text = textParam;
    }

    public final String getText()
    {
        return text;
    }

    @Override
    public final V5DecodedMessage accept(Visitor visitor)
    {
        return visitor.visit(this);
    }
}
