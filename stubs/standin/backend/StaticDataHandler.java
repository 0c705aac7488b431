// Stand-in for the StaticDataService behind the gateway (not in this tree): its RPC side. A
// TransportMessageRpcRequest names a method of StaticDataServerIF by its index in the interface's
// sorted method list (RpcSupport, as the client's RpcProxyHandler numbers them); the method of that
// name and parameter types of StaticData runs with the request's arguments, and its result, or what
// it threw, goes back as a TransportMessageRpcResponse. A method StaticData does not serve is
// answered with a RemoteException naming it.
package standin.backend;

import app.ui.Session;
import app.ui.WireMessage;

import com.caldalix.valdilator.rpc.RpcSupport;
import com.caldalix.valdilator.rpc.TransportMessageRpcRequest;
import com.caldalix.valdilator.rpc.TransportMessageRpcResponse;
import com.obvevex.ostp.clientserver.staticdata.StaticDataServerIF;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.rmi.RemoteException;

final class StaticDataHandler extends ServiceHandler
{
    private final Method[] methods = RpcSupport.logInterfaceMethods(StaticDataServerIF.class, this.log);

    private final StaticData staticData;

    StaticDataHandler(final BackEndData data, final OrderManagerHandler orders, final BroadcasterHandler broadcaster)
    {
        super(data);
        this.staticData = new StaticData(data, orders, broadcaster);
    }

    @Override
    void receive(final Session session, final WireMessage message)
    {
        final TransportMessageRpcRequest request = (TransportMessageRpcRequest) message;
        final Method method = this.methods[request.getMethodIdx()];
        TransportMessageRpcResponse response;
        try
        {
            final Method served = StaticData.class.getMethod(method.getName(), method.getParameterTypes());
            response = new TransportMessageRpcResponse(request.getInvocationSeq(), served.invoke(this.staticData, request.getArgs()));
        }
        catch (final NoSuchMethodException notServed)
        {
            response = new TransportMessageRpcResponse(request.getInvocationSeq(),
                    new RemoteException("not served by the StaticDataService stand-in: " + method.toGenericString()));
        }
        catch (final InvocationTargetException thrown)
        {
            response = new TransportMessageRpcResponse(request.getInvocationSeq(), thrown.getCause());
        }
        catch (final IllegalAccessException failure)
        {
            response = new TransportMessageRpcResponse(request.getInvocationSeq(), failure);
        }
        send(session, response);
    }
}
