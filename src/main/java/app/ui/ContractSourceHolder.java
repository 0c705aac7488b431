/*
 * Exposes one Contract as the source held by the implementing object.
 */
package app.ui;

public interface ContractSourceHolder {
    Contract getContractSource();
}
