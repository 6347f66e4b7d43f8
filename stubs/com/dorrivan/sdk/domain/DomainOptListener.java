/*
 * A local stand-in for the vendor's domain-optimising library (com.dorrivan.sdk.domain), which no
 * registry serves. Only the members this project calls are declared.
 */
package com.dorrivan.sdk.domain;

/**
 * Receives the address to use after {@link DomainOptimizeLib#request}.
 */
public interface DomainOptListener {
    void onOptDomain(String url);
}
