package pees.browser.pojoksatu.browser.activity

import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

enum class RemoteConfigFetchIntervalSetter: (FirebaseRemoteConfigSettings.Builder) -> Unit {

    INSTANCE;

    /**
     * Sets the minimum remote config fetch interval to 10 seconds.
     */
    override fun invoke(
        builder: FirebaseRemoteConfigSettings.Builder
    ) {

        // Fetches sooner than 10 seconds after the last one are served from cache.
        builder.setMinimumFetchIntervalInSeconds(10L);

    }
}
