package wt.ixb.clientAccess;

/** The format an export is written in, so that an import reads it the same way. */
public enum ExportImportFormatType {
	WNC_FORMAT
}
