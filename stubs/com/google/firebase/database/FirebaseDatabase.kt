// Stand-in for the Firebase Realtime Database client, which Maven Central does not serve: an
// in-memory tree of values. A listener hears the value under its path when it is added and again
// whenever that value changes, on the main thread. Only the start and the tests write (setValue):
// they play the server's part.
package com.google.firebase.database

import android.app.ActivityThread
import android.os.Handler
import android.os.Looper
import java.util.WeakHashMap

class FirebaseDatabase private constructor() {
    private var root: Any? = null
    private val listenings = mutableListOf<Listening>()
    private val mainHandler = Handler(Looper.getMainLooper())

    val reference: DatabaseReference
        get() = DatabaseReference(this, emptyList())

    internal fun write(path: List<String>, value: Any?) {
        root = put(root, path, value)
        listenings.forEach { tell(it) }
    }

    internal fun listen(path: List<String>, listener: ValueEventListener) {
        tell(Listening(path, listener).also { listenings += it })
    }

    private fun tell(listening: Listening) {
        val value = root.at(listening.path)
        if (value == listening.heard) return
        listening.heard = value
        mainHandler.post { listening.listener.onDataChange(DataSnapshot(value)) }
    }

    @Suppress("UNCHECKED_CAST")
    private fun put(node: Any?, path: List<String>, value: Any?): Any? {
        if (path.isEmpty()) return copy(value)
        val children = (node as? Map<String, Any?>).orEmpty() + (path[0] to put(node.at(path.take(1)), path.drop(1), value))
        return children.filterValues { it != null }.ifEmpty { null }
    }

    /** Keeps the caller's maps apart from the tree; empty nodes vanish, as in the real database. */
    private fun copy(value: Any?): Any? = if (value !is Map<*, *>) value else
        value.entries.associate { it.key.toString() to copy(it.value) }.filterValues { it != null }.ifEmpty { null }

    private class Listening(val path: List<String>, val listener: ValueEventListener) {
        var heard: Any? = Unheard
    }

    private object Unheard

    companion object {
        private val instances = WeakHashMap<Any, FirebaseDatabase>()

        /** One database per application, as the real client keeps one per app. */
        @JvmStatic
        fun getInstance(): FirebaseDatabase =
            instances.getOrPut(ActivityThread.currentApplication()) { FirebaseDatabase() }
    }
}

internal fun Any?.at(path: List<String>) = path.fold(this) { node, key -> (node as? Map<*, *>)?.get(key) }

class DatabaseReference internal constructor(
    private val database: FirebaseDatabase,
    private val path: List<String>
) {
    fun child(pathString: String) = DatabaseReference(database, path + pathString.split('/'))

    fun addValueEventListener(listener: ValueEventListener): ValueEventListener =
        listener.also { database.listen(path, it) }

    fun setValue(value: Any?) = database.write(path, value)
}

class DataSnapshot internal constructor(private val data: Any?) {
    val value: Any?
        @JvmName("value") get() = data

    fun getValue(): Any? = data

    fun child(path: String) = DataSnapshot(data.at(path.split('/')))
}

interface ValueEventListener {
    fun onDataChange(dataSnapshot: DataSnapshot)
    fun onCancelled(error: DatabaseError)
}

/** Never raised here: the in-memory tree refuses no read. */
class DatabaseError
