// Stand-in for Cloud Firestore (a server that cannot be reached here), written from the screens
// that call it: a small document store kept in a JSON file, see DocumentStore.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.Map;

/**
 * One document of a collection. Reads and writes complete later on the main thread, as a round
 * trip to the server would.
 */
public final class DocumentReference {

    private final DocumentStore store;
    private final String collection;
    private final String document;

    DocumentReference(DocumentStore store, String collection, String document) {
        this.store = store;
        this.collection = collection;
        this.document = document;
    }

    /**
     * Reads the document as it is now. The task succeeds with a snapshot (whose data is null when
     * the document does not exist) or fails when the data file cannot be read.
     *
     * @return the task, completed later on the main thread
     */
    public Task<DocumentSnapshot> get() {
        TaskCompletionSource<DocumentSnapshot> source = new TaskCompletionSource<>();
        try {
            Map<String, Object> data = store.read(collection, document);
            completeLater(() -> source.setResult(new DocumentSnapshot(document, data)));
        } catch (Exception e) {
            completeLater(() -> source.setException(e));
        }
        return source.getTask();
    }

    /**
     * Sets one field of an existing document and writes the whole store back to its file at
     * once; the task tells the outcome later. It fails when the document does not exist (nothing
     * is written then) or the file cannot be read or written.
     *
     * @param field the field's name
     * @param value the new value: a string, number, boolean or null
     * @return the task, completed later on the main thread
     */
    public Task<Void> update(String field, Object value) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        try {
            store.update(collection, document, field, value);
            completeLater(() -> source.setResult(null));
        } catch (Exception e) {
            completeLater(() -> source.setException(e));
        }
        return source.getTask();
    }

    private static void completeLater(Runnable completion) {
        new Handler(Looper.getMainLooper()).post(completion);
    }
}
