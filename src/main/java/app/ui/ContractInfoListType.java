/*
 * Gson type token for a list of lists of string maps, used to parse contract details.
 */
package app.ui;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

final class ContractInfoListType extends TypeToken<List<List<Map<String, String>>>> {

    ContractInfoListType( final RestContractRepository outer ) {}
}
