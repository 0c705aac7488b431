package app.ui;

import com.syvaren.service2.descriptor.price.clientserver.DepthFixed;
import com.obvevex.ostp.clientserver.password.PasswordException;
import com.obvevex.ostp.configuration.ConfigManager;
import com.obvevex.ostp.configuration.Configuration2;

import io.netty.channel.ChannelInitializer;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Service that keeps the client sessions and creates channel initializers.
 */
@Singleton
public class ServerService implements SessionSource, Activatable
{
    private DepthFixed depthFixed;
    private volatile Double tickSize;
    private volatile String symbol;
    private volatile int decimalPlaces;
    private volatile int maxSessions;
    private volatile Double lowerLimit;
    private volatile String label;
    private volatile int retryCount;
    private volatile int pollInterval;
    private volatile Double upperLimit;
    private volatile String prefix;
    private volatile Double closeLimit;
    private volatile String suffix;
    private volatile Double bidPrice;
    private volatile Double askPrice;
    private volatile String description;
    private volatile long startTime;
    private volatile boolean enabled;
    private volatile int batchSize;
    private volatile Double midPrice;
    private volatile String currency;
    private volatile Double spread;
    private volatile Double factor;
    private volatile String exchange;
    private volatile Double strikePrice;
    private volatile Double targetPrice;
    private volatile Double stopPrice;
    private volatile int sequence;
    private volatile Double marketPrice;
    private volatile int quantity;
    private volatile String venue;
    private volatile String tradeType;
    private volatile Double lastPrice;
    private volatile Double closePrice;
    private volatile int timeoutMillis;
    private volatile String userId;
    private volatile String token;
    private volatile boolean locked;
    private volatile boolean debugMode;
    private volatile int level;
    private volatile String mode;

    private volatile Double highPrice;
    private volatile Double lowPrice;
    // The gateway's listeners (createInitializer) only: a back-end service's injector binds none
    // of these, and they stay unset there.
    @com.google.inject.Inject(optional = true) private ServicePublicKeyResolver tlsParams;
    @com.google.inject.Inject(optional = true) private FileServiceManager certificateStore;
    @com.google.inject.Inject(optional = true) private ChannelRegistry2 eventLoops;
    @com.google.inject.Inject(optional = true) private SessionManagerApi serverContext;
    @com.google.inject.Inject(optional = true) private StatusPage sslConfig;
    @Inject private StatusMonitor statusMonitor;
    @Inject private ServerService peer;
    private Map sessionsByName = new HashMap();
    private Map sessionsById = new HashMap();
    private ReadWriteLock sessionLock = new ReentrantReadWriteLock();
    private AtomicBoolean started = new AtomicBoolean();
    private AtomicBoolean stopped = new AtomicBoolean();
    private PublicKeyInfo cipherConfig;
    private PrivateKey privateKey;
    private PasswordException.Type passwordType;
    private Object passwordData;


    /**
     * Makes the key pair clients encrypt their credentials with: the public half is published (in
     * the init data, and by a service in its INIT_SERVICE frame) at every start, the private half
     * never leaves this process.
     */
    ServerService() throws NoSuchAlgorithmException
    {
        final KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        final KeyPair keys = generator.generateKeyPair();
        this.privateKey = keys.getPrivate();
        this.cipherConfig = new PublicKeyInfo("RSA/ECB/OAEPWithSHA-256AndMGF1Padding", keys.getPublic());
    }


    /**
     * Creates the channel initializer for the given protocol.
     * @param protocol  protocol
     * @return channel initializer
     */
    public final ChannelInitializer createInitializer(final ServicePort2 protocol)
    {
        final Configuration2 conf = ConfigManager.getConfiguration();
        // Default is 64 KiB, 1024 * 64 = 65536 bytes; it is read on every call, so a configuration
        // change applies to the next initializer created.
        final int maxContentLength = conf.getValue(Integer.class, "HttpChunkAggregator.maxContentLength", 1024 * 64);
        // The same setting feeds the bandwidth monitor flag in every initializer.
        final boolean inactive = conf.getValue(boolean.class, "BandwidthMonitorEnabled", true);

        switch (protocol)
        {
            // A default placed first is still taken only when no case matches.
            default:
                throw new IllegalArgumentException("unknown protocol: " + protocol);

            case TCPS:
                return new TcpsInitializer(protocol.isSecure(), inactive, eventLoops, serverContext);

            case HTTP:
                // Plain HTTP gets no content limit or TLS material; its pipeline only redirects.
                return new HttpInitializer(inactive, eventLoops, serverContext);

            case HTTPS:
                return new HttpsInitializer(protocol.isSecure(),
                        maxContentLength, inactive, eventLoops, serverContext, sslConfig, certificateStore, tlsParams);
        }
    }


