/*
 * Base for one interactive shell connection, run on its own thread. start runs the root command
 * obtained from the static ShellHost, and subclasses supply raw reading, writing, flushing and
 * option display. Input arrives as lines but can be consumed a token at a time, with the unread
 * rest kept in pendingInput. setSessionFactory must be called before any session is constructed,
 * because the constructor fetches the root command from it.
 */
package app.ui;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class ShellSession implements Runnable {

  protected final static Logger LOG = LoggerFactory.getLogger(ShellSession.class);

  private static ShellHost sessionFactory;

  protected final CommandShell rootCommand;
  private final Thread thread;
  /**
   * Holds the unconsumed rest of the last input line. readLine takes it whole, while token reads
   * split it at the first space.
   */
  private String pendingInput;

  static {
    if (LOG.isDebugEnabled()) {}
  }

  public ShellSession() {
    String name = getClass().getSimpleName();

    rootCommand = sessionFactory.getShell();
    rootCommand.setRepeating(true);

    thread = new Thread(this, name);
  }

  public static void setSessionFactory(ShellHost sessionFactory) {
    ShellSession.sessionFactory = sessionFactory;
  }

  public final void writeLine(String message) throws IOException {
    write(message, true);
    LOG.info(message);
  }

  @Override
  public void run() {
    try {
      // Any exception is logged, and the session thread then ends.
      rootCommand.execute(this);
    } catch (Exception ex) {
      LOG.error("error: " + ex.getMessage(), ex);
    }
  }

  public final void start() {
    thread.start();
  }

  protected abstract void write(String message, boolean newLine) throws IOException;

  protected abstract String readInput() throws IOException;

  protected abstract void flush() throws IOException;

  protected abstract void showOptions(List<String> options);

  public final String readLine(String prompt) throws IOException {
    return readLineInternal(prompt, true);
  }

  /**
   * readLine takes the buffered remainder whole, while promptChoice takes one token of it. A
   * buffered value is echoed after any prompt, as if typed. With nothing buffered, the prompt is
   * written and a line is read; a null read sleeps one second and tries again.
   */
  private String readLineInternal(String prompt, boolean handlePending) throws IOException {
    String result = null;

    while (result == null) {
      if (handlePending) {
        result = pendingInput;
        pendingInput = null;
      } else {
        result = nextToken();
      }

      if (result == null) {
        if (prompt == null) {
          result = readInput();
        } else {
          write(prompt, false);
          result = readInput();
        }

        if (result == null) {
          try {
            Thread.sleep(1_000);
          } catch (Exception ex) {
            continue;
          }
        }

        // For token reads, a fresh non-blank line is buffered and split, so entering "a b" returns
        // "a" and keeps "b" for the next read. A blank line is returned as it is.
        if (!handlePending && Values.isNotBlank(result)) {
          pendingInput = result;

          result = nextToken();
        }
      } else if (prompt != null) {
        writeLine(prompt + result);
      }
    }

    return result;
  }

  public final String promptChoice(String prompt, List<String> options, String defaultReturn)
      throws IOException {
    AppUtils.requireVisibleText(prompt);
    AppUtils.requireNonNull(options);

    List<String> trimmedOptions = new ArrayList<>();
    for (String option : options) {
      trimmedOptions.add(option.toLowerCase().trim());
    }

    showOptions(trimmedOptions);

    String result;
    // Each read yields one lowercase token. A blank token prompts again silently. A token that
    // matches no option is reported, and takePending discards the rest of its line. For options
    // Yes and No, the input "maybe yes" rejects "maybe" and drops "yes".
    while ((result = readLineInternal(prompt, false).toLowerCase().trim()).length() == 0
        || !trimmedOptions.contains(result)) {
      // empty input prompts again
      if (result.length() == 0) {
        continue;
      }

      flush();
      writeLine("invalid input [" + result + "], " + "please input one of " + options);
      takePending();
    }

    showOptions(null);

    return result;
  }

  private String nextToken() {
    String resultString;

    // Trims the buffer and splits it at the first space only. For example, " a  b " gives "a" and
    // leaves "b"; other whitespace does not split.
    if (Values.isNotBlank(pendingInput)) {
      pendingInput = pendingInput.trim();
      int spaceIndex;

      if ((spaceIndex = pendingInput.indexOf(' ')) == -1) {
        resultString = pendingInput;
        pendingInput = null;
      } else {
        resultString = pendingInput.substring(0, spaceIndex).trim();
        pendingInput = pendingInput.substring(spaceIndex).trim();
      }
    } else {
      resultString = null;
    }

    return resultString;
  }

  public final String takePending() {
    String result = pendingInput;
    pendingInput = null;
    return result;
  }
}
