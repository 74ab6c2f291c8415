package wt.doc;

import java.util.Hashtable;

/** The values a client's document form gives a content process, and the transfer task that runs it. */
public class DocumentFormData {
	private final Hashtable attributes;
	private Object task;

	public DocumentFormData(Hashtable attributes) {
		this.attributes = attributes;
	}

	public String getDocumentAttributes(String name) {
		return (String) attributes.get(name);
	}

	public Hashtable getDocumentAttributes() {
		return attributes;
	}

	public void setDocumentAttribute(String name, Object value) {
		attributes.put(name, value);
	}

	/** The transfer task the content processes download through. */
	public void setDocumentAttribute(Object task) {
		this.task = task;
	}

	public Object getTask() {
		return task;
	}
}