    /**
     * Returns the depthFixed.
     * @return the depthFixed
     */
    public DepthFixed getDepthFixed()
    {
        return depthFixed;
    }


    /**
     * Returns the tickSize.
     * @return the tickSize
     */
    public Double getTickSize()
    {
        return tickSize;
    }


    /**
     * Returns the symbol.
     * @return the symbol
     */
    public String getSymbol()
    {
        return symbol;
    }


    /**
     * Returns the decimalPlaces.
     * @return the decimalPlaces
     */
    public int getDecimalPlaces()
    {
        return decimalPlaces;
    }


    /**
     * Returns the maxSessions.
     * @return the maxSessions
     */
    public int getMaxSessions()
    {
        return maxSessions;
    }


    /**
     * Returns the lowerLimit.
     * @return the lowerLimit
     */
    public Double getLowerLimit()
    {
        return lowerLimit;
    }


    /**
     * Returns the label.
     * @return the label
     */
    public String getLabel()
    {
        return label;
    }


    /**
     * Returns the retryCount.
     * @return the retryCount
     */
    public int getRetryCount()
    {
        return retryCount;
    }


    /**
     * Returns the pollInterval.
     * @return the pollInterval
     */
    public int getPollInterval()
    {
        return pollInterval;
    }


    /**
     * Returns the upperLimit.
     * @return the upperLimit
     */
    public Double getUpperLimit()
    {
        return upperLimit;
    }


    /**
     * Returns the prefix.
     * @return the prefix
     */
    public String getPrefix()
    {
        return prefix;
    }


    /**
     * Returns the closeLimit.
     * @return the closeLimit
     */
    public Double getCloseLimit()
    {
        return closeLimit;
    }


    /**
     * Returns the suffix.
     * @return the suffix
     */
    public String getSuffix()
    {
        return suffix;
    }


    /**
     * Returns the bidPrice.
     * @return the bidPrice
     */
    public Double getBidPrice()
    {
        return bidPrice;
    }


    /**
     * Returns the askPrice.
     * @return the askPrice
     */
    public Double getAskPrice()
    {
        return askPrice;
    }


    /**
     * Returns the description.
     * @return the description
     */
    public String getDescription()
    {
        return description;
    }


    /**
     * Returns the startTime.
     * @return the startTime
     */
    public long getStartTime()
    {
        return startTime;
    }


    /**
     * Returns the enabled.
     * @return the enabled
     */
    public boolean isEnabled()
    {
        return enabled;
    }


    /**
     * Returns the batchSize.
     * @return the batchSize
     */
    public int getBatchSize()
    {
        return batchSize;
    }


    /**
     * Returns the midPrice.
     * @return the midPrice
     */
    public Double getMidPrice()
    {
        return midPrice;
    }


    /**
     * Returns the currency.
     * @return the currency
     */
    public String getCurrency()
    {
        return currency;
    }


    /**
     * Returns the spread.
     * @return the spread
     */
    public Double getSpread()
    {
        return spread;
    }


    /**
     * Returns the factor.
     * @return the factor
     */
    public Double getFactor()
    {
        return factor;
    }


    /**
     * Returns the exchange.
     * @return the exchange
     */
    public String getExchange()
    {
        return exchange;
    }


    /**
     * Returns the strikePrice.
     * @return the strikePrice
     */
    public Double getStrikePrice()
    {
        return strikePrice;
    }


    /**
     * Returns the targetPrice.
     * @return the targetPrice
     */
    public Double getTargetPrice()
    {
        return targetPrice;
    }


    /**
     * Returns the stopPrice.
     * @return the stopPrice
     */
    public Double getStopPrice()
    {
        return stopPrice;
    }


    /**
     * Returns the sequence.
     * @return the sequence
     */
    public int getSequence()
    {
        return sequence;
    }


    /**
     * Returns the marketPrice.
     * @return the marketPrice
     */
    public Double getMarketPrice()
    {
        return marketPrice;
    }


    /**
     * Returns the quantity.
     * @return the quantity
     */
    public int getQuantity()
    {
        return quantity;
    }


    /**
     * Returns the venue.
     * @return the venue
     */
    public String getVenue()
    {
        return venue;
    }


    /**
     * Returns the tradeType.
     * @return the tradeType
     */
    public String getTradeType()
    {
        return tradeType;
    }


    /**
     * Returns the lastPrice.
     * @return the lastPrice
     */
    public Double getLastPrice()
    {
        return lastPrice;
    }


    /**
     * Returns the closePrice.
     * @return the closePrice
     */
    public Double getClosePrice()
    {
        return closePrice;
    }


    /**
     * Returns the timeoutMillis.
     * @return the timeoutMillis
     */
    public int getTimeoutMillis()
    {
        return timeoutMillis;
    }


