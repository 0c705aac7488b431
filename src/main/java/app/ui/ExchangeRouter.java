/*
 * Builds one order message mapper per exchange value at construction and hands them out by
 * exchange. A configuration flag, read once and cached in a map shared by all routers, chooses the
 * mapper. Standalone exchanges get the generic licsym builder, and the others get an
 * exchange-specific mapper. After building, the constructor verifies that each mapper reports its
 * own exchange, that none is registered twice and that none is missing.
 */
package app.ui;

import com.syvaren.dictionary.util.ExchangeLicsym;
import com.obvevex.ostp.configuration.Configuration2;
import com.obvevex.ostp.configuration.ConfigManager;

import java.util.Map;

public final class ExchangeRouter
{
    
    /**
     * Per-router table from exchange to mapper. It is written only by the constructor and only
     * read afterwards.
     */
    private final Map mappers = new EnumKeyedMap(ExchangeLicsym.class, OrderMessageMapper.class);
    
    /**
     * Static cache of standalone flags keyed by exchange. It is shared by every router and
     * accessed only inside the synchronized isStandalone.
     */
    private static final Map standaloneFlags = new EnumKeyedMap(ExchangeLicsym.class, Boolean.class);
    
    
    public ExchangeRouter(SessionContext context) throws Exception
    {
        
        super();
        AppUtils.requireNonNull(context);
        
        ExchangeLicsym[] licsymArray = ExchangeLicsym.values();
        
        for (int i = 0, licsymArrayLength = licsymArray.length; i < licsymArrayLength; i++)
        {
            
            ExchangeLicsym licsym = licsymArray[i];
            
            final OrderMessageMapper mapper;
            
            // When the flag is set, the exchange-specific mappers in createMapper are bypassed
            // entirely.
            boolean standalone = isStandalone(licsym);
            
            if (standalone)
            {
                
                mapper = new LicsymOrderBuilder(context, licsym);
                
            }
            else
            {
                
                mapper = createMapper(context, licsym);
                
            }
            
            OrderMessageMapper publicMapper = mapper;
            AppUtils.requireNonNull(licsym);
            // put returns any earlier mapping, which the check below uses to detect a second
            // mapper for the same exchange.
            OrderMessageMapper prevMapper = (OrderMessageMapper)mappers.put(licsym, publicMapper);
            
            // Catches a mapper built for another exchange, for example one reporting CME while
            // being stored under DTB.
            if (publicMapper.getExchange() != licsym)
            {
                
                throw new IllegalArgumentException("invalid exchange mapping: " + licsym);
                
            }
            
            if (prevMapper != null)
            {
                
                throw new IllegalArgumentException("multiple mappers for exchange: " + licsym);
                
            }
            
        }
        
        // A second pass confirms that every enum value ended up with a key before the router can
        // be used.
        ExchangeLicsym[] licsymArray2 = ExchangeLicsym.values();
        for (int i = 0, licsymArrayLength = licsymArray2.length; i < licsymArrayLength; i++)
        {
            
            ExchangeLicsym licsym = licsymArray2[i];
            
            if (!mappers.containsKey(licsym))
            {
                
                throw new Exception("no mapper set for exchange: " + licsym);
                
            }
            
        }
        
    }
    
    
    private static OrderMessageMapper createMapper(SessionContext context, ExchangeLicsym licsym)
    {
        
        OrderMessageMapper mapper;
        
        // NONE gets the unsupported builder. Exchanges without their own case fall to the default,
        // which builds a generic mapper with the exchange value.
        switch (licsym)
        {
            case CME:
                mapper = new CmeMapper(context);
                break;
            case DTB:
                mapper = new DtbMapper(context);
                break;
            case ECBOT:
                mapper = new EcbotMapper(context);
                break;
            case ELAMD:
                mapper = new ElamdMapper(context);
                break;
            case ELBRD:
                mapper = new ElbrdMapper(context);
                break;
            case ELLID:
                mapper = new EllidMapper(context);
                break;
            case ELPAD:
                mapper = new ElpadMapper(context);
                break;
            case LIFUS:
                mapper = new LifusOrderBuilder(context);
                break;
            case LMEE:
                mapper = new LmeeOrderBuilder(context);
                break;
            case NONE:
                mapper = new UnsupportedOrderBuilder(context);
                break;
            case SFE:
                mapper = new SfeOrderBuilder(context);
                break;
            case SGXQT:
                mapper = new SgxqtOrderBuilder(context);
                break;
            case IPE:
                mapper = new IpeMapper(context);
                break;
            case UDI:
                mapper = new UdiComboOrderBuilder(context);
                break;
            default:
                mapper = new OrderMessageMapper(context, licsym);
                break;
        }
        
        return mapper;
        
    }
    
    
    /** the exchange specific setting falls back to the global one; results are cached per exchange */
    private static synchronized boolean isStandalone(ExchangeLicsym licsym)
    {
        
        Boolean open = (Boolean)standaloneFlags.get(licsym);
        
        if (open == null)
        {
            
            Configuration2 config = ConfigManager.getConfiguration();
            
            // The global flag defaults to false and becomes the default for each exchange's own
            // section.
            boolean useStandaloneSLE = config.getOrDefault(boolean.class, "UseStandaloneSLE", false);
            
            Configuration2 marketSpecificConfig = config.getSection(licsym.name());
            
            // Example: globally false but true in the CME section makes CME standalone, while
            // exchanges without the key stay false.
            open = marketSpecificConfig.getOrDefault(boolean.class, "UseStandaloneSLE", useStandaloneSLE);
            
            // The cache is never cleared, so later configuration changes don't affect exchanges
            // already looked up.
            standaloneFlags.put(licsym, open);
            
        }
        
        return open;
        
    }
    
    
    public final OrderDispatcher getMapper(ExchangeLicsym exchange)
    {
        
        OrderMessageMapper mapper = (OrderMessageMapper)mappers.get(exchange);
        
        // A null exchange or one without a mapper is reported as unsupported rather than returning
        // null.
        if (exchange == null || mapper == null)
        {
            
            throw new IllegalArgumentException("Exchange not supported: " + exchange);
            
        }
        
        return mapper;
        
    }
    
}
