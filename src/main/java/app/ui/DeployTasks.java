/*
 * Groups a sync check with a cached download of one remote artifact. The Java runtime variant also
 * adds a zip extraction step.
 */
package app.ui;

import java.io.File;

public class DeployTasks extends TaskGroup {
    public DeployTasks(String description, String remotePath, File localPath, boolean ignoreFileDate, String contextLocalCacheKey) {
        super(description);
        addTask(new FileSyncCheck(remotePath, localPath, ignoreFileDate));
        addTask(new CachedFileDownload(remotePath, localPath, contextLocalCacheKey));
    }

    public DeployTasks(AppVariant appVariant, TextFieldHelper formContext) {
        // Binaries are checked as a single file rather than a directory.
        this("Application Binaries", appVariant.getRemoteExePath(), formContext.getFile("CONTEXT_EXE_DEPLOY"), false, "CONTEXT_EXE_CACHE");
    }

    public DeployTasks(String description, TextFieldHelper formContext, String jreVersion, String fileCacheKey) {
        // The download is cached under WRITE_FILE, which is the key ZipExtractTask reads its zip
        // from; the extracted directory then goes under fileCacheKey.
        this("Java Runtime", jreVersion, formContext.getFile("CONTEXT_JRE_DIR_DEPLOY"), true, "WRITE_FILE");
        AppUtils.requireVisibleText(description);
        addTask(new ZipExtractTask("Extract Java Runtime", fileCacheKey));
    }
}
