package wt.iba.value.litevalue;

import java.io.Serializable;

/** An object that a reference value can refer to. */
public interface LiteIBAReferenceable extends Serializable {
}
