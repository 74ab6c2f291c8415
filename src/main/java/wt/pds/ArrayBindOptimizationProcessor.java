package wt.pds;

import wt.dataservice.AbstractDatastore;
import wt.dataservice.DataServiceFactory;

/** Binding the values of one column as one array; Type gives the SQL type of its elements. */
public class ArrayBindOptimizationProcessor {

	enum Type {

		STRING() {
			protected int getSQLType() { return java.sql.Types.VARCHAR; }
			protected int getLength() { return AbstractDatastore.MAXSQLSTRINGSIZE; }
		},
		NUMBER() {
			protected int getSQLType() { return java.sql.Types.BIGINT; }
		},
		TIMESTAMP() {
			protected int getSQLType() { return java.sql.Types.TIMESTAMP; }
		};

		/**
		 * Defaults are OTHER and length 0; STRING overrides both, NUMBER and TIMESTAMP only the type.
		 */
		protected int getSQLType() { return java.sql.Types.OTHER; }
		protected int getLength() { return 0; }
		public String getSQLTypeString() {
			// The text comes from the default datastore, so it depends on the database.
			return DataServiceFactory.getDefault().getDatastore().getSQLTypeString(this.getSQLType(), this.getLength());
		}
	}
}
