/*
 * Holds one inbound ExchangeMapper per ExchangeLicsym and routes decoded V5 messages to the right
 * one. The constructor fills the map for every licsym: UdiMapper for UDI, ValidityOverrideMapper
 * for CME and ECBOT, and SleMessageMapper for the rest. findMapper reads the licsym from a
 * message's first field record, and mapMessage applies a caller's function to the mapper it finds.
 */
package app.ui;

import com.syvaren.dictionary.util.ExchangeLicsym;
import com.syvaren.ostp.ordermanager.fix.impl.sle.V5DecodedMessage;
import com.caldalix.sclib.codec.Record;

import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class MapperRegistry {

  private static final Logger logger = LoggerFactory.getLogger(MapperRegistry.class);

  private final Map<ExchangeLicsym, ExchangeMapper> mappers;

  {
    mappers = new EnumKeyedMap(ExchangeLicsym.class, ExchangeMapper.class);
  }

  public MapperRegistry() {
    for (final ExchangeLicsym exchange : ExchangeLicsym.values()) {
      final ExchangeMapper mapper;
      switch (exchange) {
        case UDI:
          mapper = new UdiMapper(exchange);
          break;
        case CME:
        case ECBOT:
          mapper = new ValidityOverrideMapper(exchange);
          break;
        default:
          mapper = new SleMessageMapper(exchange);
          break;
      }
      // A non-null previous entry means the licsym was registered twice, which construction treats
      // as fatal.
      if (registerMapper(exchange, mapper) != null) {
        throw new IllegalArgumentException("multiple mappers for exchange: " + exchange);
      }
    }
    for (final ExchangeLicsym exchange : ExchangeLicsym.values()) {
      if (!mappers.containsKey(exchange)) {
        throw new IllegalArgumentException("no mapper set for exchange: " + exchange);
      }
    }
  }

  private ExchangeMapper registerMapper(ExchangeLicsym exchange, ExchangeMapper mapper) {
    AppUtils.requireNonNull(exchange);
    final ExchangeMapper previous;
    // The mapper is stored before its own licsym is compared, so a mismatch throws with the bad
    // entry already in the map; the exception still aborts construction.
    previous = mappers.put(exchange, mapper);
    if (mapper.getExchange() != exchange) {
      throw new IllegalArgumentException("invalid exchange mapping: " + exchange);
    }
    return previous;
  }

  public final Optional<ExchangeMapper> findMapper(V5DecodedMessage message) {
    try {
      final Record firstField;
      final ExchangeLicsym exchange;
      final ExchangeMapper mapper;

      firstField = message.getFirstField();
      exchange = AppUtils.readExchangeLicsym(firstField);
      mapper = getMapper(exchange);
      return Optional.of(mapper);
    } catch (Exception e) {
      logger.error(SleMessageDump.dumpAll("failed get mapper using message: ", new V5DecodedMessage[]{message}), e);
      return Optional.empty();
    }
  }

  public final ExchangeMapper getMapper(ExchangeLicsym exchange) {
    AppUtils.requireNonNull(exchange);
    final ExchangeMapper mapper;
    if ((mapper = mappers.get(exchange)) == null) {
      throw new IllegalArgumentException("Exchange not supported: " + exchange);
    }
    return mapper;
  }

  public final <T> Optional<T> mapMessage(Function<ExchangeMapper, T> func, V5DecodedMessage message) {
    final Optional<ExchangeMapper> optional;
    // Exceptions from func are not caught, since it runs outside findMapper's try block. A null
    // result from func becomes an empty Optional.
    return (optional = findMapper(message)).map(func::apply);
  }

}
