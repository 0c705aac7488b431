package app.ui;

import io.netty.channel.Channel;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelPipeline;
import io.netty.handler.ssl.SslHandler;

import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;

/**
 * Base initializer that optionally puts TLS first in every new channel pipeline.
 */
public abstract class SslChannelInitializer extends ChannelInitializer {
  private final boolean ssl;

  /**
   * Static and shared: each initChannel overwrites it, so it holds only the most recent channel's
   * pipeline; only ShutdownTask reads it, each channel's handlers go to its own pipeline.
   */
  protected static ChannelPipeline pipeline;

  public SslChannelInitializer(boolean ssl) {
    this.ssl = ssl;
  }

  @Override
  protected void initChannel(Channel ch)
      throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException,
      UnrecoverableKeyException {

    pipeline = ch.pipeline();

    if (ssl) {
      // Always server mode; the handler is added before subclasses append their own handlers.
      SslHandler handler = SslHandlers.createHandler(false);
      ch.pipeline().addLast("ssl", handler);
    }
  }
}
