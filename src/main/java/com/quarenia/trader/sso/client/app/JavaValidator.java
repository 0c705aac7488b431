package com.quarenia.trader.sso.client.app;

import app.ui.AppUtils;
import app.ui.LineFileReader;
import app.ui.PathValidator;
import app.ui.Stopwatch;
import app.ui.Values;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * checks the java runtime used matches a supported version for this product<br>
 * - hashes the java home directory and compares it to known values<br>
 */
public final class JavaValidator {
  private static final Logger logger = LoggerFactory.getLogger(JavaValidator.class);

  //dont allow instance
  private JavaValidator() {}

  /** check java install is supported, logging the result */
  public static void validate() throws IOException, NoSuchAlgorithmException {

    final PathValidator jfxRuntimeDetails = new PathValidator();

    // Canonical form, so a relative or linked path to the same install hashes to the same digest.
    final File jhdir = new File(jfxRuntimeDetails.getJavaHome()).getCanonicalFile();

    //now go ahead and hash java home directory contents
    final Stopwatch digestStopwatch = new Stopwatch().start();
    // Hashes the whole directory contents; the time taken is logged.
    final String digest = AppUtils.hashDirectory(jhdir);
    logger.info("digest time: " + digestStopwatch.stop().formatElapsed());

    //load list of supported java digests
    final List<String> validDigests = new ArrayList<>();
    final LineFileReader fp = new LineFileReader(true, "#", StandardCharsets.UTF_8.name());
    // Each line delivered by the reader becomes one accepted digest.
    fp.process("valid-java-digests.txt", (lineNum, line) -> validDigests.add(line));

    final boolean isValidJavaDigest = Values.containsItem(validDigests, digest);
    // A mismatch only logs a warning. Startup goes on; only I/O or algorithm errors throw.
    if (isValidJavaDigest) {
      logger.info("java validation success: [" + digest + "] - " + jhdir);
    } else {
      logger.warn("java validation failed: [" + digest + "] - " + jhdir);
    }
  }
}
