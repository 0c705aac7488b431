package app.ui;

/**
 * Told each time the embedded browser frame has loaded a page.
 */
public interface PageListener {

    /**
     * Called once per loaded page, with the frame that loaded it.
     */
    void onPageLoaded(MainFrame frame, String pageUrl);
}
