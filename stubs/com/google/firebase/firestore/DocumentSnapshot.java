// Stand-in for Cloud Firestore (a server that cannot be reached here), written from the screens
// that call it: a small document store kept in a JSON file, see DocumentStore.
package com.google.firebase.firestore;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The fields of a document as read at one moment. A snapshot of a missing document has no data.
 */
public final class DocumentSnapshot {

    private final String id;
    private final Map<String, Object> data;

    DocumentSnapshot(String id, Map<String, Object> data) {
        this.id = id;
        this.data = data;
    }

    /** Returns whether the document exists. */
    public boolean exists() {
        return data != null;
    }

    /**
     * Returns a string field.
     *
     * @param field the field's name
     * @return the value, or null when the document or field is missing or holds null
     * @throws RuntimeException when the field holds something other than a string
     */
    public String getString(String field) {
        if (data == null) {
            return null;
        }
        Object value = data.get(field);
        if (value == null || value instanceof String) {
            return (String) value;
        }
        throw new RuntimeException("Field '" + field + "' is not a java.lang.String");
    }

    /**
     * Returns all fields.
     *
     * @return a new map of the fields, or null when the document does not exist
     */
    public Map<String, Object> getData() {
        return data == null ? null : new LinkedHashMap<>(data);
    }

    /** Returns the document's name and fields, for logs. */
    @Override
    public String toString() {
        return "DocumentSnapshot{key=" + id + ", data=" + data + "}";
    }
}
