/*
 * Builds an HTML status page of the running service and writes it to a new, uniquely named file
 * under a given root directory. generateReport opens the file and takes one snapshot of per-source
 * connection statistics. It sorts that snapshot and passes it to both the server-info section, for
 * client traffic totals, and the by-source table. Sections follow in a fixed order: server info,
 * file services, services, sessions, active channels, then connections by source. Server info uses
 * two-column writeRow rows, and the other sections use writeCells tables. The static counter
 * numbers reports across instances, and injected registries supply all the data.
 */
package app.ui;

import io.netty.channel.Channel;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.lang.management.ManagementFactory;
import java.lang.management.MemoryMXBean;
import java.lang.management.MemoryUsage;
import java.lang.management.OperatingSystemMXBean;
import java.lang.management.RuntimeMXBean;
import java.lang.management.ThreadMXBean;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.obvevex.ostp.clientserver.ProductVersion;

//writes an html status report of the running service
@Singleton
public final class StatusReportWriter {
  private static final Logger log = LoggerFactory.getLogger(StatusReportWriter.class);

  /**
   * Shared by all calls for the life of the process; the number goes into the file name and into
   * every progress log line, so two reports built in the same second still get different names.
   */
  private static final AtomicLong reportCounter = new AtomicLong();

  /**
   * Marker for a blank cell: writeCells tests it by reference and writes it unescaped, so only
   * this constant, not an equal string, skips escaping.
   */
  private static final String EMPTY_CELL = "&nbsp";

  @Inject private ChannelRegistry2 connections;
  @Inject private ServiceRegistry services;
  @Inject private SessionManagerApi sessions;
  @Inject private FileServiceManager fileServices;

  public final File generateReport(final Channel clientChannel, final File rootDir) throws IOException {
    //common variables
    final Date now = new Date();
    // Incremented before the name is built, so the first report is numbered 1 and its file name
    // ends in -1.html.
    final long reportNo = StatusReportWriter.reportCounter.incrementAndGet();
    final String fileName = new StringBuilder(64).
        append("ValdilatorService-StatusReport--").
        append(DateFormats2.format("yyyyMMdd_HHmmss", now)).append("-").append(reportNo).append(".html").
        toString();

    // The name is resolved against rootDir through PathValidator before anything is written.
    final File output = new PathValidator().resolveFile(rootDir, fileName, false, "html");
    // An existing file is never overwritten: the clash is logged and null is returned, so callers
    // must handle a null result.
    if (output.exists()) {
      StatusReportWriter.log.warn(new StringBuilder("status file already in use: ").
          append(LogSanitizer.sanitizeObject(output)).toString());
      return null;
    }

    // Declared outside the try so the finally block can close whatever was opened, even when a
    // write fails.
    Writer writer = null;
    try {
      writer = new BufferedWriter(new FileWriter(output));

      //connection data is gathered once and used by several sections
      StatusReportWriter.logProgress(reportNo, "before getting connection data");
      // Taken once so the server traffic totals and the by-source table come from the same data;
      // Collections.sort sorts this list in place.
      final List sourceStats = ConnectionMonitor.getInstance().getSnapshots();
      Collections.sort(sourceStats, new ConnectionSourceComparator(this));
      StatusReportWriter.logProgress(reportNo, "after getting connection data");

      // The full format, not the compact one, is used for both the page title and the generated
      // line.
      final String timeString = StatusReportWriter.formatTime(now.getTime(), false);
      //html header
      writer.append("<html>").append("\n");
      writer.append("<head>").append("\n");
      writer.append("<title>").append("Valdilator Service").append(" - ").append("Status Report").append(" - ").append(timeString).append("</title>").append("\n");
      writer.append("</head>").append("\n");
      writer.append("<body>").append("\n");
      writer.append("<h1>").append("Valdilator Service").append(" - ").append("Status Report").append("</h1>").append("\n");
      writer.append("Generated").append(": ").append(timeString).append("\n");
      writer.append("\n");

      // The English locale keeps digit grouping the same on any server, e.g. 1234567 is written as
      // 1,234,567.
      final NumberFormat numFormat = NumberFormat.getInstance(Locale.ENGLISH);

      StatusReportWriter.logProgress(reportNo, "adding server info");
      this.writeServerInfo(writer, numFormat, clientChannel, sourceStats);

      StatusReportWriter.logProgress(reportNo, "adding file services");
      this.writeFileServices(writer);

      StatusReportWriter.logProgress(reportNo, "adding services");
      this.writeServices(writer, numFormat);

      StatusReportWriter.logProgress(reportNo, "adding sessions");
      this.writeSessions(writer, numFormat);

      StatusReportWriter.logProgress(reportNo, "adding channels");
      this.writeConnections(writer, numFormat, clientChannel);

      StatusReportWriter.logProgress(reportNo, "adding connection monitor");
      this.writeConnectionsBySource(writer, numFormat, clientChannel, sourceStats);

      //html footer
      writer.append("</body>").append("\n");
      writer.append("</html>").append("\n");
      StatusReportWriter.logProgress(reportNo, "page done");
      // Flushes the buffered HTML before returning; closing is left to the finally block.
      writer.flush();
      return output;
    } catch (Exception e) {
      // The error is logged and rethrown, and the partly written file is left on disk.
      StatusReportWriter.log.error(e.getMessage(), e);
      throw e;
    } finally {
      LineFileReader.closeQuietly(writer);
    }
  }

