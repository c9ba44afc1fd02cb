// Stand-in for Cloud Firestore's DocumentSnapshot (Google's servers cannot be reached here): a
// document read back from the local store; a document never written has no data.
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {

    private final Map<String, Object> data;

    DocumentSnapshot(Map<String, Object> data) {
        this.data = data;
    }

    public Map<String, Object> getData() {
        return data;
    }
}
