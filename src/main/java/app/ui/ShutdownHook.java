/*
 * Closes the listening server channels and waits, then closes the client channels and waits, so
 * listeners are gone before clients are dropped. It ends by emptying the supplied list.
 */
package app.ui;

import io.netty.channel.ChannelFactory;
import io.netty.channel.group.ChannelGroup;
import io.netty.channel.group.ChannelGroupFuture;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ShutdownHook implements Lifecycle {
    private static final Logger logger= LoggerFactory.getLogger(ShutdownHook.class);

    private final ChannelGroup serverChannels;
    private final ChannelGroup clientChannels;
    private final List factories;

    public ShutdownHook(ChannelGroup groups,ChannelGroup clientGroups,List factories){
        AppUtils.requireNonNull((Object) groups);
        AppUtils.requireNonNull((Object) clientGroups);
        AppUtils.requireNonNull((Object) factories);

        this.serverChannels =groups;
        this.clientChannels =clientGroups;
        this.factories=factories;
    }

    @Override
    public final void stop(){

        logger.info("running shutdown hook");
        final ChannelGroupFuture future1=serverChannels.close();
        // Blocks the calling thread until every channel in the group has closed, without reacting
        // to interrupts.
        future1.awaitUninterruptibly();

        final ChannelGroupFuture future2=clientChannels.close();
        future2.awaitUninterruptibly();

        // Iterates a copy so that removing from the list during the loop doesn't break the
        // iteration; elements are cast to ChannelFactory.
        for(ChannelFactory factory : new ArrayList<ChannelFactory>((List<ChannelFactory>) factories)){

            factories.remove(factory);
        }
    }
}