  private void writeServerInfo(final Writer writer, final NumberFormat numFormat, final Channel clientChannel, final List sourceStats) throws IOException {
    // Increments after each row, so rowColor stripes rows alternately: even numbers grey, odd ones
    // plain.
    int rowNo = 0;

    writer.append("<h2>Server Info:</h2>").append("\n");
    writer.append("\n");
    writer.append("<table border=\"1\" cellspacing=\"1\">");

    //client detail
    writer.append("\n");
    StatusReportWriter.writeRow("Requested By", clientChannel.remoteAddress(), StatusReportWriter.rowColor(rowNo++), writer);

    //java jvm
    StatusReportWriter.writeRow("Version", ProductVersion.getFullVersion(), StatusReportWriter.rowColor(rowNo++), writer);
    StatusReportWriter.writeRow("Java Version", System.getProperty("java.version"), StatusReportWriter.rowColor(rowNo++), writer);
    StatusReportWriter.writeRow("Server Host", LocalHostDetails.getAddressDescription(), StatusReportWriter.rowColor(rowNo++), writer);

    final RuntimeMXBean runtime = ManagementFactory.getRuntimeMXBean();
    // Start and up time rows appear only when the runtime bean is available.
    if (runtime != null) {
      StatusReportWriter.writeRow("Start Time", StatusReportWriter.formatTime(runtime.getStartTime(), false), StatusReportWriter.rowColor(rowNo++), writer);
      StatusReportWriter.writeRow("Up Time", new Stopwatch(TimeUnit.SECONDS).formatDuration(runtime.getUptime(), TimeUnit.MILLISECONDS), StatusReportWriter.rowColor(rowNo++), writer);
    }

    //traffic
    long in = 0L;
    long out = 0L;
    // Client traffic is summed over the same snapshot that the by-source table shows.
    for (final Object element : sourceStats) {
      final SourceConnectionStats source = (SourceConnectionStats) element;
      final ByteCounts traffic = source.getTraffic();
      in += traffic.getBytesReceived();
      out += traffic.getBytesSent();
    }
    final ByteCounts vddTraffic = new ByteCounts(in, out);
    StatusReportWriter.writeRow("Client In Bytes", StatusReportWriter.formatBytes(vddTraffic.getBytesReceived()), StatusReportWriter.rowColor(rowNo++), writer);
    StatusReportWriter.writeRow("Client Out Bytes", StatusReportWriter.formatBytes(vddTraffic.getBytesSent()), StatusReportWriter.rowColor(rowNo++), writer);

    // Server traffic is summed over the all-time inbound and outbound byte counts of every service
    // connection.
    final Service2[] serviceList = this.services.getServices();
    Arrays.sort(serviceList);
    in = 0L;
    out = 0L;
    for (final Service2 service : serviceList) {
      in += service.getConnection().getInboundStats().getBytes();
      out += service.getConnection().getOutboundStats().getBytes();
    }

    StatusReportWriter.writeRow("Server In Bytes", StatusReportWriter.formatBytes(in), StatusReportWriter.rowColor(rowNo++), writer);
    StatusReportWriter.writeRow("Server Out Bytes", StatusReportWriter.formatBytes(out), StatusReportWriter.rowColor(rowNo++), writer);

    //runtime memory
    final MemoryMXBean memory = ManagementFactory.getMemoryMXBean();
    // The choice between the memory bean and the Runtime fallback follows whether the runtime bean
    // exists, not the memory bean.
    if (runtime == null) {
      //memory fallback
      StatusReportWriter.writeRow("Free Memory", StatusReportWriter.formatBytes(Runtime.getRuntime().freeMemory()), StatusReportWriter.rowColor(rowNo++), writer);
      StatusReportWriter.writeRow("Total Memory", StatusReportWriter.formatBytes(Runtime.getRuntime().totalMemory()), StatusReportWriter.rowColor(rowNo++), writer);
      StatusReportWriter.writeRow("Max Memory", StatusReportWriter.formatBytes(Runtime.getRuntime().maxMemory()), StatusReportWriter.rowColor(rowNo++), writer);
    } else {
      //java memory
      StatusReportWriter.writeRow("Memory - Heap", this.formatMemory(memory.getHeapMemoryUsage(), numFormat), StatusReportWriter.rowColor(rowNo++), writer);
      StatusReportWriter.writeRow("Memory - Non Heap", this.formatMemory(memory.getNonHeapMemoryUsage(), numFormat), StatusReportWriter.rowColor(rowNo++), writer);
    }

    //thread info
    final ThreadMXBean threads = ManagementFactory.getThreadMXBean();
    if (threads != null) {
      StatusReportWriter.writeRow("Thread Count", threads.getThreadCount(), StatusReportWriter.rowColor(rowNo++), writer);
      StatusReportWriter.writeRow("Peak Thread Count", threads.getPeakThreadCount(), StatusReportWriter.rowColor(rowNo++), writer);
      StatusReportWriter.writeRow("Total Started Threads", numFormat.format(threads.getTotalStartedThreadCount()), StatusReportWriter.rowColor(rowNo++), writer);
    }

    //operating system
    final OperatingSystemMXBean os = ManagementFactory.getOperatingSystemMXBean();
    // The last row written here does not advance rowNo, since nothing follows it in this table.
    if (runtime == null) {
      //cpu fallback
      StatusReportWriter.writeRow("OS CPUs", Runtime.getRuntime().availableProcessors(), StatusReportWriter.rowColor(rowNo), writer);
    } else {
      StatusReportWriter.writeRow("OS CPUs", os.getAvailableProcessors(), StatusReportWriter.rowColor(rowNo++), writer);
      StatusReportWriter.writeRow("OS Arch", os.getArch(), StatusReportWriter.rowColor(rowNo++), writer);
      StatusReportWriter.writeRow("OS Name", os.getName(), StatusReportWriter.rowColor(rowNo++), writer);
      StatusReportWriter.writeRow("OS Version", os.getVersion(), StatusReportWriter.rowColor(rowNo), writer);
    }

    writer.append("</table>");
    writer.append("\n");
  }

