package com.lorlevik.core.lwc.server;

/** An object of the type model that holds properties of its own. */
public interface LWCPropertiesHolder {
}
