/*
 * Cleans the application cache directory in three passes. It removes every subdirectory, deletes
 * top-level files last modified over 30 days ago, then keeps only the 15 newest files left. Each
 * pass lists the directory afresh, so files already removed by age do not count toward the 15.
 */
package app.ui;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public final class CleanCacheTask extends BaseTask {
  private final long maxCacheAgeMillis;

  public CleanCacheTask() {
    super("Clean Cache");
    // 30 days in milliseconds is 2,592,000,000.
    this.maxCacheAgeMillis = TimeUnit.MILLISECONDS.convert(30L, TimeUnit.DAYS);
  }

  @Override
  protected final boolean execute(TextFieldHelper context, ProgressListener listener) throws IOException {
    File cacheRoot = AppContext.getInstance().getCacheDir();

    File[] dirs = cacheRoot.listFiles(File::isDirectory);
    // Subdirectories are removed whole, whatever their age.
    for (File subDir : dirs) {
      log.info("deleting dir: {}", subDir.getCanonicalPath());
      ResourceUtil.deleteRecursively(subDir.getCanonicalPath());
    }

    File[] files = cacheRoot.listFiles(File::isFile);
    for (File cacheFile : files) {
      // Age is measured against the clock at each check, so a file last touched 31 days ago is
      // deleted.
      boolean expired = (System.currentTimeMillis() - cacheFile.lastModified()) > this.maxCacheAgeMillis;
      if (expired) {
        String strDate = DateFormats2.format("yyyy-MM-dd HH:mm:ss", new Date(cacheFile.lastModified()));
        log.info("delete old ({}) cache file: {}", strDate, cacheFile.getCanonicalPath());
        cacheFile.delete();
      }
    }

    pruneExcessFiles(cacheRoot);

    return true;
  }

  private static void pruneExcessFiles(File cacheRoot) throws IOException {
    File[] files = cacheRoot.listFiles(File::isFile);
    // reverseOrder flips the ascending timestamp comparison, so the newest file comes first.
    Arrays.sort(files, Collections.reverseOrder((file1, file2) -> {
      long file1ModifiedTimestamp = file1.lastModified();
      long file2ModifiedTimestamp = file2.lastModified();
      return (file1ModifiedTimestamp == file2ModifiedTimestamp) ? 0 : (file1ModifiedTimestamp < file2ModifiedTimestamp) ? -1 : 1;
    }));

    int maxCacheFiles = 15;
    // With 20 files, indexes 15 to 19 (the five oldest) are deleted and logged as 16/15/20 through
    // 20/15/20. With 15 or fewer files, nothing is removed.
    for (int i = maxCacheFiles; i < files.length; ++i) {
      File cacheFile = files[i];
      log.info("delete cached file over max files [{}/{}/{}]: {}", (i + 1), maxCacheFiles, files.length, cacheFile.getCanonicalPath());
      cacheFile.delete();
    }
  }
}
