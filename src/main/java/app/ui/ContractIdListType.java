/*
 * Gson type token that lets parsers recover Collection<String> at runtime.
 */
package app.ui;

import com.google.gson.reflect.TypeToken;

import java.util.Collection;

final class ContractIdListType extends TypeToken<Collection<String>> {

    ContractIdListType( final RestContractRepository outer ) {}
}
