package app.ui;

/**
 * RFQ panel that reports the name given at construction as its exchange code and derives its RFQ
 * flag from the owner's type.
 */
final class NamedWindow
        extends RfqPanel
{
    private static final long serialVersionUID = -2144653562061730980L;

    private AbstractViewWindow owner;
    private String name;

    NamedWindow(AbstractViewWindow owner, Identified[] securities, SelectionListener2 secListener,
                DialogProvider dialogProvider, ResultHandler resultHandler, ClearingProvider provider,
                String name)
    {
        super(securities, secListener, dialogProvider, resultHandler, provider);
        this.owner = owner;
        this.name = name;
    }

    /**
     * @return true if the owning window is an RfqWindow
     */
    @Override
    public final boolean isRfq()
    {
        return owner instanceof RfqWindow;
    }

    /**
     * @return the name given at construction
     */
    @Override
    public final String getExchangeCode()
    {
        return name;
    }

}
