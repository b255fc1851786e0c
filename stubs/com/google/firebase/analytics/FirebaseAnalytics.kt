// Plain stand-in for Firebase Analytics, which Maven Central does not serve: the app only
// declares a field of this type.
package com.google.firebase.analytics

class FirebaseAnalytics
