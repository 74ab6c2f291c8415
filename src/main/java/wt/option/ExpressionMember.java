package wt.option;

/** An object that may be a member of an option expression. */
public interface ExpressionMember {
}
