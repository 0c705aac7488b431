/*
 * Callback that sets a request's method, headers and body before sending.
 */
package ladder.login;

import java.io.IOException;
import java.net.HttpURLConnection;

interface RequestConfigurer {
    void apply(HttpURLConnection connection) throws IOException;
}
