/*
 * Once a remote config fetch completes, shows the supplied dialog if the remote PEES_VERSION is
 * higher than the local version.
 */
package pees.browser.pojoksatu.browser.activity

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
     * Create the [OnCompleteListener] for when the remote config is fetched
     */
    internal class RemoteConfigCompleteListener(
        private val remoteConfig: FirebaseRemoteConfig,
        private val version: Long?,
        private val builder: android.app.AlertDialog.Builder
    ) : OnCompleteListener<Boolean> {

        override fun onComplete(task: Task<Boolean>) {
            // A null version skips the check, and the task's success is never looked at.
            if (version != null) {
                // Both sides are narrowed to Int, so a remote 5 against a local 4 shows the
                // dialog.
                if (remoteConfig.getLong("PEES_VERSION").toInt() > version.toInt()) {
                    builder.show()
                }
            }
        }
    }
