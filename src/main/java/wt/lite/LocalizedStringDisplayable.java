package wt.lite;

/** Something shown to users as one text. */
public interface LocalizedStringDisplayable {
	String getLocalizedDisplayString();
}
