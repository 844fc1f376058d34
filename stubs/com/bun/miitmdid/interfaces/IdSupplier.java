// Stand-in for the MIIT/MSA OAID SDK's IdSupplier: the identifiers handed to IIdentifierListener.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();
}
