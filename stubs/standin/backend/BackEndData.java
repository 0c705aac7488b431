// Stand-in for the back-end services' database (trader, firm, client accounts, exchanges and their
// contracts, tick-size tables, reference prices): read from backend-data.json (beside this class),
// the contracts built from the exchanges, instruments, maturities and calendar spreads it lists.
// One instance is the state the four services of the stand-in share.
package standin.backend;

import com.google.gson.Gson;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfoBuilder;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfoLeg;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfoLegBuilder;
import com.obvevex.ostp.clientserver.order.BuySell;
import com.obvevex.ostp.clientserver.order.TradeType;
import com.syvaren.dictionary.util.ExchangeLicsym;
import com.syvaren.dictionary.util.GLContract;
import com.syvaren.dictionary.util.MarketLicsym;
import com.syvaren.dictionary.util.ObvevexExchange;

import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class BackEndData
{
    /** The data file beside this class, from the project's root. */
    static final String FILE = "stubs/standin/backend/backend-data.json";

    String firm;
    Map<String, Object> trader;
    Map<String, String> userSettings;
    List<Map<String, Object>> caredForTraders;
    List<Map<String, Object>> clients;
    List<Map<String, Object>> accounts;
    List<Map<String, Object>> accountTypes;
    List<Map<String, Object>> traderLimits;
    List<Map<String, Object>> currencies;
    List<TickTable> tickTables;
    List<Exchange> exchanges;
    List<CareOrder> careOrders;

    /** Every contract of the data, in the order listed, with its instrument. */
    final transient Map<GLContract, Listed> contracts = new LinkedHashMap<GLContract, Listed>();

    static final class TickTable
    {
        int id;
        List<TickItem> items;
    }

    static final class TickItem
    {
        BigDecimal threshold;
        BigDecimal tickSize;
    }

    static final class Exchange
    {
        String exchange;
        String country;
        List<Instrument> instruments;

        ObvevexExchange get()
        {
            return ObvevexExchange.fromDbName(this.exchange);
        }
    }

    static final class Instrument
    {
        String code;
        String description;
        String currency;
        double lotSize;
        double tickValue;
        int decimals;
        int tickTable;
        double referencePrice;
        List<String> maturities;
        List<String> calendarSpread;
        List<String> carrySpread;
    }

    /**
     * An order a sales trader has given a trader to care for (a parent order), in the order book
     * from the start: its contract (mnemonic), side (B or S), lots, limit price, account and
     * workflow status (the code the order manager reports in field 71, e.g. 4 dealing).
     */
    static final class CareOrder
    {
        String trader;
        String sales;
        String contract;
        String side;
        int lots;
        double price;
        String account;
        int workflow;
    }

    /** A contract with the instrument and exchange it is listed under. */
    static final class Listed
    {
        final Exchange exchange;
        final Instrument instrument;
        final GLContractInfo info;

        Listed(final Exchange exchange, final Instrument instrument, final GLContractInfo info)
        {
            this.exchange = exchange;
            this.instrument = instrument;
            this.info = info;
        }
    }

    static BackEndData load(final Path file) throws Exception
    {
        try (Reader in = Files.newBufferedReader(file, StandardCharsets.UTF_8))
        {
            final BackEndData data = new Gson().fromJson(in, BackEndData.class);
            data.buildContracts();
            return data;
        }
    }

    /**
     * One future per maturity (glid exchange.0.FUTURE.0, mnemonic code + month code + year, e.g.
     * FESXH27; on the LME, prompt dates: code + S + month code + year + day, e.g. CASH2717) and one
     * calendar spread and one carry (glid exchange.0.STRATEGY.0, buying the front leg and selling
     * the back leg) where the instrument names them.
     */
    private void buildContracts()
    {
        for (final Exchange exchange : this.exchanges)
        {
            for (final Instrument instrument : exchange.instruments)
            {
                final Map<String, GLContractInfo> outrights = new LinkedHashMap<String, GLContractInfo>();
                for (final String maturity : instrument.maturities)
                {
                    final GLContractInfo info = builder(exchange, instrument, MarketLicsym.FUTURE, maturity, mnemo(exchange, instrument, maturity))
                            .withTradeType(TradeType.TT_NONE).build();
                    outrights.put(maturity, info);
                    this.contracts.put(info.getGlContract(), new Listed(exchange, instrument, info));
                }
                spread(exchange, instrument, outrights, instrument.calendarSpread, TradeType.TT_CALENDAR);
                spread(exchange, instrument, outrights, instrument.carrySpread, TradeType.TT_CARRY);
            }
        }
    }

    /** The spread of that type between the two maturities, when named (mnemonic front + "-" + back's maturity, e.g. FESXH27-M27). */
    private void spread(final Exchange exchange, final Instrument instrument, final Map<String, GLContractInfo> outrights,
            final List<String> maturities, final TradeType type)
    {
        if (maturities != null)
        {
            final GLContractInfo front = outrights.get(maturities.get(0));
            final GLContractInfo back = outrights.get(maturities.get(1));
            final String mnemo = front.getGlContract().getMnemo() + "-" + back.getGlContract().getMnemo().substring(instrument.code.length());
            final GLContract spread = glContract(exchange, MarketLicsym.STRATEGY, instrument, mnemo);
            final GLContractInfo info = builder(exchange, instrument, MarketLicsym.STRATEGY, maturities.get(0), mnemo)
                    .withTradeType(type).withStrategyName(type.getCode())
                    .withLegs(new GLContractInfoLeg[] { leg(spread, front, BuySell.BS_BUY, 1), leg(spread, back, BuySell.BS_SELL, 2) })
                    .build();
            this.contracts.put(info.getGlContract(), new Listed(exchange, instrument, info));
        }
    }

    /** The legs of a strategy, for a copy of it under another contract; null for none. */
    static GLContractInfoLeg[] legs(final GLContract parent, final GLContractInfoLeg[] legs)
    {
        if (legs == null)
        {
            return null;
        }
        final GLContractInfoLeg[] copies = new GLContractInfoLeg[legs.length];
        for (int i = 0; i < legs.length; i++)
        {
            copies[i] = new GLContractInfoLegBuilder().withParentGLContract(parent).withGlContract(legs[i].getGlContract())
                    .withBuySell(legs[i].getBuySell()).withRatio(legs[i].getRatioInt()).withLegNumber(legs[i].getLegNumber())
                    .withQuantityDivisor(legs[i].getQuantityDivisor()).build();
        }
        return copies;
    }

    private static GLContractInfoLeg leg(final GLContract parent, final GLContractInfo leg, final BuySell side, final int number)
    {
        return new GLContractInfoLegBuilder().withParentGLContract(parent).withGlContract(leg.getGlContract()).withBuySell(side)
                .withRatio(1).withLegNumber(number).withQuantityDivisor(1).build();
    }

    private GLContractInfoBuilder builder(final Exchange exchange, final Instrument instrument, final MarketLicsym market,
            final String maturity, final String mnemo)
    {
        final Timestamp expiry = Timestamp.valueOf(maturity + " 00:00:00");
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(expiry);
        final int year = calendar.get(Calendar.YEAR);
        final int month = calendar.get(Calendar.MONTH) + 1;
        return new GLContractInfoBuilder().withContract(glContract(exchange, market, instrument, mnemo))
                .withLicsym(exchange.get().getExchangeLicsym()).withExchange(exchange.get()).withCountry(exchange.country)
                .withExchangeCode(exchange.get().getDbName()).withExpiryDate(expiry)
                .withMaturity(year + String.valueOf(GLContractInfo.getCodeFromMonth(month)))
                .withMaturityYear(year).withMaturityMonth(month).withMaturityDay(calendar.get(Calendar.DAY_OF_MONTH))
                .withLotSize(instrument.lotSize).withTickSize(tickSize(instrument.tickTable, BigDecimal.valueOf(instrument.referencePrice)))
                .withTickSizeId(Integer.valueOf(instrument.tickTable)).withTradeCurrency(instrument.currency)
                .withLocalCode(mnemo).withStockName(instrument.description).withTickValue(instrument.tickValue)
                .withNDecimal(instrument.decimals).withInstrumentDescription(instrument.description)
                .withInstrumentCode(instrument.code).withSettlementPrice(instrument.referencePrice)
                // every instrument of the data is a future (contract type F)
                .withCharacterCode('F');
    }

    private static GLContract glContract(final Exchange exchange, final MarketLicsym market, final Instrument instrument, final String mnemo)
    {
        final ExchangeLicsym licsym = exchange.get().getExchangeLicsym();
        return GLContract.parseGLContract(new int[] { licsym.getValue(), 0, market.getValue(), 0 }, mnemo);
    }

    private static String mnemo(final Exchange exchange, final Instrument instrument, final String maturity)
    {
        final int month = Integer.parseInt(maturity.substring(5, 7));
        return exchange.get() == ObvevexExchange.LME
                ? instrument.code + "S" + GLContractInfo.getCodeFromMonth(month) + maturity.substring(2, 4) + maturity.substring(8, 10)
                : instrument.code + GLContractInfo.getCodeFromMonth(month) + maturity.substring(2, 4);
    }

    /** The tick of the table at the price: that of the highest threshold not above it. */
    BigDecimal tickSize(final int table, final BigDecimal price)
    {
        BigDecimal tick = null;
        for (final TickItem item : tickTable(table).items)
        {
            if (tick == null || item.threshold.compareTo(price) <= 0)
            {
                tick = item.tickSize;
            }
        }
        return tick;
    }

    TickTable tickTable(final int id)
    {
        for (final TickTable table : this.tickTables)
        {
            if (table.id == id)
            {
                return table;
            }
        }
        throw new IllegalArgumentException("no tick-size table " + id);
    }

    Exchange exchange(final ObvevexExchange exchange)
    {
        for (final Exchange listed : this.exchanges)
        {
            if (listed.get() == exchange)
            {
                return listed;
            }
        }
        return null;
    }

    Instrument instrument(final ObvevexExchange exchange, final String code)
    {
        final Exchange listed = exchange(exchange);
        if (listed != null)
        {
            for (final Instrument instrument : listed.instruments)
            {
                if (instrument.code.equals(code))
                {
                    return instrument;
                }
            }
        }
        return null;
    }

    /**
     * The contracts listed on the exchange (its licensed symbol; every exchange when null) of the
     * instrument (every one when null).
     */
    List<Listed> listed(final ObvevexExchange exchange, final String instrument)
    {
        final List<Listed> found = new ArrayList<Listed>();
        for (final Listed listed : this.contracts.values())
        {
            if ((exchange == null || listed.info.getExchangeLicsym() == exchange.getExchangeLicsym())
                    && (instrument == null || instrument.equals(listed.info.getInstrumentCode())))
            {
                found.add(listed);
            }
        }
        return found;
    }
}
