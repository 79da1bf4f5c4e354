package com.pelvidex.passacaglia.address;

/**
 * Things that should be addressable
 */
public interface Addressable {

    /**
     * Returns the address that AddressDirectory.getAddressable resolves back to this object.
     */
    public EventAddress getEventAddress();
}
