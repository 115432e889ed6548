package E0

/**
 * An APK file staged for the installer session [sessionId].
 */
data class StagedApk(
    val sessionId: Int,
    val path: String
)
