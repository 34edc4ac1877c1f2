package unzip

import java.io.File
import java.util.zip.ZipInputStream

/**
 * Unpacks every entry of the zip at zipPath under outDir, keeping the entries' folders. An entry
 * that would land outside outDir is skipped.
 */
class ZipExtractor(private val zipPath: String, private val outDir: String) {
    fun extract() {
        val root = File(outDir).apply { mkdirs() }.canonicalFile
        ZipInputStream(File(zipPath).inputStream().buffered()).use { zip ->
            var entry = zip.nextEntry
            while (entry != null) {
                val target = File(root, entry.name).canonicalFile
                if (target.path.startsWith(root.path + File.separator)) {
                    if (entry.isDirectory) target.mkdirs()
                    else {
                        target.parentFile?.mkdirs()
                        target.outputStream().use { zip.copyTo(it) }
                    }
                }
                entry = zip.nextEntry
            }
        }
    }
}
