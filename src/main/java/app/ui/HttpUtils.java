/*
 * Static helpers around HttpURLConnection. They read a whole response as bytes or as decoded text,
 * turn failures into exceptions whose message names the URL and any server error data, and
 * disconnect quietly. A connectivity check combines them with an HttpConnectionOpener. readBytes
 * declares no checked exceptions but still throws them unchanged.
 */
package app.ui;

import com.google.common.io.ByteStreams;
import com.google.common.io.CharStreams;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URI;

import javax.net.ssl.SSLHandshakeException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class HttpUtils {
   private static final Logger log = LoggerFactory.getLogger(HttpUtils.class);

   private HttpUtils() {
   }

   /**
    * The charset comes from Content-Type, else UTF-8. For example, "text/html; charset=ISO-8859-1"
    * loses its spaces and splits at ';' into "text/html" and "charset=ISO-8859-1", which yields
    * "ISO-8859-1". The match is case-sensitive, and an unknown name throws
    * UnsupportedEncodingException.
    */
   public static String readResponseBody(HttpURLConnection connection) throws UnsupportedEncodingException {
      byte[] bytes = readBytes(connection);
      String contentType = connection.getHeaderField("Content-Type");
      String charsetName = null;
      if(Values.isNotBlank(contentType)) {
         String[] tokens;
         int i = 0;

         for(int size = (tokens = contentType.replace(" ", "").split(";")).length; i < size; ++i) {
            String token;
            if((token = tokens[i]).startsWith("charset=")) {
               // The limit of 2 keeps any further '=' inside the value. A bare "charset=" gives an
               // empty name, which falls back to UTF-8 below.
               charsetName = token.split("=", 2)[1];
               break;
            }
         }
      }

      if(!Values.isNotBlank(charsetName)) {
         charsetName = "UTF-8";
      }

      return bytes == null?null:new String(bytes, charsetName);
   }

   public static byte[] readBytes(HttpURLConnection connection) {
      try {
         // getInputStream throws for response codes of 400 and above as well as for network
         // failures, so both reach the handlers below.
         try (InputStream inputStream = connection.getInputStream()) {
            return ByteStreams.toByteArray(inputStream);
         } catch (ConnectException e) {
            throw new Exception("Connect error: " + connection.getURL(), e);
         } catch (SSLHandshakeException e) {
            throw new Exception("SSL handshake error (maybe invalid ssl certificate): " + connection.getURL(), e);
         } catch (Exception e) {
            // Any other failure builds a message from the URL, an id shared with the logged error
            // body, and the response code.
            StringBuilder sb = new StringBuilder();
            sb.append("Failed to download url: ").append(connection.getURL());

            try (InputStream errorStream = connection.getErrorStream()) {
               if(errorStream != null) {
                  String msg = Values.trimToNull(CharStreams.toString(new InputStreamReader(errorStream)));
                  // The current time in milliseconds pairs the exception message with the separate
                  // log line; the body itself goes only to the log.
                  long msgId = System.currentTimeMillis();
                  if(msg != null) {
                     sb.append(" - msgId: ").append(msgId);
                     log.error("Data returned for msgId: " + msgId + " - msg: " + msg);
                  }

                  // Reached only when an error stream exists, so a plain network failure has no
                  // response code in its message.
                  int responseCode = connection.getResponseCode();
                  sb.append(" - responseCode: ").append(responseCode);
               }
            } catch (Exception errorStreamFailure) {
               // A failure while reading the error data is appended rather than thrown, so the
               // original cause stays attached.
               sb.append(" - msg2: " + errorStreamFailure.getMessage());
            }

            throw new Exception(sb.toString(), e);
         }
      } catch (Throwable t) {
         // Sends every throwable on unchanged, without wrapping, although the method declares no
         // checked exceptions.
         throw rethrowUnchecked(t);
      }
   }

   /**
    * Errors from disconnect are logged, not thrown, so this can run in a finally block.
    */
   public static void disconnectQuietly(HttpURLConnection connection) {
      if(connection != null) {
         try {
            connection.disconnect();
         } catch (Exception e) {
            log.error("failed to close connection", e);
         }
      }

   }

   public static String extractScheme(String value) {
      if(!Values.isNotBlank(value)) {
         return null;
      } else {
         int colon;
         String scheme = (colon = value.indexOf(58)) < 0?value:value.substring(0, colon);
         return scheme.toLowerCase();
      }
   }

   /**
    * Returns true only if the whole body is read. Any Exception is logged and yields false, and
    * the connection is disconnected in every case.
    */
   public static boolean testConnection(URI uri, Proxy proxy, HttpConnectionOpener opener) {
      // The start time tags both the start and end log lines so they can be paired.
      long start = System.currentTimeMillis();
      boolean connectedSuccessfully = false;
      log.info("{} - start - testing uri {} - {}", Long.valueOf(start), LogSanitizer.sanitizeObject(uri), LogSanitizer.sanitizeObject(proxy));
      HttpURLConnection con = null;

      try {
         byte[] bytes;
         if((bytes = readBytes(con = opener.openConnection(uri, proxy))) == null) {
            throw new Exception("null bytes returned");
         }

         log.info("read url successfully [{}]: {}", Integer.valueOf(Values.arrayLength(bytes)), LogSanitizer.sanitizeObject(uri));
         connectedSuccessfully = true;
      } catch (Exception e) {
         log.error("failed to connect to server: " + LogSanitizer.sanitizeObject(uri), e);
      } finally {
         disconnectQuietly(con);
      }

      log.info("{} - end - testing uri {} {} - {}", new Object[]{Long.valueOf(start), Boolean.valueOf(connectedSuccessfully), LogSanitizer.sanitizeObject(uri), LogSanitizer.sanitizeObject(proxy)});
      return connectedSuccessfully;
   }

   public static String normalizeUri(String uriString) {
      String uriStringTrimmed;
      if((uriStringTrimmed = Values.trimToNull(uriString)) == null) {
         return null;
      } else {
         URI uri = URI.create(uriStringTrimmed);
         String normalizedUri = uri.normalize().toASCIIString();
         return normalizedUri;
      }
   }

   // lets checked exceptions pass through a method that declares none
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
      // The cast is unchecked and erased, so the throwable leaves unchanged. T is inferred as a
      // RuntimeException at the call site, and the return type lets callers write throw.
      throw (T) thrown;
   }
}
