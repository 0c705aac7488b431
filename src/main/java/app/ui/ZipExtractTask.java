/*
 * Extracts the zip file published in the context under WRITE_FILE into a sibling directory named
 * after it with -dir appended, and publishes that directory under contextKey. The directory is
 * wiped first, each entry is checked to resolve inside it, and files are copied in 2048-byte
 * chunks. Progress is measured against the zip's file size, adding each entry's compressed size in
 * proportion to how much of it has been written.
 */
package app.ui;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import lombok.SneakyThrows;

public final class ZipExtractTask extends BaseTask {
    private final String contextKey;

    public ZipExtractTask(String description, String contextKey) {
        super(description);
        AppUtils.requireVisibleText(contextKey);
        this.contextKey = contextKey;
    }

    @Override
    @SneakyThrows
    final protected boolean execute(TextFieldHelper context, ProgressListener listener) {
        ZipFile zf = null;
        try {
            // Expects a File here, which is what CachedFileDownload stores when its context key is
            // WRITE_FILE.
            File sourceZipFile = context.getFile("WRITE_FILE");

            zf = new ZipFile(sourceZipFile);

            PathValidator vf = new PathValidator();
            // For a zip at /x/jre.zip, this is /x/jre.zip-dir.
            File canonicalTargetDirectory = vf.canonicalDirectory(sourceZipFile.getCanonicalPath() + "-dir", false);

            context.put(contextKey, canonicalTargetDirectory);
            // Clears any earlier extraction so no stale files remain; the directory is already in
            // the context at this point.
            ResourceUtil.deleteRecursively(canonicalTargetDirectory.getAbsolutePath());

            Enumeration<? extends ZipEntry> e = zf.entries();
            // The zip's own length is the progress total; the compressed sizes of entries count
            // toward it.
            long numOfBytes = sourceZipFile.length();

            int completedSize = 0;
            while (e.hasMoreElements()) {
                ZipEntry entry = e.nextElement();
                String entryName = entry.getName();
                File targetPath = new File(canonicalTargetDirectory, entryName);
                String targetDirectoryPath = canonicalTargetDirectory.getCanonicalPath();
                String entryPath = targetPath.getCanonicalPath();
                // Canonical paths resolve .. and links, so an entry like ../x fails this check.
                // Comparing with the separator appended also rejects a sibling such as
                // jre.zip-dir2.
                if (!entryPath.equals(targetDirectoryPath) && !entryPath.startsWith(targetDirectoryPath + File.separator)) {
                    // Entry would be extracted outside the target directory (very bad).
                    throw new IOException("The zip contains an entry that would be extracted outside of the target directory: " + entryName);
                }
                File parent = targetPath.getParentFile();
                // Parents are created for every entry, so files need no matching directory entry;
                // directory entries are otherwise skipped.
                parent.mkdirs();

                if (!entry.isDirectory()) {
                    try (BufferedInputStream bin = new BufferedInputStream(zf.getInputStream(entry))) {
                        try (FileOutputStream foutput = new FileOutputStream(targetPath)) {
                            try (BufferedOutputStream bout = new BufferedOutputStream(foutput, 2048)) {
                                byte[] data = new byte[2048];
                                int count;

                                // The compressed size is what counts toward numOfBytes. The
                                // uncompressed size, which is -1 if unknown, measures progress
                                // within the entry.
                                long size = entry.getCompressedSize();
                                long entrySize = entry.getSize();

                                long entrySumLen = 0;

                                while ((count = bin.read(data, 0, 2048)) != -1) {
                                    entrySumLen += count;
                                    bout.write(data, 0, count);

                                    if (entrySize != -1) {
                                        // Example: an entry compressed to 1000 bytes and 4000
                                        // bytes long, after 2000 bytes are written, adds 50% of
                                        // 1000, so 500, to completedSize.
                                        long totalSumLen = completedSize + (long) (size * TaskGroup.percent(entrySumLen, entrySize) / 100.0D);
                                        reportExtractProgress(entrySumLen, entrySize, totalSumLen, numOfBytes, listener, entry.getName());
                                    }
                                }
                                bout.flush();
                                // After the entry is written, its full compressed size is added.
                                completedSize += size;
                                // This report is sent even when entrySize is -1, so every file
                                // entry gives at least one update.
                                reportExtractProgress(entrySumLen, entrySize, completedSize, numOfBytes, listener, entry.getName());
                            }
                        }
                    }
                }
            }
        } finally {
            LineFileReader.closeQuietly(zf);
        }
        return true;
    }

    /**
     * The description shows overall progress against the zip size, followed by progress in the
     * current entry; the percent sent is the overall one.
     */
    private static void reportExtractProgress(long sumLen, long entrySize, long eTotal, long totalSize, ProgressListener listener, String entryName) {
        StringBuilder sb = new StringBuilder();
        String title = "Extracting JRE: ";
        sb.append(formatProgress(eTotal, totalSize, title));
        sb.append(formatProgress(sumLen, entrySize, " - " + entryName + ": "));
        listener.updateDescription(sb.toString());
        int percent = TaskGroup.percent(eTotal, totalSize);
        listener.updatePercent(percent);
    }

    /**
     * Formats as the title followed by done/total, each formatted with AppUtils.formatByteSize;
     * DownloadTask uses this method too.
     */
    public static String formatProgress(long sumLen, long entrySize, String title) {
        StringBuilder sb = new StringBuilder();
        sb.append(title);
        long fileSumLen = sumLen;
        long fileSize = entrySize;
        String sumLenFormatted = AppUtils.formatByteSize(fileSumLen, true);
        String sizeFormatted = AppUtils.formatByteSize(fileSize, true);
        sb.append(sumLenFormatted).append("/").append(sizeFormatted);
        return sb.toString();
    }
}
