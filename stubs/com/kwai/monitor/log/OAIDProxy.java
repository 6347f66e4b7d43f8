/*
 * A local stand-in for the Kuaishou ad-monitor SDK (com.kwai.monitor.log), which no registry
 * serves. Only the members this project calls are declared.
 */
package com.kwai.monitor.log;

/**
 * Supplies the device's OAID to {@link TurboAgent}.
 */
public interface OAIDProxy {
    String getOAID();
}