  private void writeFileServices(final Writer writer) throws IOException {
    final List<FileServiceEndpoint> services = this.fileServices.getServices();
    final int recordCount = services.size();
    // Headings carry the record count, e.g. "File Services [3]:".
    writer.append("<h2>File Services").append(" [" + recordCount + "]").append(":</h2>").append("\n");
    writer.append("\n");

    if (Values.isNotEmpty(services)) {
      writer.append("<table border=\"1\" cellspacing=\"1\">");
      writer.append("\n");
      this.writeCells(writer, "", true, "Name", "Url", "Connected");
      // With monitoring off, rows get no colour and the Connected column reads "Monitor Disabled"
      // instead of a state.
      final boolean isMonitor = this.fileServices.isMonitoring();
      for (final FileServiceEndpoint endpoint : services) {
        final String color;
        if (isMonitor) {
          color = endpoint.isConnected() ? "#00FF00" : "#FF6666";
        } else {
          color = null;
        }
        this.writeCells(writer, color,
            false,
            endpoint.getName(),
            endpoint.getCurrentUrl(),
            isMonitor ? endpoint.isConnected() : "Monitor Disabled");
      }
      writer.append("</table>");
    } else {
      writer.append("NONE").append("\n");
    }
    writer.append("\n");
  }

  private void writeServices(final Writer writer, final NumberFormat numFormat) throws IOException {
    final Service2[] serviceList = this.services.getServices();
    Arrays.sort(serviceList);
    final int recordCount = serviceList.length;
    writer.append("<h2>Services").append(" [" + recordCount + "]").append(":</h2>").append("\n");
    writer.append("\n");

    if (Values.isNotEmpty(serviceList)) {
      writer.append("<table border=\"1\" cellspacing=\"1\">");
      writer.append("\n");
      // Column names repeat because the second group holds the counts since the traffic mark; the
      // header order must match the order of the values written for each row.
      this.writeCells(writer, "", true,
          "ID", "Name", "Address", "Connected", "Connect Retry Count", "Total: In Bytes", "Out Bytes", "In Msgs", "Out Msgs",
          "Last Conn: In Bytes", "Out Bytes", "In Msgs", "Out Msgs", "Last Connected Time", "Last Msg In", "Last Msg Out"
      );
      for (final Service2 service : serviceList) {
        final Connection4 connection = service.getConnection();

        final String connName;
        // The connection name is shown in parentheses only when it differs from the service name,
        // e.g. display name "Prices" on connection "feed1" becomes "Prices (feed1)".
        if (Values.equalsNullSafe(service.getServiceName(), service.getConnectionName())) {
          connName = "";
        } else {
          connName = new StringBuilder(64).append(" (").append(service.getConnectionName()).append(")").toString();
        }

        final TrafficStats outboundTraffic = connection.getOutboundStats();
        final TrafficStats inboundTraffic = connection.getInboundStats();
        // Rows are green when the service is connected and red otherwise. The connect time uses
        // the full format, while last-message times show only HH:mm:ss.
        this.writeCells(writer, service.isConnected() ? "#00FF00" : "#FF6666",
            false,
            service.getServiceId(),
            service.getDisplayName() + connName,
            service.getAddress(),
            service.isConnected(),
            connection.getAttempts(),
            StatusReportWriter.formatBytes(inboundTraffic.getBytes()),
            StatusReportWriter.formatBytes(outboundTraffic.getBytes()),
            inboundTraffic.getCount(),
            outboundTraffic.getCount(),
            StatusReportWriter.formatBytes(inboundTraffic.getBytesSinceMark()),
            StatusReportWriter.formatBytes(outboundTraffic.getBytesSinceMark()),
            inboundTraffic.getCountSinceMark(),
            outboundTraffic.getCountSinceMark(),
            StatusReportWriter.formatTime(connection.getConnectTime(), false),
            StatusReportWriter.formatTime(inboundTraffic.getLastActivity(), true),
            StatusReportWriter.formatTime(outboundTraffic.getLastActivity(), true)
        );
      }
      writer.append("</table>");
    } else {
      writer.append("NONE").append("\n");
    }
    writer.append("\n");
  }

