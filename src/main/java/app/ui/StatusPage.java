/*
 * Handles status requests: the client's public IP is checked against the AllowIPs setting, then a
 * request with query parameters gets a one-line answer about a single service's connection state,
 * and one without gets a generated report file from the configured directory. Configuration is
 * read once in the static block, and each request's handling time is logged.
 */
package app.ui;

import com.obvevex.ostp.configuration.ConfigManager;
import com.obvevex.ostp.configuration.Configuration2;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.http.HttpRequest;
import io.netty.handler.codec.http.QueryStringDecoder;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Serves the status page, or the connection state of a single service, to
 * allowed IP addresses.
 * 
 */
@Singleton
public final class StatusPage {

   private static final Logger log = LoggerFactory.getLogger(StatusPage.class);
   public static final String statusPath;
   /**
    * Empty by default, which lets no IP through; the single entry "ALL" lets every IP through.
    */
   private static final Set allowedIps;
   private static final File directory;
   @Inject private ServiceRegistry serviceRegistry;
   @Inject private StatusReportWriter fileResolver; 
   
   static {
      try {
         Configuration2 config = ConfigManager.getInstance().getSection("StatusPage");
         statusPath = config.getValue(String.class, "Path", (Object) "/status");
         directory = new PathValidator().getConfiguredFile(config, "Directory", Optional.of("."), true);
         // AllowIPs defaults to an empty list, Directory to the working directory and Path to
         // "/status".
         allowedIps = new HashSet(Arrays.asList((Object[]) config.getValue(String[].class, "AllowIPs", new String[0])));
      } catch (Exception ex) {
         log.error(ex.getMessage(), ex);
         throw new ExceptionInInitializerError(ex);
      }
   }

   public final void handle(HttpRequest request, Channel channel, QueryStringDecoder decoder, ChannelHandlerContext context) throws IOException {
      Stopwatch timer = new Stopwatch().start();
      InetSocketAddress address = (InetSocketAddress) channel.remoteAddress();
      String publicIp = PublicIpTracker.getInstance().getPublicIp(channel);
      log.info("start - status requested by: " + publicIp + " - " + channel);
      // "ALL" grants access only when it is the sole entry; e.g. ["ALL", X] admits only X.
      if ((allowedIps.size() == 1 && allowedIps.contains("ALL")) || allowedIps.contains(publicIp)) {
         log.info("status page accessed from: " + address);
         if (Values.isNotEmpty(decoder.parameters())) {
            String name;
            String text;
            // getParameter yields a name only for a query with exactly one parameter holding one
            // value; e.g. ?service=A&x=1 yields null and the answer "service name missing".
            if (Values.isNotBlank(name = getParameter("service", decoder))) {
               Service2 service;
               if ((service = this.serviceRegistry.getService(name)) == null) {
                  text = "unknown service";
               } else {
                  text = "connected: " + service.isConnected();
               }
            } else {
               text = "service name missing";
            }
            HttpResponses.sendHtml(context, text);
         } else {
            File file;
            // A null file from the report writer is answered with a retry message instead of a
            // file.
            if ((file = this.fileResolver.generateReport(channel, directory)) == null) {
                HttpResponses.sendHtml(context, "Temporary issue, please try again later.");
           } else {
               log.info("sending status page: " + LogSanitizer.sanitizeString(file.getAbsolutePath()) + " - to " + channel);
               HttpResponses.sendFile(context, channel, request, file);
            }
         }
      } else {
         log.warn("status page access attempted from unauthorized ip: " + publicIp + " - " + channel);
         // Refused callers still get an HTML reply echoing the IP they were seen from.
         HttpResponses.sendHtml(context, "hello: " + publicIp);
      }
      timer.stop();
      log.info("end - status requested by [{}]: {}", timer.formatElapsed(), channel);
   }

   /**
    * Returns null whenever the query has no parameters, more than one parameter name, or the named
    * parameter is absent or has several values.
    */
   public static String getParameter(String name, QueryStringDecoder decoder) {
      String value;
      Map parameters;
      if (Values.isNotEmpty(parameters = decoder.parameters())) {
         if (parameters.size() == 1) {
            List list;
            if (Values.isNotEmpty(list = (List) parameters.get(name)) && list.size() == 1) {
               value = (String) list.get(0);
            } else {
               value = null;
            }
         } else {
            value = null;
         }
      } else {
         value = null;
      }
      return value;
   }
   
}
