// Stand-in for Cloud Firestore (a server that cannot be reached here), written from the screens
// that call it: a small document store kept in a JSON file, see DocumentStore.
package com.google.firebase.firestore;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The documents behind {@link FirebaseFirestore}, read from and written back to one JSON file
 * shaped {@code {"collection": {"document": {"field": value}}}}.
 *
 * <p>The file is the one named by the system property {@value #DATA_PROPERTY}, or
 * {@value #DEFAULT_PATH} relative to the working directory. It is read again whenever that
 * property names another file or the file changes on disk, so a test can point the property at
 * its own copy before it runs a screen.
 */
final class DocumentStore {

    /** The system property naming the data file. */
    static final String DATA_PROPERTY = "firestore.data";

    /** The data file when the property is not set. */
    static final String DEFAULT_PATH = "stubs/firestore-data.json";

    private File loadedFile;
    private long loadedModified;
    private long loadedLength;
    private JSONObject root;

    /**
     * Returns a copy of a document's fields.
     *
     * @return the fields, or null when the collection or document does not exist
     * @throws IOException   when the data file cannot be read
     * @throws JSONException when the data file is not shaped as described above
     */
    synchronized Map<String, Object> read(String collection, String document)
            throws IOException, JSONException {
        JSONObject fields = findDocument(collection, document);
        if (fields == null) {
            return null;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        Iterator<String> names = fields.keys();
        while (names.hasNext()) {
            String name = names.next();
            data.put(name, toJava(fields.get(name)));
        }
        return data;
    }

    /**
     * Sets one field of an existing document and writes the whole store back to the data file.
     *
     * @throws IllegalStateException    when the document does not exist
     * @throws IllegalArgumentException when the value is not a string, number, boolean or null
     * @throws IOException              when the data file cannot be read or written
     * @throws JSONException            when the data file is not shaped as described above
     */
    synchronized void update(String collection, String document, String field, Object value)
            throws IOException, JSONException {
        if (value != null && !(value instanceof String) && !(value instanceof Number)
                && !(value instanceof Boolean)) {
            throw new IllegalArgumentException("Unsupported field value: " + value.getClass());
        }
        JSONObject fields = findDocument(collection, document);
        if (fields == null) {
            throw new IllegalStateException(
                    "NOT_FOUND: No document to update: " + collection + "/" + document);
        }
        fields.put(field, value == null ? JSONObject.NULL : value);
        save();
    }

    private JSONObject findDocument(String collection, String document)
            throws IOException, JSONException {
        JSONObject documents = load().optJSONObject(collection);
        return documents == null ? null : documents.optJSONObject(document);
    }

    /** Returns the store, reading the data file again when it is another file or has changed. */
    private JSONObject load() throws IOException, JSONException {
        File file = new File(System.getProperty(DATA_PROPERTY, DEFAULT_PATH)).getAbsoluteFile();
        if (root == null || !file.equals(loadedFile) || file.lastModified() != loadedModified
                || file.length() != loadedLength) {
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            root = new JSONObject(text);
            remember(file);
        }
        return root;
    }

    /** Replaces the data file with the whole store, through a temporary file beside it. */
    private void save() throws IOException, JSONException {
        File file = loadedFile;
        File temp = new File(file.getParentFile(), file.getName() + ".tmp");
        Files.write(temp.toPath(), (root.toString(2) + "\n").getBytes(StandardCharsets.UTF_8));
        Files.move(temp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        remember(file);
    }

    private void remember(File file) {
        loadedFile = file;
        loadedModified = file.lastModified();
        loadedLength = file.length();
    }

    /** Turns a JSON value into the Java type Firestore hands out for it. */
    private static Object toJava(Object json) {
        if (json == JSONObject.NULL) {
            return null;
        }
        if (json instanceof Integer || json instanceof Long) {
            return ((Number) json).longValue();
        }
        if (json instanceof Number) {
            return ((Number) json).doubleValue();
        }
        return json;
    }
}