  private void writeSessions(final Writer writer, final NumberFormat numFormat) throws IOException {
    final SessionHandle[] sessionList = this.sessions.getSessionHandles();
    // Sorted by username, then by host name.
    Arrays.sort(sessionList, new SessionComparator2(this));
    final int recordCount = sessionList.length;
    writer.append("<h2>Sessions").append(" [" + recordCount + "]").append(":</h2>").append("\n");
    writer.append("\n");

    if (Values.isNotEmpty(sessionList)) {
      writer.append("<table border=\"1\" cellspacing=\"1\">");
      writer.append("\n");
      writeCells(writer, "", true,
          "ID", "User", "Conn Type", "Service", "Address"
              , "Created", "Last Msg", "Source", "Target", "Client Public IP"
              , "In Bytes", "Out Bytes", "In Msgs", "Out Msgs"
      );

      for (int i = 0; i < sessionList.length; i++) {
        final SessionHandle session = sessionList[i];
        final SessionConfig info = session.getHandshakeInfo();
        final SessionHandshakeClient handshake = session.getHandshake();
        final Service2 service = session.getService();
        // A null result shows as a blank cell in both byte columns.
        final ByteCounts connectionInfo = session.getSecureSocket();
        // Sessions that are not validated are red; validated ones take the stripe of their sorted
        // index.
        writeCells(writer, session.isValidated() ? StatusReportWriter.rowColor(i) : "#FF6666",
            false,
            session.getSessionNo(),
            info.getUsername(),
            handshake.getTransport(),
            service.getServiceName(),
            info.getEnvironment(),
            session.getCreatedTimeText(),
            session.getLastSentTimeText(),
            session.getClientInfo().getClientInfo(),
            session.getClientInfo().getTransport(),
            session.getClientInfo().getEncoding(),
            connectionInfo == null ? StatusReportWriter.EMPTY_CELL : StatusReportWriter.formatBytes(connectionInfo.getBytesReceived()),
            connectionInfo == null ? StatusReportWriter.EMPTY_CELL : StatusReportWriter.formatBytes(connectionInfo.getBytesSent()),
            numFormat.format(session.getInMessageCount()),
            numFormat.format(session.getOutMessageCount())
        );
      }
      writer.append("</table>");
    } else {
      writer.append("NONE").append("\n");
    }
    writer.append("\n");
  }

