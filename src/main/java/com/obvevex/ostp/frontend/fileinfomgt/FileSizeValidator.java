/*
 * Size limits for file content, one mebibyte (1048576 bytes) before compression and 300 KiB
 * (307200 bytes) after, enforced by checks that fail through AppUtils with a message naming the
 * limit or the actual size.
 */
package com.obvevex.ostp.frontend.fileinfomgt;

import app.ui.AppUtils;
import app.ui.Values;

import java.io.File;
import java.util.regex.Pattern;

public final class FileSizeValidator
{
    /**
     * Matches strings that begin with a slash, may have directory segments of letters, digits and
     * hyphens, and end with a name whose last character is neither a dot nor a slash.
     */
    private static final Pattern     VALID_LOCAL_FILE_NAME        =
                                                                          Pattern
                                                                                  .compile("^((\\/[A-Za-z0-9-]+)*)\\/([A-Za-z0-9]+[A-Za-z0-9-.]+)+[^.\\/]$");

    public static final int          MAX_UNCOMPRESSED_FILE_SIZE   = 1024 * 1024;

    public static final int          MAX_COMPRESSED_FILE_SIZE     = 300 * 1024;

    public static void checkUncompressedSize(long fileSize, File file)
    {
        // The size is passed separately and the file only appears in the message; a size equal to
        // the limit passes.
        AppUtils.requireTrueWithMessage(
                fileSize <= MAX_UNCOMPRESSED_FILE_SIZE,
                new StringBuilder().append("Uncompressed file size cannot exceed: ")
                        .append(AppUtils.formatByteSize(MAX_UNCOMPRESSED_FILE_SIZE, true))
                        .append(" - file: ").append(file).toString());
    }

    public static void checkCompressedSize(byte[] bytes)
    {
        // The non-empty check runs first, so an empty array fails with "empty bytes" before the
        // upper limit is tested.
        AppUtils.requireTrueWithMessage(Values.arrayLength(bytes) > 0, "empty bytes");
        AppUtils.requireTrueWithMessage(Values.arrayLength(bytes) <= MAX_COMPRESSED_FILE_SIZE,
                new StringBuilder().append("Compressed file size cannot exceed: ")
                        .append(AppUtils.formatByteArraySize(bytes, true)).toString());

    }
}
