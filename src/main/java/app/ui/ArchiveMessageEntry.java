/*
 * Pairs a decoded archive message with its contract. The contract is fixed, while the message can
 * be replaced by a newer ack or a merged strategy message.
 */
package app.ui;

import com.syvaren.ostp.ordermanager.fix.impl.sle.V5DecodedMessage;

public final class ArchiveMessageEntry {
    private V5DecodedMessage message;
    private final Contract contract;

    public ArchiveMessageEntry(V5DecodedMessage message, Contract contract) {
        AppUtils.requireNonNull(message);
        AppUtils.requireNonNull((Object) contract);
        this.message = message;
        this.contract = contract;
    }

    public final V5DecodedMessage getMessage() {
        return this.message;
    }

    public final Contract getContract() {
        return this.contract;
    }

    public final void setMessage(V5DecodedMessage message) {
        this.message = message;
    }
}
