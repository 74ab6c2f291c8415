package wt.csm.constraint;

/** A ranking scale: its definition path, and the numbers of its ranks with their labels, index by index. */
public interface RankMapper {
	String getDefPath();

	Long[] getConstraintValueSet();

	String[] getConstraintStringSet();
}
