package R0

import android.content.Context

import com.bravara.app.model.FlexibleIntAdapter
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import com.google.gson.annotations.JsonAdapter

/**
 * The remote config that the panel last sent, with snake_case keys such as maintenance_title. Int
 * fields read "1" and 1 alike, and "0" as null.
 */
data class RemoteConfig(
    @JsonAdapter(FlexibleIntAdapter::class) val maintenanceMode: Int? = null,
    val maintenanceTitle: String? = null,
    val maintenanceMessage: String? = null,
    val maintenanceEta: String? = null,
    @JsonAdapter(FlexibleIntAdapter::class) val maintenanceSupportEnabled: Int? = null,
    val maintenanceSupportUrl: String? = null,
    val maintenanceSupportLabel: String? = null
)

/**
 * Reads the config that the panel sync, which is not part of this code, stores as a JSON string
 * under [KEY] in the preference file [PREFS]. With none stored, every field is null.
 */
object RemoteConfigStore {
    const val PREFS = "remote_config"
    const val KEY = "config_json"

    private val gson = GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()

    fun get(context: Context): RemoteConfig =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, null)
            ?.let { gson.fromJson(it, RemoteConfig::class.java) } ?: RemoteConfig()
}