    /**
     * Returns the userId.
     * @return the userId
     */
    public String getUserId()
    {
        return userId;
    }


    /**
     * Returns the token.
     * @return the token
     */
    public String getToken()
    {
        return token;
    }


    /**
     * Returns the locked.
     * @return the locked
     */
    public boolean isLocked()
    {
        return locked;
    }


    /**
     * Returns the debugMode.
     * @return the debugMode
     */
    public boolean isDebugMode()
    {
        return debugMode;
    }


    /**
     * Returns the level.
     * @return the level
     */
    public int getLevel()
    {
        return level;
    }


    /**
     * Returns the mode.
     * @return the mode
     */
    public String getMode()
    {
        return mode;
    }


    /**
     * Returns the highPrice.
     * @return the highPrice
     */
    public Double getHighPrice()
    {
        return highPrice;
    }


    /**
     * Returns the lowPrice.
     * @return the lowPrice
     */
    public Double getLowPrice()
    {
        return lowPrice;
    }


    /**
     * Marks the service as started.
     */
    public void start()
    {
        // getAndSet makes the check and the change a single step, so of two concurrent callers
        // only one succeeds.
        AppUtils.requireTrueWithMessage(!started.getAndSet(true), "service is already started");

        
    }


    /**
     * Marks the service as stopped.
     */
    public void stop()
    {
        // Stopping is allowed without starting first, and neither flag is ever reset, so the
        // service cannot be restarted.
        AppUtils.requireTrueWithMessage(!stopped.getAndSet(true), "service is already stopped");

        
    }


    /**
     * @return whether the service has been started
     */
    public boolean isStarted()
    {
        return this.started.get();
    }


    /**
     * @return whether the service has been stopped
     */
    public boolean isStopped()
    {
        return this.stopped.get();
    }


    /**
     * Active while running.
     */
    @Override
    public boolean isActive()
    {
        return isRunning();
    }


    /**
     * Sessions are checked by this service itself: its password type and data.
     */
    @Override
    public ServerService getDelegate()
    {
        return this;
    }


    /**
     * @return whether the service is started and not yet stopped
     */
    public boolean isRunning()
    {
        // Running means started and not yet stopped; after stop this stays false for good.
        return ((isStarted()) && (!isStopped()));
    }


    /**
     * Registers a session and logs the current sessions.
     * @param session   session to register
     */
    public void addSession(final SessionHandle session)
    {
        final Lock lock = this.sessionLock.writeLock();
        lock.lock();
        try
        {
            // Both keys are checked before anything is written, so a duplicate leaves both maps
            // unchanged rather than half updated.
            AppUtils.requireTrue(!this.sessionsByName.containsKey(session.getSessionId()));
            AppUtils.requireTrue(!this.sessionsById.containsKey(session.getSessionNo()));
            this.sessionsByName.put(session.getSessionId(), session);
            this.sessionsById.put(session.getSessionNo(), session);
        }
        finally
        {
            lock.unlock();
        }

        // Logging happens after the lock is released because the peer reads sessions back through
        // getSessions, which takes the read lock.
        this.peer.logAllSessions(this);
    }


    /**
     * Unregisters a session and logs the current sessions.
     * @param session   session to unregister
     * @return whether the session was registered
     */
    public boolean removeSession(final SessionHandle session)
    {
        final Lock lock = this.sessionLock.writeLock();
        lock.lock();
        final boolean removed;
        try
        {
            removed = this.sessionsByName.remove(session.getSessionId()) != null;
            this.sessionsById.remove(session.getSessionNo());
        }
        finally
        {
            lock.unlock();
        }

        this.peer.logAllSessions(this);
        return removed;
    }


    /**
     * @param number    session number
     * @return the session, or null if there is none
     */
    public SessionHandle findSessionById(final Integer number)
    {
        // A null number returns null without touching the lock or the map.
        if (number == null)
            return null;

        final Lock lock = this.sessionLock.readLock();
        lock.lock();
        try
        {
            return (SessionHandle)this.sessionsById.get(number);
        }
        finally
        {
            lock.unlock();
        }
    }


    /**
     * @param id    session id
     * @return the session, or null if there is none
     */
    public SessionHandle findSessionByName(final String id)
    {
        final Lock lock = this.sessionLock.readLock();
        lock.lock();
        try
        {
            return (SessionHandle)this.sessionsByName.get(id);
        }
        finally
        {
            lock.unlock();
        }
    }


