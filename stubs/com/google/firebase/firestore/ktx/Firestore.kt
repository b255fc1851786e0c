// Plain stand-in for Cloud Firestore, which Maven Central does not serve: the app only declares
// an instance and reads or writes nothing.
package com.google.firebase.firestore.ktx

import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.ktx.Firebase

val Firebase.firestore: FirebaseFirestore
    get() = FirebaseFirestore.getInstance()
