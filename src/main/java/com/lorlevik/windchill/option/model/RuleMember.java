package com.lorlevik.windchill.option.model;

/** An object that may be a member of a choice rule. */
public interface RuleMember {
}
