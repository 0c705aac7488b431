/*
 * Guice bindings: Lifecycle2 resolves to SessionManager2, and SessionRegistry to SessionManager3,
 * which is a singleton, so all injections share one registry.
 */
package app.ui;

import com.google.inject.AbstractModule;

/**
 * Service guice module.
 */
public final class ServiceModule2 extends AbstractModule
{
   /* Methods */
   @Override
   protected final void configure(){
      bind(Lifecycle2.class).to(SessionManager2.class);
      bind(SessionRegistry.class).to(SessionManager3.class);
   }
}
