/*
 * Maps a typed entity to the array of contracts it uses.
 */
package com.obvevex.ostp.frontend.multiInstance;

import app.ui.TypedEntity;

import com.syvaren.dictionary.util.GLContract;

public interface ContractResolver {
   GLContract[] resolveContracts(TypedEntity entity);
}
