// Stand-in for Cloud Firestore (a server that cannot be reached here), written from the screens
// that call it: a small document store kept in a JSON file, see DocumentStore.
package com.google.firebase.firestore;

/**
 * A named collection of documents.
 */
public final class CollectionReference {

    private final DocumentStore store;
    private final String collection;

    CollectionReference(DocumentStore store, String collection) {
        this.store = store;
        this.collection = collection;
    }

    /**
     * Returns a reference to a document of this collection; the document need not exist.
     *
     * @param documentPath the document's name
     * @return the reference
     */
    public DocumentReference document(String documentPath) {
        if (documentPath == null || documentPath.isEmpty()) {
            throw new IllegalArgumentException("Provided document path must not be empty.");
        }
        return new DocumentReference(store, collection, documentPath);
    }
}
