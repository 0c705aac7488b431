/*
 * Serializable named group of ContractDetailsFolder entries, holding a folder name and its
 * contract details array.
 */
package com.obvevex.ostp.server.cache.glcontract;

import java.io.Serializable;

public class UDIFolder implements Serializable {

    private static final long serialVersionUID = 8754721207342602248L;
    private String folderName;
    private ContractDetailsFolder[] contractDetailsFolder;

    public UDIFolder() {
    }

    /**
     * A null array becomes an empty one here, but the no-arg constructor and setContractDetails
     * can still leave it null.
     */
    public UDIFolder(final String folderName, final ContractDetailsFolder[] contractDetailsFolder) {
        this.folderName = folderName;
        this.contractDetailsFolder =
                contractDetailsFolder == null ? new ContractDetailsFolder[0] : contractDetailsFolder;
    }

    public String getFolderName() {
        return folderName;
    }

    /**
     * Returns the stored array itself, so changes by the caller alter this folder.
     */
    public ContractDetailsFolder[] getContractDetailsFolder() {
        return contractDetailsFolder;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public void setContractDetails(ContractDetailsFolder[] contractDetailsFolder) {
        this.contractDetailsFolder = contractDetailsFolder;
    }
}
