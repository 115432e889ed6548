package T2

import E0.StagedApk

import android.content.Context

/**
 * The staged APKs that the installer tracks, in the preference file [PREFS]: one entry a session,
 * keyed by the session id, holding the APK file's path. The part of the program that stages APKs
 * and opens installer sessions, not part of this code, writes them.
 */
object InstallStore {
    const val PREFS = "staged_apks"

    fun getPendingApks(context: Context): List<StagedApk> =
        prefs(context).all.map { StagedApk(it.key.toInt(), it.value.toString()) }

    fun removeSession(context: Context, sessionId: Int) {
        prefs(context).edit().remove(sessionId.toString()).apply()
    }

    private fun prefs(context: Context) = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
}