    /**
     * @return all registered sessions
     */
    @Override
    @SuppressWarnings("unchecked")
    public SessionHandle[] getSessions()
    {
        final Lock lock = this.sessionLock.readLock();
        lock.lock();
        try
        {
            final Collection<SessionHandle> col = this.sessionsByName.values();

            // The array is a snapshot; sessions added or removed later do not change it.
            return col.toArray(new SessionHandle[col.size()]);
        }
        finally
        {
            lock.unlock();
        }
    }


    /**
     * @return a random session id not yet in use
     */
    public String generateSessionId()
    {
        // Only a read lock is held, so two callers can get the same unused id; addSession then
        // rejects the second one.
        final Lock lock = this.sessionLock.readLock();
        lock.lock();

        try
        {
            do
            {
                // The loop repeats until an unused id is found; with 64-bit random values a repeat
                // is very rare.
                final SecureRandom random = SecureRandomProvider.getInstance().getSecureRandom();
                final long rnd = random.nextLong();
                final String encoded = BaseEncoder.BASE62.encode(rnd);
                AppUtils.requireVisibleText(encoded);
                // Short encodings are padded to at least 4 characters, for example "a" becomes
                // "a000".
                final String padded = Strings.padRight(encoded, 4, '0');
                if (!this.sessionsByName.containsKey(padded))
                    return padded;
            }
            while (true);
        }
        finally
        {
            lock.unlock();
        }
    }


    /**
     * @return the password type
     */
    public PasswordException.Type getPasswordType()
    {
        return this.passwordType;
    }


    /**
     * @return the password data
     */
    public Object getPasswordData()
    {
        return this.passwordData;
    }


    /**
     * Logs the sessions of the given registry.
     * @param client    session registry
     */
    public void findSessionFor(final SessionRegistry client)
    {
        logSessions(client.getUsernames());
    }


    /**
     * @param source
     */
    public void logAllSessions(final SessionSource source)
    {
        final SessionHandle[] sessions = source.getSessions();
        final String[] results = new String[sessions.length];

        for (int i = 0; i < sessions.length; i++)
        {
            final SessionConfig info = sessions[i].getHandshakeInfo();
            // Each entry is "username/hostname"; a session with no handshake info makes this fail.
            results[i] = info.getUsername() + "/" + info.getHostName();
        }

        logSessions(results);
    }


    /**
     * @param results
     */
    private void logSessions(final String[] results)
    {
        // The array passed in is sorted in place, so the caller's array order changes.
        Arrays.sort(results);
        // The status line reads like "[2] - [a/h1, b/h2]".
        this.statusMonitor.updateStatus("VS", "Sessions", "[" + Values.arrayLength(results) + "] - " + Arrays.toString(results));
    }


    /**
     * @return the cipher configuration
     */
    public PublicKeyInfo getCipherConfig()
    {
        return this.cipherConfig;
    }


    /**
     * Decrypts a Base64 encoded value to a string.
     * @param password  Base64 encoded encrypted value
     * @return decrypted text
     * @throws BadPaddingException 
     * @throws IllegalBlockSizeException 
     * @throws NoSuchPaddingException 
     * @throws NoSuchAlgorithmException 
     * @throws InvalidKeyException 
     */
    public String decryptString(final String password) throws InvalidKeyException, NoSuchAlgorithmException,
                BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
    {
        final byte[] decrypted = decryptBase64(password);
        return new String(decrypted, StandardCharsets.UTF_8);
    }


    /**
     * Decrypts a Base64 encoded value.
     * @param password  Base64 encoded encrypted value
     * @return decrypted bytes
     * @throws NoSuchPaddingException 
     * @throws IllegalBlockSizeException 
     * @throws BadPaddingException 
     * @throws NoSuchAlgorithmException 
     * @throws InvalidKeyException 
     */
    public byte[] decryptBase64(final String password) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
                IllegalBlockSizeException, NoSuchPaddingException
    {
        // The input must be ASCII Base64; a null password fails here.
        final byte[] bytes = Base64Codec.decode(password.getBytes(StandardCharsets.US_ASCII));
        return decrypt(bytes);
    }


    /**
     * Decrypts with the private key.
     * @param bytes     encrypted bytes
     * @return decrypted bytes
     * @throws NoSuchPaddingException 
     * @throws BadPaddingException 
     * @throws IllegalBlockSizeException 
     * @throws NoSuchAlgorithmException 
     * @throws InvalidKeyException 
     */
    public byte[] decrypt(final byte[] bytes) throws InvalidKeyException, NoSuchAlgorithmException, IllegalBlockSizeException,
                BadPaddingException, NoSuchPaddingException
    {
        // A new cipher is made on each call because Cipher instances are not thread-safe.
        final Cipher cipher = Cipher.getInstance(this.cipherConfig.getTransformation());
        cipher.init(Cipher.DECRYPT_MODE, this.privateKey);
        return cipher.doFinal(bytes);
    }
}
