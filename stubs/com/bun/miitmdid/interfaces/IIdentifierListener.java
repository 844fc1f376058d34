// Stand-in for the MIIT/MSA OAID SDK's IIdentifierListener: receives the identifiers once they are read.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void onSupport(IdSupplier supplier);
}
