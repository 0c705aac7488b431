/*
 * Provider base whose get calls create and rethrows any Exception as a Guice ProvisionException
 * that carries its message and cause; Errors pass through unwrapped.
 */
package app.ui;

import com.google.inject.ProvisionException;

import javax.inject.Provider;

public abstract class ExceptionWrappingProvider<T> implements Provider<T> {

    @Override
    public final T get() {
        try {
            return create();
        } catch (final Exception e){
            throw new ProvisionException("Failed to create instance - err: " + e.getMessage(), e);
        }
    }
    protected abstract T create();
}
