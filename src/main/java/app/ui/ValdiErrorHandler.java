package app.ui;

import java.io.IOException;

import org.springframework.http.HttpStatus;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.web.client.DefaultResponseErrorHandler;
import org.springframework.web.server.ResponseStatusException;

/**
 * Error handler of the ValdiFix login request: a 4xx or 5xx answer becomes a
 * ResponseStatusException carrying the HTTP status and its status text.
 */
final class ValdiErrorHandler extends DefaultResponseErrorHandler {

    /**
     * DefaultResponseErrorHandler only calls this for a 4xx or 5xx response.
     */
    @Override
    public final void handleError(final ClientHttpResponse response) throws IOException {
        // resolve gives null for a code that HttpStatus does not list.
        final HttpStatus status = HttpStatus.resolve(response.getRawStatusCode());
        // A code outside the known statuses is reported as a server error.
        throw new ResponseStatusException(status == null ? HttpStatus.INTERNAL_SERVER_ERROR : status,
                response.getStatusText());
    }
}
