/*
 * Writes a create-market rules file that lists calendar strategies for EUREX and IDEM but defines
 * leg rules only for EUREX. The user settings are pointed at that file through a
 * CREATE_MARKET_RULES_URL argument. The test then checks what the StrategyRuleRegistry singleton
 * answers. Looking up the EUREX legs for IDEM yields a rule reporting IDEM, and sub-trade types
 * stay per exchange afterwards.
 */
package com.obvevex.ostp.frontend.strategyviewer.strategyrules;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.ui.Config;

import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.clientserver.order.BuySell;
import com.obvevex.ostp.clientserver.order.TradeType;
import com.obvevex.ostp.configuration.PropertyFileConfiguration;
import com.syvaren.dictionary.util.ObvevexExchange;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Create-market rules read from a rules file that the user settings name.
 */
class StrategyRuleRegistryTest {

    /**
     * Static, so the one directory is shared by every test of the class.
     */
    @TempDir
    static Path dir;

    @Test
    void aRuleFoundByLegsForAnotherExchangeLeavesTheRegistrysRuleToItsOwn() throws Exception {
        final Path rules = dir.resolve("create-market-rules.xml");
        // The single definition is an EUREX calendar of two futures legs, ratio 1 each: buy
        // maturity 1, sell maturity 2.
        Files.write(rules, String.join("\n", "<CreateMarketRules><exchangeStrategies>",
                "<ExchangeStrategies><exchange>EUREX</exchange><supportedStrategies><TradeType>TT_CALENDAR</TradeType></supportedStrategies></ExchangeStrategies>",
                "<ExchangeStrategies><exchange>IDEM</exchange><supportedStrategies><TradeType>TT_CALENDAR</TradeType></supportedStrategies></ExchangeStrategies>",
                "</exchangeStrategies><strategyDefinitions><StrategyRule><exchange>EUREX</exchange><tradeType>TT_CALENDAR</tradeType>",
                "<subTradeType>Calendar</subTradeType><legRules>",
                "<LegRule><side>BS_BUY</side><ratio>1</ratio><type>F</type><maturity>1</maturity><strike></strike></LegRule>",
                "<LegRule><side>BS_SELL</side><ratio>1</ratio><type>F</type><maturity>2</maturity><strike></strike></LegRule>",
                "</legRules></StrategyRule></strategyDefinitions></CreateMarketRules>").getBytes(StandardCharsets.UTF_8));
        // what the client's launcher sets before its settings are read
        System.setProperty("APPLET_HOST", "127.0.0.1");
        System.setProperty("APPLET_PORT", "443");
        // rules.toUri() turns the temporary path into a file URI, passed as a key=value argument
        // like any other setting.
        Config.setUserSettings(UserSettings.getDefaultUserSettings(
                new PropertyFileConfiguration(new String[] {"CREATE_MARKET_RULES_URL=" + rules.toUri()})));
        final StrategyRuleRegistry registry = StrategyRuleRegistry.getInstance();
        // A raw List whose two legs match the EUREX definition field for field.
        final List legs = Arrays.asList(new LegRule(BuySell.BS_BUY, 1, "F", "1", ""), new LegRule(BuySell.BS_SELL, 1, "F", "2", ""));

        // IDEM has no definition of its own, yet the rule found for these legs reports IDEM, the
        // exchange asked for.
        assertEquals(ObvevexExchange.IDEM, registry.findRuleByLegs(ObvevexExchange.IDEM, legs).getExchange());
        assertEquals(Collections.singletonList("Calendar"), registry.getSubTradeTypes(ObvevexExchange.EUREX, TradeType.TT_CALENDAR, "FGBL"));
        // The lookup for IDEM above added no sub-trade type to IDEM, while EUREX keeps its one
        // "Calendar".
        assertEquals(Collections.emptyList(), registry.getSubTradeTypes(ObvevexExchange.IDEM, TradeType.TT_CALENDAR, "FGBL"));
    }
}
