/*
 * Decides whether a local file or directory must be refreshed by comparing its digest with the one
 * the server publishes next to the remote name. When they differ, it records the server digest and
 * a CACHED or DOWNLOAD verdict in the context for CachedFileDownload. It also checks any cached
 * copy and deletes that copy if its digest is wrong.
 */
package app.ui;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.security.NoSuchAlgorithmException;

import lombok.SneakyThrows;

public final class FileSyncCheck extends BaseTask {
    private final String remoteName;
    private final File localFile;
    private final boolean directory;

    /**
     * The directory flag selects directory checks and directory hashing instead of single-file
     * ones.
     */
    public FileSyncCheck(String remoteName, File localFile, boolean directory) {
        super("File Update Check");
        AppUtils.requireNonNull(localFile);
        AppUtils.requireVisibleText(remoteName);
        this.localFile = localFile;
        this.remoteName = remoteName;
        this.directory = directory;
    }

    @Override
    @SneakyThrows
    final protected boolean execute(TextFieldHelper context, ProgressListener listener) throws IOException, URISyntaxException, NoSuchAlgorithmException {
        // A missing local file or directory has no digest, so it takes the download path below.
        boolean filePresent = directory ? localFile.isDirectory() : localFile.isFile();
        if (!filePresent) {
            log.info("local file not found: " + LogSanitizer.sanitizeObject(localFile));
        }
        // The server digest is fetched from the remote name with .digest.txt appended.
        String digestName = remoteName + ".digest.txt";
        HttpURLConnection serverDigestConnection = AppContext.openConnection(digestName);
        String serverDigest = HttpUtils.readResponseBody(serverDigestConnection);
        String currentFileDigest = filePresent ? computeDigest(localFile, false) : null;
        boolean downloadNeeded;
        // The in-sync branch records nothing in the context.
        if (AppUtils.isNonEmptyAndEqual(currentFileDigest, serverDigest)) {
            downloadNeeded = false;
            log.info("local file(s) in sync with server");
        } else {
            downloadNeeded = true;
            log.info("local file(s) NOT in sync with server");
            context.put("SERVER_FILE_DIGEST", serverDigest);
            // Looks up the cache slot for this local path and the server digest.
            File cacheFile = AppContext.getInstance().getCacheFile(localFile, serverDigest);
            Path path = cacheFile.toPath();
            if (Files.exists(path, LinkOption.NOFOLLOW_LINKS)) {
                String cachedFileDigest = computeDigest(path.toFile(), true);
                if (Values.equalsNullSafe(cachedFileDigest, serverDigest)) {
                    log.info("using cached file: " + LogSanitizer.sanitizeObject(path));
                    context.put("SYNC_CHECK_RESULT", "CACHED");
                } else {
                    log.info("current cached file has wrong digest: " + LogSanitizer.sanitizeObject(path));
                    // Removing the stale copy lets the download recreate it at the same path.
                    Files.delete(path);
                    context.put("SYNC_CHECK_RESULT", "DOWNLOAD");
                }
            } else {
                log.info("file not found in cache: " + LogSanitizer.sanitizeObject(path));
                context.put("SYNC_CHECK_RESULT", "DOWNLOAD");
            }
        }
        // Returns false when in sync. TaskGroup.runTasks stops the remaining sub-tasks on false,
        // which skips the download step in DeployTasks.
        return downloadNeeded;
    }

    /**
     * In directory mode, the local copy is hashed as a directory but a cached copy is hashed as a
     * zip file, because the cache holds the archive that ZipExtractTask unpacks. Single files use
     * hashFile in both cases.
     */
    private String computeDigest(File path, boolean cachedFile) throws IOException, NoSuchAlgorithmException {
        String digest;
        if (directory) {
            if (cachedFile) {
                digest = AppUtils.hashZipFile(path);
            } else {
                digest = AppUtils.hashDirectory(path);
            }
        } else {
            digest = AppUtils.hashFile(path);
        }
        return digest;
    }
}
