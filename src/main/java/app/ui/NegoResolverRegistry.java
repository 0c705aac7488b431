/*
 * Supplies the ContractResolver responsible for a given nego.
 */
package app.ui;

import com.syvaren.ostp.ordermanager.orderhandler.event.sle.utils.CleNego;

public interface NegoResolverRegistry {
    ContractResolver resolverFor(CleNego nego);
}
