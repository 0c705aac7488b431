/*
 * Reads the create-market rules from the URL in the user settings when that value is not blank,
 * and otherwise from a resource bundled with the application. Both paths end in parseRules, which
 * turns the XML into a CreateMarketRules object. Before reading, parseRules registers each model
 * class under its simple name, so the document can refer to TradeType, LegRule, StrategyRule,
 * ExchangeStrategies and CreateMarketRules by those short names. StrategyRuleRegistry calls
 * loadRules once, while it builds its maps.
 */
package com.obvevex.ostp.frontend.strategyviewer.strategyrules;

import app.ui.Config;
import app.ui.LogSanitizer;
import app.ui.ResourceUtil;
import app.ui.Values;
import app.ui.XmlSerializer;

import com.obvevex.ostp.clientserver.order.TradeType;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

import lombok.SneakyThrows;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class CreateMarketRulesLoader {
	
	private static final Logger log = LoggerFactory.getLogger(CreateMarketRulesLoader.class);
	
	private CreateMarketRulesLoader() {
	}
	
	public static CreateMarketRules loadRules() throws IOException {
		String url = Config.getUserSettings().CREATE_MARKET_RULES_URL;
		if (Values.isNotBlank(url)) {
			log.info("getting create market rules using url: {}", LogSanitizer.sanitizeString(url));
			InputStream inputStream = new URL(url).openStream();
			return parseRules(inputStream);
		} else {
			return loadDefaultRules();
		}
	}
	
	/**
	 * SneakyThrows lets an IOException from opening or closing the resource leave the method
	 * without a throws clause.
	 */
	@SneakyThrows
	private static CreateMarketRules loadDefaultRules() {
		try (InputStream inputStream = ResourceUtil.openResource("create-market/create-market-rules.xml")) {
			return parseRules(inputStream);
		}
	}
	
	private static CreateMarketRules parseRules(InputStream inputStream) {
		XmlSerializer serializer = XmlSerializer.create();
		serializer.alias(TradeType.class.getSimpleName(), TradeType.class);
		serializer.alias(LegRule.class.getSimpleName(), LegRule.class);
		serializer.alias(StrategyRule.class.getSimpleName(), StrategyRule.class);
		serializer.alias(ExchangeStrategies.class.getSimpleName(), ExchangeStrategies.class);
		serializer.alias(CreateMarketRules.class.getSimpleName(), CreateMarketRules.class);
		// The cast is unchecked, so a document whose root maps to another type fails here with
		// ClassCastException.
		return (CreateMarketRules)serializer.fromReader(new InputStreamReader(inputStream));
	}
	
}
