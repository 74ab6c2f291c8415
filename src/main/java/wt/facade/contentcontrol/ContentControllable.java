package wt.facade.contentcontrol;

/** An object whose content may be under content control. */
public interface ContentControllable {
}
