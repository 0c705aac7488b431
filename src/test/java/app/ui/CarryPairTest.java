package app.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

import com.syvaren.dictionary.util.GLContract;
import com.syvaren.dictionary.util.MarketLicsym;
import com.syvaren.dictionary.util.ObvevexExchange;

/**
 * Contracts picked in the LME contract selector: a single prompt is an LME future, a carry of two
 * prompts an LME strategy whose legs are the two prompts; two averages make no carry.
 */
class CarryPairTest {

    @Test
    void selectedPromptsBecomeLmeContracts() {
        // With false the second prompt is ignored, so an empty back prompt still gives a single
        // future.
        final CarryPair single = ContractSelectorPanel2.buildContract(false, "CASM2518", "");
        final GLContract future = single.toContract();
        assertEquals(ContractNodeType.FUTURE, single.getType());
        assertEquals(ObvevexExchange.LME.getExchangeLicsym(), future.getExchangeLicsym());
        assertEquals(MarketLicsym.FUTURE, future.getMarketLicsym());
        assertEquals("CASM2518", future.getMnemo());

        final CarryPair carry = ContractSelectorPanel2.buildContract(true, "CASM2518", "CASU2517");
        assertEquals(ContractNodeType.CARRY, carry.getType());
        assertEquals(MarketLicsym.STRATEGY, carry.toContract().getMarketLicsym());
        // The strategy's mnemo carries both legs' prompts, the front prompt first.
        assertEquals("CACSM2518-SU2517", carry.toContract().getMnemo());
        // The front leg equals the future built from the same prompt on its own.
        assertEquals(future, carry.getChildren()[0].toContract());
        assertEquals("CASU2517", carry.getChildren()[1].toContract().getMnemo());

        // Two averages make no carry, so the selector gets null rather than a strategy.
        assertNull(ContractSelectorPanel2.buildContract(true, "CAA1Q25", "CAA2Q25"));
    }

    @Test
    void okBeforeTheBackPromptOrOnTheSamePromptTwiceMakesNoCarry() {
        // OK pressed in carry mode before the back prompt is picked, and one prompt picked on both legs
        assertNull(ContractSelectorPanel2.buildContract(true, "CASM2518", ""));
        assertNull(ContractSelectorPanel2.buildContract(true, "CASM2518", "CASM2518"));
    }
}
