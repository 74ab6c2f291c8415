/*
 * Joins value-change validation, localized display and whole-container checking in one interface.
 */
package wt.iba.constraint;

import wt.lite.LocalizedStringDisplayable;

public interface _AttributeConstraint extends ContainerValidator, LocalizedStringDisplayable, CheckContainer {
}
