package wt.iba.value;

/** An object that carries soft-attribute values in an attribute container. */
public interface IBAHolder {
	AttributeContainer getAttributeContainer();

	void setAttributeContainer(AttributeContainer container);
}
