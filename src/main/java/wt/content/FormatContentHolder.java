package wt.content;

/** A content holder with one primary item, whose format the holder takes on. */
public interface FormatContentHolder extends ContentHolder {
	String getFormatName();

	void setFormatName(String formatName);
}
