/*
 * Empty abstract base extended by ConnectionStateEvent and SessionStatusEvent.
 */
package app.ui;

import com.obvevex.ostp.clientserver.RegistryAccess;

public abstract class StatusEvent extends RegistryAccess
{
}
