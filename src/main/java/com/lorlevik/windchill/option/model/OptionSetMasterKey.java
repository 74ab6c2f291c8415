package com.lorlevik.windchill.option.model;

/** The key class under which option set names are unique; only its name is used, by the identity service. */
public class OptionSetMasterKey {
}
