package app.ui;

import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;

public final class ComboInstrument extends TradableContract {
    ComboInstrument(GLContractInfo contractInfo, TraderLimit limit) {
        super(contractInfo, limit);
    }
}
