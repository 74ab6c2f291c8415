package com.lorlevik.windchill.option.config;

/** An object whose versions are selected by an option configuration specification. */
public interface ConfigSpecManaged {
}
