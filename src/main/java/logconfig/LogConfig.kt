package logconfig

/**
 * Settings of the file log: the folder it writes under (logs go to path/fileLogs), the date
 * pattern of each line, whether it writes at all, and the header lines each new log file starts
 * with.
 */
class LogConfig private constructor(
    val path: String,
    val applicationId: String,
    val dateFormat: String,
    val enabled: Boolean,
    val headers: Map<String, String>
) {
    class Builder(private val path: String) {
        private var applicationId = ""
        private var dateFormat = "dd-MM-yyyy-HH:mm:ss"
        private var enabled = true
        private var headers: Map<String, String> = emptyMap()

        fun applicationId(applicationId: String) = apply { this.applicationId = applicationId }
        fun dateFormat(dateFormat: String) = apply { this.dateFormat = dateFormat }
        fun enabled(enabled: Boolean) = apply { this.enabled = enabled }
        fun headers(headers: Map<String, String>) = apply { this.headers = headers }
        fun build() = LogConfig(path, applicationId, dateFormat, enabled, headers)
    }
}
