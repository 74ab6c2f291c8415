package wt.option;

/** An object that choice mappings may apply to. */
public interface ChoiceMappable {
}
