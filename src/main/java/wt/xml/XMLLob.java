/*
 * Holds XML text and its encoding name as persisted fields, with contents mapped to a BLOB column
 * and encoding starting as "UTF8". Helpers turn a given string into a buffered byte stream, a
 * factory builds an instance and runs its initialize hook, and a versioned reader restores both
 * fields from an object stream.
 */
package wt.xml;

import com.lorlevik.windchill.annotations.metadata.ColumnProperties;
import com.lorlevik.windchill.annotations.metadata.ColumnType;
import com.lorlevik.windchill.annotations.metadata.GenAsObjectMappable;
import com.lorlevik.windchill.annotations.metadata.GeneratedProperty;
import com.lorlevik.windchill.annotations.metadata.PropertyAccessors;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInput;
import java.io.UnsupportedEncodingException;

import wt.util.WTException;

/**
 * <code>XMLLob</code> is a utility class that is used to cache xml as a LOB (binary large object)
 */
@GenAsObjectMappable(
        versions=-461896143470096315L,
        properties={
                @GeneratedProperty(name = "contents", type = String.class,
                        accessors = @PropertyAccessors(
                                        setExceptions= {}),
                        columnProperties = @ColumnProperties(
                                        columnType=ColumnType.BLOB)),
                @GeneratedProperty(name = "encoding", type = String.class,
                        initialValue="\"UTF8\"")
        }
)
public class XMLLob extends _XMLLob {

    static final long serialVersionUID = 1;

    public String getContents() {
        return this.contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    // Encodes with the platform default charset, so non-ASCII text may give different bytes on
    // different JVMs; it reads the argument, not the stored contents.
    public InputStream getInputStream(String text) {
        return new BufferedInputStream(new ByteArrayInputStream(text.getBytes()));
    }

    // An unknown charset name throws UnsupportedEncodingException before any stream is made.
    public InputStream getInputStream(String text, String encoding) throws UnsupportedEncodingException {
        return new BufferedInputStream(new ByteArrayInputStream(text.getBytes(encoding)));
    }

    // Subclasses overriding initialize get their setup run before the instance is returned.
    public static XMLLob newXMLLob() throws WTException {
        XMLLob xmllob = new XMLLob();
        xmllob.initialize();
        return xmllob;
    }

    // Empty here; a WTException from an override propagates out of newXMLLob.
    protected void initialize() throws WTException {
    }

    // Reads contents then encoding, so the writer must use that same order; ver and superDone are
    // ignored and the result is always true.
    boolean readVersion_461896143470096315L(ObjectInput input, long ver, boolean superDone)
            throws IOException, ClassNotFoundException {
        contents = (String) input.readObject();
        encoding = (String) input.readObject();
        return true;
    }

}
