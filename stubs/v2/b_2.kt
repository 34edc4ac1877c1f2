// Stand-in for PRDownloader's OnDownloadListener under the shrunk name the app uses: a() on failure, b() on completion.
package v2

interface b_2 {
    fun a()
    fun b()
}
