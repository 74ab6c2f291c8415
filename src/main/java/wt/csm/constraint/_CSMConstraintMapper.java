package wt.csm.constraint;

import wt.fc.EnumeratedType;

public abstract class _CSMConstraintMapper extends EnumeratedType implements RankMapper {
	static final String RESOURCE = "wt.csm.constraint.CSMConstraintMapperRB";
	static final String CLASSNAME = CSMConstraintMapper.class.getName();

	// The value set comes from CSMConstraintMapper.initializeLocaleSet, which only builds it when the feature is installed.
	public static CSMConstraintMapper newCSMConstraintMapper(int position) {
		return new CSMConstraintMapper();
	}

	public static CSMConstraintMapper toCSMConstraintMapper(String value) {
		return (CSMConstraintMapper) toEnumeratedType(value, CSMConstraintMapper.class);
	}
}
