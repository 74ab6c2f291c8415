package com.lorlevik.windchill.wp;

/** The key class under which work package numbers are unique; only its name is used, by the identity service. */
public class WorkPackageMasterKey {
}
