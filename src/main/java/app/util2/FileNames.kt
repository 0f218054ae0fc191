package app.util2

class FileNames {
    companion object {
        /**
         * Keeps letters, digits, '.', '-' and '_'; every other character becomes '_'.
         */
        fun toFileName(text: String): String = text.replace(Regex("[^\\p{L}\\p{N}._-]"), "_")
    }
}
