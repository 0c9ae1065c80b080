// Stand-in for Cloud Firestore (a server that cannot be reached here), written from the screens
// that call it: a small document store kept in a JSON file, see DocumentStore.
package com.google.firebase.firestore;

/**
 * The document database. Its data lives in the JSON file named by the system property
 * {@value DocumentStore#DATA_PROPERTY} (default {@value DocumentStore#DEFAULT_PATH}).
 */
public final class FirebaseFirestore {

    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore(new DocumentStore());

    private final DocumentStore store;

    private FirebaseFirestore(DocumentStore store) {
        this.store = store;
    }

    /**
     * Returns the one database of the app.
     *
     * @return the database
     */
    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    /**
     * Returns a reference to a collection; the collection need not exist.
     *
     * @param collectionPath the collection's name
     * @return the reference
     */
    public CollectionReference collection(String collectionPath) {
        if (collectionPath == null || collectionPath.isEmpty()) {
            throw new IllegalArgumentException("Provided collection path must not be empty.");
        }
        return new CollectionReference(store, collectionPath);
    }
}
