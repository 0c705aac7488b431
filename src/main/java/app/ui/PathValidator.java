/*
 * Canonicalizes directory and file paths and checks them with OWASP ESAPI validators before
 * returning them as File objects. String and File entry points converge on canonicalDirectory,
 * whose boolean flag chooses between ESAPI's directory-path check and a lazily built validator's
 * "DirectoryName" rule. resolveFile then validates the file name against the allowed extensions
 * inside that directory. The getConfiguredFile methods read a path from Configuration2 and feed it
 * through the same steps. Checked exceptions are rethrown through sneakyThrow, so callers can
 * receive IOException or ValidationException from methods that do not declare them.
 */
package app.ui;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import org.owasp.esapi.ESAPI;
import org.owasp.esapi.Validator;
import org.owasp.esapi.errors.ValidationException;
import org.owasp.esapi.reference.DefaultEncoder;
import org.owasp.esapi.reference.DefaultValidator;

import com.obvevex.ostp.configuration.Configuration2;

/**
 * Applies security validations to path strings passed around to ensure their integrity.
 */
public final class PathValidator {
    /**
     * Created on first use by getValidator and kept for this instance only.
     */
    private Validator validator;

    /**
     * Validates the canonical path of the given directory.
     *
     * @return canonicalized directory
     */
    public final File canonicalDirectory(File directory, boolean enforceHttpsUrl) throws IOException {
        AppUtils.requireNonNull(directory);
        // Validation runs on the canonical form, so "." and ".." segments and symbolic links are
        // resolved before the check.
        String value = validateDirectoryPath(directory.getCanonicalPath(), enforceHttpsUrl);
        return new File(value).getCanonicalFile();
    }

    private String validateDirectoryPath(String directoryPath, boolean enforceHttpsUrl) {
        try {
            String ret;
            if(enforceHttpsUrl) {
                // Uses ESAPI's directory check, with "/" as the allowed parent directory.
                ret = ESAPI.validator().getValidDirectoryPath("Directory Path", directoryPath, new File("/"), false);
            } else {
                // Limited to 255 characters, and null is rejected because allowNull is false.
                ret = getValidator().getValidInput("Directory Path", directoryPath, "DirectoryName", 255, false);
                // getValidInput returns the canonicalized input, so a path containing HTML-entity
                // or percent encoding comes back changed and is rejected here.
                if(!Values.equalsNullSafe(ret, directoryPath)){
                    throw new ValidationException("Directory Path: Invalid directory name",
                            "Invalid directory name does not match the canonical path: context=Directory Path, input="+directoryPath+", canonical="+ret,
                            "Directory Path");
                }
            }
            return ret;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public final File canonicalDirectory(String directoryPath, boolean enforceHttpsUrl) throws IOException {
        AppUtils.requireVisibleText(directoryPath);
        // The path is canonicalized here and again from the File in the other overload.
        File file = new File(directoryPath).getCanonicalFile();
        return canonicalDirectory(file, enforceHttpsUrl);
    }

    public final File resolveFile(File directory, String fileName, boolean isWriteMode, String... extensions) throws IOException {
        // Passes the write-mode flag through to the string-based overload.
        return resolveFile(directory.getCanonicalPath(), fileName, isWriteMode, extensions);
    }

    public final File resolveFile(String filePathString, String fileName, boolean isWriteMode, String... extensions) {
        try {
            // isWriteMode becomes canonicalDirectory's second argument, so write mode selects the
            // ESAPI directory check and read mode selects the DirectoryName rule.
            File dir = canonicalDirectory(filePathString, isWriteMode);
            AppUtils.requireNonEmptyArray(extensions);
            // ESAPI getValidFileName checks the name against the extension list; the validated
            // name is then joined to the directory and canonicalized again.
            File canonicalFile = new File(dir, ESAPI.validator().getValidFileName("File Name", fileName, Arrays.asList(extensions), false)).getCanonicalFile();
            if (isWriteMode) {
                // A missing file or a directory fails isFile, and the plain Exception is rethrown
                // unchecked.
                if (!canonicalFile.isFile()) {
                    throw new Exception("File doesn't exist: " + canonicalFile);
                }
            }
            return canonicalFile;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public final File resolveFile(String filePathString, boolean isWriteMode, String... extensions) {
        try {
            AppUtils.requireVisibleText(filePathString);
            // Splits a full path into parent and name, e.g. "/data/in/report.csv" becomes
            // "/data/in" and "report.csv".
            File canonicalFile = new File(filePathString).getCanonicalFile();
            return resolveFile(canonicalFile.getParent(), canonicalFile.getName(), isWriteMode, extensions);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public final File getConfiguredFile(Configuration2 configuration2, String key, Optional<String> defaultValue, boolean isWriteMode) throws IOException {
        File ret = null;
        String configFilePath = getConfiguredString(configuration2, key, defaultValue);
        if(Values.isNotBlank(configFilePath)){
            // This overload returns the configured path as a validated directory, not a file, and
            // returns null when the configured value is blank.
            ret = canonicalDirectory(configFilePath, isWriteMode);
        }
        return ret;
    }


    public final File getConfiguredFile(Configuration2 configuration2, String key, Optional<String> defaultValue, boolean isWriteMode, String... extensions) {
        File ret = null;
        String configFilePath = getConfiguredString(configuration2, key, defaultValue);
        if(Values.isNotBlank(configFilePath)){
            // In write mode the configured file must already exist.
            ret = resolveFile(configFilePath, isWriteMode, extensions);
        }
        return ret;
    }

    private static String getConfiguredString(Configuration2 configuration2, String key, Optional<String> defaultValue) {
        String value;
        AppUtils.requireNonNull(configuration2);
        AppUtils.requireVisibleText(key);
        // A null Optional selects the lookup without a default, while Optional.empty() passes null
        // as the default.
        if (defaultValue == null) {
            value = configuration2.getValue(String.class, key);
        } else {
            value = configuration2.getValue(String.class, key, defaultValue.orElse(null));
        }
        return value;
    }

    private Validator getValidator(){
        if(validator == null) {
            List<String> codecs = new ArrayList<>();
            // These codecs decide which encodings canonicalization decodes in
            // validateDirectoryPath and validateUrl.
            codecs.add("HTMLEntityCodec");
            codecs.add("PercentCodec");
            DefaultEncoder encoder = new DefaultEncoder(codecs);
            validator = new DefaultValidator(encoder);
        }
        return validator;
    }

    private String getValidatedProperty(String propertyName) {
        // System properties are always checked with the ESAPI directory rule. A missing property
        // yields null, which the check rejects because allowNull is false.
        return validateDirectoryPath(System.getProperty(propertyName), true);
    }


    public final String getUserHome(){
        return getValidatedProperty("user.home");
    }

    public final String getJavaHome(){
        return getValidatedProperty("java.home");
    }

    public final String validateUrl(String url) throws ValidationException {
        String ret;
        // Null and empty input pass through unchanged. Any other URL must match the "HTTPURL" rule
        // within 2000 characters.
        if(url == null){
            ret = null;
        } else if(Values.textLength(url) == 0){
            ret = "";
        } else {
            ret = getValidator().getValidInput("URL", url, "HTTPURL",2000, false);
        }
        return ret;
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
