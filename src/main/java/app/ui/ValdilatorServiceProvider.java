/*
 * Builds the admin command shell named valdilator, with one session command backed by the injected
 * session manager; getPort and getTimeout return validatorPorts' port and SSH port.
 */
package app.ui;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public final class ValdilatorServiceProvider implements ShellHost {
    @Inject private SessionManagerApi sessionManager;

    public ValdilatorServiceProvider(){
    }

    @Override
    public final CommandShell getShell(){

        final CommandShell shell=new CommandShell("valdilator","Welcome to the Valdilator Service");
        shell.addCommand(new SessionCommand(sessionManager));

        AppUtils.requireNonNull(shell);
        return shell;
    }

    @Override
    public final int getPort(){
        return PortRegistry.validatorPorts.getPort();
    }

    @Override
    public final int getTimeout(){
        return PortRegistry.validatorPorts.getSshPort();
    }
}
