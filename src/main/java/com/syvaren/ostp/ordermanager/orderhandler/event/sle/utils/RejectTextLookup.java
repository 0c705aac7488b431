/*
 * Builds readable reject text from a reject code, an exchange message, an elimination message and
 * an elimination reason. The singleton is created during class initialization and loads the
 * configured RejectsDat file into RejectMessages, so the first use of any static method triggers
 * the load. Both public builders only gather and trim the four inputs, from an OrderInfo or from
 * record fields 73, 47, 91 and 92, and pass them to composeText. composeText turns codes into
 * templates and fills their {n} placeholders from pipe-separated parameters.
 */
package com.syvaren.ostp.ordermanager.orderhandler.event.sle.utils;

import app.ui.AppUtils;
import app.ui.PathValidator;
import app.ui.RejectMessages;
import app.ui.Values;

import com.obvevex.ostp.clientserver.order.OrderInfo;
import com.obvevex.ostp.configuration.Configuration2;
import com.obvevex.ostp.configuration.ConfigManager;
import com.caldalix.sclib.codec.Record;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class RejectTextLookup {

  private static final Logger LOG = LoggerFactory.getLogger(RejectTextLookup.class);
  private static final RejectTextLookup INSTANCE = new RejectTextLookup();
  /**
   * Counts only single-digit placeholders such as {1}; {10} is not counted.
   */
  private static final Pattern PLACEHOLDER_PATTERN = Pattern.compile("\\{\\d\\}");
  private static final Pattern PIPE_PATTERN = Pattern.compile("\\|");

  private RejectTextLookup() {
    try {
      final Configuration2 config = ConfigManager.getConfiguration();
      final PathValidator validator = new PathValidator();
      final File rejectsFile = validator.getConfiguredFile(config, "RejectsDat", Optional.empty(), true, "dat");
      if (rejectsFile == null) {
        // When no file is configured, the load is skipped without error.
        return;
      }
      try (InputStream is = new FileInputStream(rejectsFile)) {
        RejectMessages.getInstance().load(is);
      }
    } catch (Exception e) {
      // Load errors are only logged, so the class still initializes and lookups proceed without
      // the file's messages.
      LOG.error("Failed to read rejects.dat file, err: " + e.getMessage(), e);
    }
  }

  public static RejectTextLookup getInstance() {
    return INSTANCE;
  }

  public static String buildRejectText(OrderInfo ckOrderInfo) {
    return composeText(
        Values.trimToNull(ckOrderInfo.rejectCode),
        Values.trimToNull(ckOrderInfo.exchMessage),
        Values.trimToNull(ckOrderInfo.elimMessage),
        Values.trimToNull(ckOrderInfo.elimReason));
  }

  public static String buildRejectTextFromRecord(Record record) {
    final String rejectCode = Values.trimToNull(AppUtils.getStringFieldOrDefault(record, 73, null));
    final String exchMessage = Values.trimToNull(AppUtils.getStringFieldOrDefault(record, 47, null));
    final String elimMessage = Values.trimToNull(AppUtils.getStringFieldOrDefault(record, 91, null));
    final String elimReason = Values.trimToNull(AppUtils.getStringFieldOrDefault(record, 92, null));
    return composeText(rejectCode, exchMessage, elimMessage, elimReason);
  }

  private static String composeText(String rejectCode, String exchMessage, String elimMessage, String elimReason) {
    if (Values.isNotBlank(rejectCode)) {
      int terminator = rejectCode.indexOf('\0');
      // The code is cut at its first NUL, e.g. "R12\0\0" becomes the key "R12".
      String key = (terminator != -1) ? rejectCode.substring(0, terminator) : rejectCode;
      String textTemplate = RejectMessages.getInstance().translate(key);
      boolean paramCountMatches = matchesPlaceholders(textTemplate, exchMessage);
      StringBuilder builder = new StringBuilder();
      if (textTemplate == null) {
        builder.append(key);
      } else if (paramCountMatches) {
        String filled = textTemplate;
        String[] params = splitParams(exchMessage);
        // Parameter i fills {i}. For example, the template "Bad {1} at {2}" with the message
        // "qty|10" gives "Bad qty at 10". quoteReplacement keeps any $ or \ in a parameter
        // literal.
        for (int i = 0; i < params.length; i++) {
          filled = filled.replaceFirst("\\{" + (i + 1) + "\\}", Matcher.quoteReplacement(params[i]));
        }
        builder.append(filled);
      } else {
        builder.append(textTemplate);
      }
      // When the parameters could not be placed, the exchange message is appended after the text,
      // e.g. "R12 - some text" for an unknown code.
      if (Values.isNotBlank(exchMessage) && !paramCountMatches) {
        builder.append(" - ").append(exchMessage);
      }
      return builder.toString();
    }
    if (Values.isNotBlank(exchMessage)) {
      return exchMessage;
    }
    if (Values.isNotBlank(elimReason)) {
      // The reason must be numeric and is zero-padded to three digits, e.g. "7" looks up "ELI007".
      // Non-numeric text throws NumberFormatException.
      String elimTemplate = RejectMessages.getInstance().translate("ELI" + String.format("%03d", Integer.parseInt(elimReason)));
      String elimParam = elimMessage;
      // Fallback order: the filled template, then the raw elimination message, then the bare
      // template, else null.
      if (matchesPlaceholders(elimTemplate, elimParam)) {
        String filled = elimTemplate.replaceFirst("\\{1\\}", Matcher.quoteReplacement(elimParam != null ? elimParam : ""));
        return new StringBuilder().append(filled).toString();
      }
      if (Values.isNotBlank(elimMessage)) {
        return new StringBuilder().append(elimMessage).toString();
      }
      if (elimTemplate != null) {
        return elimTemplate;
      }
    }
    return null;
  }

  private static boolean matchesPlaceholders(String template, String param) {
    if (!Values.isNotBlank(template) || !Values.isNotBlank(param)) {
      return false;
    }
    Matcher matcher = PLACEHOLDER_PATTERN.matcher(template);
    int count = 0;
    while (matcher.find()) {
      count++;
    }
    // Splitting with limit -1 keeps trailing empty fields, so "a|" counts as two parameters.
    return count == splitParams(param).length;
  }

  private static String[] splitParams(String param) {
    return PIPE_PATTERN.split(param, -1);
  }
}
