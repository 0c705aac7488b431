/*
 * Holds one search's text, mode and account filter; AccountSearchPanel fills it before querying
 * and uses the mode and filter to choose the server query.
 */
package app.ui;

public final class SearchCriteria {

    private String searchText;

    private SearchMode mode;

    private String accountFilter;

    public final String getAccountFilter() {
        return accountFilter;
    }

    public final void setAccountFilter(String accountFilter) {
        this.accountFilter = accountFilter;
    }

    public final SearchMode getMode() {
        return mode;
    }

    public final void setMode(SearchMode mode) {
        this.mode = mode;
    }

    public final String getSearchText() {
        return searchText;
    }

    public final void setSearchText(String searchText) {
        this.searchText = searchText;
    }
}