  private void writeConnections(final Writer writer, final NumberFormat numFormat, final Channel clientChannel) throws IOException {
    // The channels are copied into an array so they can be sorted for display.
    Channel[] channelList = this.connections.getChannels().toArray(new Channel[0]);
    Arrays.sort(channelList, new ChannelAddressComparator(this));
    final int recordCount = channelList.length;
    writer.append("<h2>Active Connections").append(" [" + recordCount + "]").append(":</h2>").append("\n");
    writer.append("\n");

    if (Values.isNotEmpty(channelList)) {
      writer.append("<table border=\"1\" cellspacing=\"1\">");
      writer.append("\n");
      this.writeCells(writer, "", true,
          "ID", "Source", "Target", "Port Type"
              , "In Bytes", "Out Bytes"
      );

      for (int i = 0; i < channelList.length; i++) {
        final Channel channel = channelList[i];
        final ServicePort2 portType = this.connections.getProtocol(channel);
        final ByteCounts connectionInfo = ChannelUtils.getConnectionInfo(channel);
        // The requesting client's own channel, matched by identity, is highlighted aqua.
        this.writeCells(writer, channel == clientChannel ? "aqua" : StatusReportWriter.rowColor(i),
            false,
            channel.id(),
            channel.remoteAddress(),
            channel.localAddress(),
            portType,
            connectionInfo == null ? StatusReportWriter.EMPTY_CELL : StatusReportWriter.formatBytes(connectionInfo.getBytesReceived()),
            connectionInfo == null ? StatusReportWriter.EMPTY_CELL : StatusReportWriter.formatBytes(connectionInfo.getBytesSent())
        );
      }
      writer.append("</table>");
    } else {
      writer.append("NONE").append("\n");
    }

    writer.append("\n");
  }

  private void writeConnectionsBySource(final Writer writer, final NumberFormat numFormat, final Channel clientChannel, final List sourceStats) throws IOException {
    // Holds the requester's remote host; the matching source row is highlighted aqua.
    final String localHost = ChannelUtils.getRemoteHost(clientChannel);
    writer.append("<h2>Connections").append(" by Source [" + sourceStats.size() + "]").append(":</h2>").append("\n");
    writer.append("\n");

    if (Values.isNotEmpty(sourceStats)) {
      writer.append("<table border=\"1\" cellspacing=\"1\">");
      writer.append("\n");
      this.writeCells(writer, "", true,
          "Source",
          new StringBuilder(32).append("Max Reached [").append(numFormat.format(ConnectionMonitor.maxCumulativePerSource)).append("]").toString(),
          "Active Count", "Total Count",
          "In Bytes", "Out Bytes"
      );

      for (int i = 0; i < sourceStats.size(); i++) {
        final SourceConnectionStats source = (SourceConnectionStats) sourceStats.get(i);
        final ByteCounts traffic = source.getTraffic();
        final String host = source.getSource();
        this.writeCells(writer, host.equals(localHost) ? "aqua" : StatusReportWriter.rowColor(i),
            false,
            host,
            source.isCumulativeLimitExceeded(),
            numFormat.format(source.getActiveCount()),
            numFormat.format(source.getCumulativeCount()),
            traffic == null ? StatusReportWriter.EMPTY_CELL : StatusReportWriter.formatBytes(traffic.getBytesReceived()),
            traffic == null ? StatusReportWriter.EMPTY_CELL : StatusReportWriter.formatBytes(traffic.getBytesSent())
        );
      }

      writer.append("</table>");
    } else {
      writer.append("NONE").append("\n");
    }

    writer.append("\n");
  }

  private static String formatBytes(final long value) {
    return AppUtils.formatByteSize(value, true);
  }

