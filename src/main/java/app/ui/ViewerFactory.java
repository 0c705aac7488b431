/*
 * Base for factories that each make one kind of ViewerPage. Subclasses supply the page and its
 * type, and the with... methods store a name, a configuration and a title that create applies to
 * every new page.
 */
package app.ui;

import com.obvevex.ostp.configuration.Configuration2;

public abstract class ViewerFactory {

    private String name;
    private Configuration2 configuration;
    private String title;

    protected final OrderSessionFactory host;

    public ViewerFactory(OrderSessionFactory host) {
        AppUtils.requireNonNull(host);
        this.host = host;
    }

    public final ViewerFactory withName(String name) {
        this.name = name;
        return this;
    }

    public final ViewerFactory withConfig(Configuration2 configuration) {
        this.configuration = configuration;
        return this;
    }

    public final ViewerFactory withTitle(String title) {
        this.title = title;
        return this;
    }

    public abstract ViewerType getType();

    protected abstract ViewerPage newViewer();

    /**
     * A name, configuration or title that was never set is passed to the page as null.
     */
    public final ViewerPage create() {
        ViewerPage viewer = newViewer();
        viewer.setVfixBaseUrl(name);
        viewer.setConfiguration(configuration);
        viewer.setPath(title);

        // Throws through requireTrue if a subclass returns a page whose type differs from getType.
        AppUtils.requireTrue(viewer.getType() == getType());

        return viewer;
    }

}
