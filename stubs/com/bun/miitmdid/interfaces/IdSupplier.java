// Stand-in for the OAID SDK's (MSA) id supplier.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();
}
