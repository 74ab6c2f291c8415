package wt.fc;

/** An identified object whose identity no other stored object of its kind may share. */
public interface UniquelyIdentified extends Identified {
}