  /**
   * Writes used / committed, and adds max and a percentage only when max is positive. For example,
   * used 256 MB with max 1024 MB gives 25, and used 5 MB with max 100 MB gives 5, padded to "05
   * %".
   */
  private String formatMemory(final MemoryUsage memory, final NumberFormat numFormat) {
    final StringBuilder buffer = new StringBuilder(64);

    final long used = memory.getUsed();
    final long committed = memory.getCommitted();
    final long max = memory.getMax();
    // Computed before the max check, but shown only when max > 0; the int cast truncates, so 99.9
    // becomes 99.
    final int percentage = (int) (100 * ((double) used / max));
    buffer.append(StatusReportWriter.formatBytes(used));
    buffer.append(" / ").append(StatusReportWriter.formatBytes(committed));
    if (max > 0) {
      buffer.append(" / ").append(StatusReportWriter.formatBytes(max));
      buffer.append(" - ").append(Strings.padLeft(String.valueOf(percentage), 2, '0')).append(" %");
    }
    return buffer.toString();
  }

  private static String formatTime(final long gmtMillis, final boolean compact) {
    // Zero or negative means no time was recorded, and the cell is left blank.
    if (gmtMillis <= 0) {
      return "";
    }

    try {
      final String format = compact ? "HH:mm:ss" : "yyyy-MM-dd HH:mm:ss [z] [Z]";
      return DateFormats2.format(format, new Date(gmtMillis));
    } catch (final Exception e) {
      StatusReportWriter.log.error(e.getMessage(), e);
      return String.valueOf(gmtMillis);
    }
  }

  /**
   * headerText is written as-is, so callers pass fixed labels; the value is escaped, and a null
   * value appears as the text null.
   */
  private static void writeRow(final String headerText, final Object detailValue, String rowColor, final Writer writer) throws IOException {
    if (Values.isNotBlank(rowColor)) {
      writer.append("<tr bgcolor=\"").append(rowColor).append("\">");
    } else {
      writer.append("<tr>");
    }

    writer.append("<th align=\"right\">").append(headerText).append(":").append("</th>");
    writer.append("<td>").append(StatusReportWriter.escapeHtml(String.valueOf(detailValue))).append("</td>");
    writer.append("</tr>");
    writer.append("\n");
  }

  /**
   * Even rows get grey and odd rows an empty string, which writeRow and writeCells turn into a
   * plain <tr>.
   */
  private static String rowColor(final int rowNumber) {
    return 0 == rowNumber % 2 ? "#E0E0E0" : "";
  }

  /**
   * Replaces the five HTML-special characters with entities, e.g. a<b becomes a&lt;b; text must be
   * non-null, which the String.valueOf calls at each call site ensure.
   */
  private static String escapeHtml(final String text) {
    final StringBuilder buffer = new StringBuilder(text.length() + 16);
    for (int i = 0; i < text.length(); i++) {
      final char c = text.charAt(i);
      switch (c) {
        case '&':
          buffer.append("&amp;");
          break;
        case '<':
          buffer.append("&lt;");
          break;
        case '>':
          buffer.append("&gt;");
          break;
        case '"':
          buffer.append("&quot;");
          break;
        case '\'':
          buffer.append("&#39;");
          break;
        default:
          buffer.append(c);
      }
    }
    return buffer.toString();
  }

  /**
   * Writes one table row with one cell per value, using th cells when headerRow is set; when
   * Values.isNotBlank rejects rowColor, the row gets no bgcolor.
   */
  private void writeCells(final Writer out, String rowColor, final boolean headerRow, final Object... values) throws IOException {
    if (Values.isNotBlank(rowColor)) {
      out.append("<tr bgcolor=\"").append(rowColor).append("\">");
    } else {
      out.append("<tr>");
    }

    out.append("\n");

    for (final Object value : values) {
      out.append(headerRow ? "<th>" : "<td>");
      // EMPTY_CELL bypasses escaping so its & stays an entity; any other value, null included, is
      // converted with String.valueOf and escaped.
      out.append(value == StatusReportWriter.EMPTY_CELL ? StatusReportWriter.EMPTY_CELL : StatusReportWriter.escapeHtml(String.valueOf(value)));
      out.append(headerRow ? "</th>" : "</td>");
    }

    out.append("\n");
    out.append("</tr>");
    out.append("\n");
  }

  /**
   * Produces lines such as "3 - status page - adding sessions", so the steps of one report can be
   * traced by its number.
   */
  private static void logProgress(final long id, final String message) {
    StatusReportWriter.log.info(new StringBuilder(64).
        append(id).
        append(" - ").
        append("status page").
        append(" - ").
        append(message).
        toString()
    );
  }

}
