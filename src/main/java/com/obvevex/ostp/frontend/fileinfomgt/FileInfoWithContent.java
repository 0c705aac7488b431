package com.obvevex.ostp.frontend.fileinfomgt;

import app.ui.AppUtils;
import app.ui.Values;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.security.NoSuchAlgorithmException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

/**
 * wrapper around a file info and the content of the file
 * 
 */
public class FileInfoWithContent implements Serializable {

    private static final long serialVersionUID = 1482479854935634148L;

    private FileInfo fileInfo;

    private byte[] content;

    public FileInfoWithContent() {
        // empty
    }

    public FileInfoWithContent(ResultSet rs) throws SQLException {
        // The filecontent column supplies the stored bytes as they are kept in the row.
        this(new FileInfo(rs), rs.getBytes("filecontent"));
    }

    public FileInfoWithContent(FileInfo fileInfo, byte[] content) {
        this.fileInfo = fileInfo;
        this.content = content;
    }

    public FileInfo getFileInfo() {
        return fileInfo;
    }

    public byte[] getContent() {
        return content;
    }

    /**
     * create a download model only if file is different to originally created - else return null if
     * the file digests are equal, which is not modified
     */
    public static FileInfoWithContent create(String fullPath, FileInfo originalFileInfo)
            throws IOException, NoSuchAlgorithmException {
        // The content is the gzipped file, so size and digest below describe the compressed bytes
        // and not the file on disk.
        final File downloadFile = new File(fullPath);
        final byte[] content = AppUtils.gzipFile(downloadFile);
        // Keeps the original path and creation time and sets the update time to now.
        final FileInfo updatedFileInfo =
                new FileInfo(originalFileInfo.getPath(), originalFileInfo.getCreated(), new Date(),
                        Values.arrayLength(content), AppUtils.hashBytes(content));
        // Returns null only when the original digest is non-empty and equals the new one; with no
        // original digest a result is always built.
        return AppUtils.isNonEmptyAndEqual(originalFileInfo.getDigest(), AppUtils.hashBytes(content)) ? null
                : new FileInfoWithContent(updatedFileInfo, content);
    }
}
