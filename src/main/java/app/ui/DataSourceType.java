/*
 * Chooses which contract repository ContractServiceModule binds: VFIX or ORACLE.
 */
package app.ui;

public enum DataSourceType {
    VFIX, ORACLE
}
