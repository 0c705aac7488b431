/*
 * Adapts a CreateRFQ to ExchangeResolver: the exchange comes from the RFQ's contract, and resolve
 * passes this wrapper to visitor.visit and returns its result. selectAllOnFocus is a static helper
 * that attaches SelectAllOnFocus to a text field.
 */
package app.ui;

import com.syvaren.dictionary.util.ExchangeLicsym;
import com.obvevex.ostp.clientserver.datamodel.rfq.CreateRFQ;

import javax.swing.JTextField;

/**
 * Wraps CreateRFQ objects so as to enable them to be 'resolved' with {@link #resolve(ValueVisitor)}
 */
public class RfqWrapper implements ExchangeResolver {
    public static void selectAllOnFocus(JTextField textField) {
        textField.addFocusListener(new SelectAllOnFocus(textField));
    }

    private final CreateRFQ rfq;

    public RfqWrapper(CreateRFQ rfq) {
        AppUtils.requireNonNull(rfq);
        this.rfq = rfq;
    }

    @Override
    public ExchangeLicsym getExchangeLicsym() {
        return getRfq().getGLContract().getExchangeLicsym();
    }

    public CreateRFQ getRfq() {
        return rfq;
    }

    @Override
    public Object resolve(ValueVisitor visitor) {
        return visitor.visit(this);
    }
}
