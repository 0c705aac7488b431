package app.ui;

import com.google.common.net.UrlEscapers;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Allows building typesafe url from template */
public final class UrlTemplate {

    /**
     * One placeholder is a run of letters or digits in braces. The name is not used; params are
     * bound by position.
     */
    private static final Pattern PLACEHOLDER_PATTERN = Pattern.compile("\\{([a-zA-Z0-9])+\\}");

    /** 
     * @param baseUrl not null
     */
    public UrlTemplate(String baseUrl) {
        AppUtils.requireVisibleText(baseUrl);
        this.baseUrl = baseUrl;
    }

    private final String baseUrl;

    public final String build(String path, Object ... params) {
        // normalizeUri runs on the joined string, so a trailing slash on baseUrl or a leading one
        // on path goes through it.
        String fullPath = baseUrl + "/" + expand(path, params);
        return HttpUtils.normalizeUri(fullPath);
    }

    /**
     * Returns expanded template with params escaped. 
     * Template placeholders are alphanumeric names enclosed in '{' and '}'. 
     * For example: product/{productId}/option/{optionId}
     * will be expanded to product/123/option/456.
     * NOTE: treats all params as strings.
     * Fails if too few or too many params are provided.
     */
    public static String expand(String template, Object ... params) {
        AppUtils.requireNonNull(template);
        Matcher matcher = PLACEHOLDER_PATTERN.matcher(template);
        int pos = 0;
        StringBuffer buffer = new StringBuffer();
        while (matcher.find()) {
            // Each placeholder takes the next param in order. A null param becomes the text
            // "null".
            AppUtils.requireTrueWithMessage(Values.arrayLength(params) > pos, "too few vars");
            String param = String.valueOf(params[pos++]);
            // The escaped value is quoted so appendReplacement inserts it literally, including any
            // "$" or "\" it contains.
            matcher.appendReplacement(buffer, Matcher.quoteReplacement(UrlEscapers.urlPathSegmentEscaper().escape(param)));
        }

        // After the loop, pos equals the placeholder count, e.g. "a/{x}/b/{y}" with three params
        // fails here.
        AppUtils.requireTrueWithMessage(Values.arrayLength(params) == pos, "too many variables, expected " + pos + " vars, actual (" + Values.arrayLength(params) + "): " + Arrays.toString(params));
        matcher.appendTail(buffer);
        return buffer.toString();
    }
}
