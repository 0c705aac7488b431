package com.caldalix.valdilator.rpc;

import app.ui.AppUtils;
import app.ui.ClientSession;
import app.ui.ClientSessionFactory;
import app.ui.ConnectionState2;
import app.ui.DisconnectInfo;
import app.ui.Inequality;
import app.ui.InequalityValidator;
import app.ui.LogSanitizer;
import app.ui.SessionConfig;
import app.ui.SessionStatusListener;
import app.ui.Stopwatch;
import com.obvevex.ostp.configuration.Configuration2;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Transport(tm) based on a `ClientSession`.
 */
public final class SessionTransport implements Transport {

  final Logger log;
  final ClientSession connection;

  RpcCallbacks listener;


  /**
   * Create a transport(tm) based on a `ClientSession`.
   *
   * @param info Connection info.
   * @param config Client-server configuration.
   * @param iface RPC interface.
   * @param statusListener Connection status listener, optional.
   *
   * @throws Exception If the initial connection fails to be created.
   */
  public SessionTransport(final SessionConfig info, final Configuration2 config, final Class iface, final SessionStatusListener statusListener) throws Exception {
    super();

    AppUtils.requireNonNull(info);
    AppUtils.requireNonNull(config);
    AppUtils.requireNonNull(iface);

    final Stopwatch stopwatch = new Stopwatch().start();

    final String id = info.getHostName();
    // Logger name prefixes the host name so each connection's log lines are separable.
    this.log = LoggerFactory.getLogger(id + "-" + SessionTransport.class);

    // create the connection
    final CountDownLatch latch = new CountDownLatch(1);
    final ConnectionStatusHandler statusHandler = new ConnectionStatusHandler(this, latch, statusListener, info);

    final long loginTimeoutMillis = config.getValue(Long.class, new InequalityValidator(Inequality.GREATER_OR_EQUALS, 20000L),
        "LoginTimeoutMillis", 60000L);

    connection = ClientSessionFactory.createSession(config, statusHandler, info);
    // The status handler may count down the latch during or after start.
    connection.startAsync();

    // wait for logical connection (or timeout)
    latch.await(loginTimeoutMillis, TimeUnit.MILLISECONDS);

    // check for errors
    final DisconnectInfo disconnection = connection.getDisconnection();
    // Checked before state, so a refused login reports its disconnect reason rather than a generic
    // timeout.
    if (disconnection != null) {
      connection.disconnect();
      throw new Exception(id + " - disconnected: " + disconnection.getReason() + " (" + stopwatch.stop().formatElapsed() + ")");
    }

    // check for logical connection
    if (connection.getState() != ConnectionState2.LOGICAL_CONNECTED) {
      connection.disconnect();
      throw new Exception(id + " - not logically connected within timeout (" + loginTimeoutMillis + "): " + stopwatch.stop().formatElapsed());
    }

    log.info(LogSanitizer.sanitizeString(id) + " - connected within timeout: " + stopwatch.stop().formatElapsed());
  }


  /** {@inheritDoc} */
  @Override
  public void send(final byte[] requestBytes) throws IOException, InterruptedException {
    connection.send(requestBytes);
  }


  /** {@inheritDoc} */
  @Override
  public void setListener(final RpcCallbacks listener) {
    this.listener = listener;
  }


  /** {@inheritDoc} */
  @Override
  public void stop() {
    connection.disconnect();
  }
}
