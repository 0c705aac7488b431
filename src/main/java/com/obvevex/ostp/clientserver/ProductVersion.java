package com.obvevex.ostp.clientserver;

import app.ui.Values;
import app.ui.AppUtils;

import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ResourceBundle;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

/**
 * Provides access to version information about the release and the
 * implementation.
 * <p>
 * Attributes are from the jar file manifest.
 * </p>
 */
public final class ProductVersion
{
    private static String implementationVersion;
    private static String baseVersion;
    private static Manifest manifest;

    private ProductVersion()
    {
    }

    /**
     * Gets the product version found in property file.
     */
    public static String getProductVersion()
    {
        return getBundleValue("product.version");
    }

    /**
     * Gets the copyright year.
     */
    public static String getCopyrightYear()
    {
        return getBundleValue("copyright.year");
    }

    /**
     * Gets the value of a setting from the resource bundle.
     *
     * @param key
     *            the variable name such as <code>product.version</code>
     *
     * @return the value used for the key passed in as a parameter
     */
    private static String getBundleValue(String key)
    {
        AppUtils.requireVisibleText(key);
        // Any key missing from the bundle makes getString throw MissingResourceException before
        // the check below runs. A blank value is rejected.
        final ResourceBundle bundleForEliminatingSpeedIssue = ResourceBundle.getBundle("misc.version_info");
        AppUtils.requireNonNullWithMessage(bundleForEliminatingSpeedIssue, "version bundle not found");
        String value = bundleForEliminatingSpeedIssue.getString(key);
        AppUtils.requireVisibleTextWithMessage(value, "value not found for key: " + key);
        return value;
    }

    /**
     * Get the full version string.
     *
     * @return the release version and the implementation version joined by a
     *         dash
     */
    public static String getFullVersion()
    {
        return getProductVersion() + " - " + ProductVersion.getImplementationVersion();
    }

    /**
     * Gets the implementation version from the manifest entity.
     *
     * @return the file version of the jar for the class, and if not in a jar
     *         file, the base version
     */
    public static synchronized String getImplementationVersion()
    {
        if (implementationVersion == null)
        {
            // Computed once and cached under the class lock. A build that is not running from a
            // jar uses the base version.
            implementationVersion = readManifestAttribute("Implementation-Version", getBaseVersion());
            validateVersion(implementationVersion);
        }
        return implementationVersion;
    }

    private static synchronized String readManifestAttribute(String key, String defaultValue)
    {
        String value = defaultValue;

        // the protocol of this class's resource URL tells whether it was loaded from a jar
        final Class thisClass = ProductVersion.class;
        final URL urlObject = thisClass.getResource(thisClass.getSimpleName() + ".class");
        // A class loaded from a jar has a "jar" protocol URL. Any other protocol, such as a plain
        // file, returns the default.
        if (Values.equalsIgnoreCaseNullSafe(urlObject.getProtocol(), "jar"))
        {
            try
            {
                // The manifest is read once and reused for every key. A missing attribute returns
                // null, which validateVersion then rejects.
                if (manifest == null)
                {
                    final URLConnection urlConnection = urlObject.openConnection();
                    final JarURLConnection jarUrlConnection = (JarURLConnection)urlConnection;
                    manifest = jarUrlConnection.getManifest();
                }
                final Attributes attributes = manifest.getMainAttributes();
                value = attributes.getValue(key);
            }
            catch (Exception exception)
            {
                throw new RuntimeException("failed to get key [" + key + "] from jar manifest: " + urlObject, exception);
            }
        }
        return value;
    }

    private static void validateVersion(String value)
    {
        final String regex = "^(\\d{1,4})(\\.\\d{1,4}){0,3}$";
        if (!Values.isNotBlank(value) || !value.matches(regex))
        {
            throw new RuntimeException("invalid file version format: " + value);
        }
    }

    /**
     * Get the base version.
     *
     * @return the version prefix from the resource bundle followed by
     *         <code>.0.0</code>
     */
    public static synchronized String getBaseVersion()
    {
        if (baseVersion == null)
        {
            baseVersion = getBundleValue("version.prefix") + ".0.0";
            validateVersion(baseVersion);
        }
        return baseVersion;
    }

    /**
     * Determine whether either version passed as a parameter is a base version
     * or has a match.
     *
     * @param version1
     *            a version
     * @param version2
     *            a version
     *
     * @return true if one of the versions matches the base version, or if there
     *         is a match for the pair passed in as parameters
     */
    public static boolean matchesVersion(String version1, String version2)
    {
        // A base version on either side acts as a wildcard that matches anything, including null;
        // otherwise the two versions must be equal, with two nulls counting as equal.
        if (Values.equalsNullSafe(version1, getBaseVersion()))
        {
            return true;
        }
        if (Values.equalsNullSafe(version2, getBaseVersion()))
        {
            return true;
        }
        return Values.equalsNullSafe(version1, version2);
    }

}
