package wt.option;

/** An object that may carry option expressions. */
public interface Expressionable {
}
