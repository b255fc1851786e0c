// Plain stand-in for Cloud Firestore, which Maven Central does not serve: nothing is stored.
package com.google.firebase.firestore

class FirebaseFirestore private constructor() {
    companion object {
        private val instance = FirebaseFirestore()

        @JvmStatic
        fun getInstance() = instance
    }
}
