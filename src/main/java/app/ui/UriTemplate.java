/*
 * Per-exchange client that expands a path template into a string that RestContractRepository
 * parses as JSON.
 */
package app.ui;

public interface UriTemplate {

    String expand( final String urlTemplate, final Object... mnemos );
}
