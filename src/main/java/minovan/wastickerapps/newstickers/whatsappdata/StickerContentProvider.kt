package minovan.wastickerapps.newstickers.whatsappdata

import android.content.ContentProvider
import android.content.ContentResolver
import android.content.ContentValues
import android.content.UriMatcher
import android.content.res.AssetFileDescriptor
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.OpenableColumns
import android.text.TextUtils

import org.koin.core.component.KoinComponent

import app.config.DataRepository

import stickerbook.StickerBook

import minovan.wastickerapps.newstickers.data.models.Sticker
import minovan.wastickerapps.newstickers.data.models.StickerPack

import java.io.File
import java.io.FileNotFoundException

class StickerContentProvider : ContentProvider(),
    KoinComponent {
    private val repositoryLazy: Lazy<DataRepository> =
        lazy(LazyThreadSafetyMode.NONE) { getKoin().get<DataRepository>() }

    override fun onCreate(): Boolean {
        val authority = "minovan.wastickerapps.newstickers.stickercontentprovider"
        if (!authority.startsWith(context!!.packageName)) {
            throw IllegalStateException(
                "your authority ($authority) for the content provider should start with your package name: ${context!!.packageName}"
            )
        }

        //the call to get the metadata for the sticker packs.
        uriMatcher.addURI(authority, metadataPath, metadataCode)

        //the call to get the metadata for single sticker pack. * represent the identifier
        uriMatcher.addURI(authority, "$metadataPath/*", metadataItemCode)

        //gets the list of stickers for a sticker pack, * respresent the identifier.
        uriMatcher.addURI(authority, "$stickersPath/*", stickersCode)

        uriMatcher.addURI(authority, sharePackPath, zipArchiveCode)

        for (stickerPack: StickerPack? in repositoryLazy.value.getStickerPacks()) {
            if (stickerPack == null) continue
            uriMatcher.addURI(
                authority,
                "$stickersAssetPath/${stickerPack.identifier}/${stickerPack.trayImageFile}",
                trayFileCode
            )
            for (sticker: Sticker in stickerPack.stickers) {
                uriMatcher.addURI(
                    authority,
                    "$stickersAssetPath/${stickerPack.identifier}/${sticker.imageFileName}",
                    stickerFileCode
                )
            }
        }
        return true
    }

    @Suppress("NAME_SHADOWING")
    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor? {
        val code = uriMatcher.match(uri)
        var cursor: Cursor?=null
        if (repositoryLazy.value.getStickerPacks().isEmpty()) {
            repositoryLazy.value.stickerBook.loadStickerPacks()
        }
        if (code == zipArchiveCode) {
            val packName = uri.getQueryParameter("name")
            val shareCursor = MatrixCursor(defaultProjection)
            val shareDir =
                File(context!!.filesDir, packName)
            val shareFile = File(shareDir, "${packName!!}.zip")
            if (!isInsideDir(context!!.filesDir, shareFile)) {
                return shareCursor
            }
            val row = shareCursor.newRow()
            row.add("$packName.zip")
            row.add(shareFile.length())
            return shareCursor
        }
        when (code) {
            metadataCode -> {
                return createPackCursor(uri, repositoryLazy.value.getStickerPacks())
            }
            metadataItemCode ->
            {
                val identifier: String? = uri.lastPathSegment
                 cursor = createPackCursor(
                    uri, listOf((repositoryLazy.value.getStickerPacks().
                    firstOrNull { it != null && identifier == it.identifier }) ?: return createPackCursor(uri, listOf()))
                )}

            stickersCode -> {
                 cursor = createStickerCursor(uri, repositoryLazy.value.getStickerPacks())
            }
            else -> throw IllegalArgumentException("Unknown URI: $uri")
        }
        return cursor
    }

    private fun isInsideDir(baseDir: File, file: File): Boolean {
        val basePath = baseDir.canonicalPath
        val filePath = file.canonicalPath
        return filePath.startsWith(basePath + File.separator)
    }

    override fun getType(uri: Uri): String {
        val code = uriMatcher.match(uri)
        return when (code) {
            metadataCode -> "vnd.android.cursor.dir/vnd.minovan.wastickerapps.newstickers.stickercontentprovider." + metadataPath
            metadataItemCode -> "vnd.android.cursor.item/vnd.minovan.wastickerapps.newstickers.stickercontentprovider." + metadataPath
            stickersCode -> "vnd.android.cursor.dir/vnd.minovan.wastickerapps.newstickers.stickercontentprovider." + stickersPath
            stickerFileCode -> "image/webp"
            trayFileCode -> "image/png"
            zipArchiveCode -> "application/vnd.example.dell.co-stickers-archive"
            else -> throw IllegalArgumentException("Unknown URI: $uri")
        }
    }

    override fun insert(uri: Uri, contentValues: ContentValues?): Uri? {
        throw UnsupportedOperationException("Not supported")
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        throw UnsupportedOperationException("Not supported")
    }

    override fun update(
        uri: Uri,
        contentValues: ContentValues?,
        selection: String?,
        selectionArgs: Array<String>?
    ): Int {
        throw UnsupportedOperationException("Not supported")
    }

    companion object {
        init {
            // Base URI of the metadata path; built but not kept.
            Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT)
                .authority("minovan.wastickerapps.newstickers.stickercontentprovider")
                .appendPath(metadataPath).build()
        }

        private val defaultProjection =
            arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE)

        private val uriMatcher = UriMatcher(UriMatcher.NO_MATCH)

        /**
         * Path for the list of sticker packs in the contentprovider/ The list will contain the information for all the sticker packs.
         */
        const val metadataPath = "metadata"

        /**
         * Code for returning the list of sticker packs.
         */
        private const val metadataCode = 1

        /**
         * Code for returning a single sticker pack. If the requested sticker pack does not exist, the query returns an empty cursor.
         */
        private const val metadataItemCode = 2

        /**
         * Path to the list of stickers for a given sticker pack. The last segment is the identifier of the sticker pack that is requested.
         */
        private const val stickersPath = "stickers"

        /**
         * Code for returning a list of stickers for a given sticker pack.
         */
        private const val stickersCode = 3

        /**
         * Asset path to access the sticker image or tray image.
         */
        private const val stickersAssetPath = "stickers_asset"

        /**
         * Code for returning a sticker asset.
         */
        private const val stickerFileCode = 4

        /**
         * Code for returning a tray asset.
         */
        private const val trayFileCode = 5

        private const val sharePackPath = "share_pack"

        private const val zipArchiveCode = 6
    }

    @Throws(FileNotFoundException::class)
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor? {
        if (uriMatcher.match(uri) == zipArchiveCode) {
            val filesDir = context!!.filesDir
            val packName = uri.getQueryParameter("name")
            val folder = File(filesDir, packName)
            val shareFile = File(folder, "$packName.zip")
            val fileMode = when (mode) {
                "r" -> ParcelFileDescriptor.MODE_READ_ONLY
                "w", "wt" -> ParcelFileDescriptor.MODE_WRITE_ONLY or ParcelFileDescriptor.MODE_CREATE or ParcelFileDescriptor.MODE_TRUNCATE
                "wa" -> ParcelFileDescriptor.MODE_WRITE_ONLY or ParcelFileDescriptor.MODE_CREATE or ParcelFileDescriptor.MODE_APPEND
                "rw" -> ParcelFileDescriptor.MODE_READ_WRITE or ParcelFileDescriptor.MODE_CREATE
                "rwt" -> ParcelFileDescriptor.MODE_READ_WRITE or ParcelFileDescriptor.MODE_CREATE or ParcelFileDescriptor.MODE_TRUNCATE
                else -> throw IllegalArgumentException("Invalid mode: $mode")
            }
            return ParcelFileDescriptor.open(shareFile, fileMode)
        }
        return super.openFile(uri, mode)
    }

    override fun openAssetFile( uri: Uri,  mode: String): AssetFileDescriptor? {
        // The share zip is opened by openFile, which the base class calls from here.
        if (uriMatcher.match(uri) == zipArchiveCode) return super.openAssetFile(uri, mode)
        val uriPath = uri.pathSegments
        val repository = repositoryLazy.value
        val identifier = uriPath[uriPath.size - 2]

        // Find the pack, or fall back to an empty one
        val stickerBook = repository.stickerBook
        if (StickerBook.stickerPacks.isEmpty()) {
            stickerBook.loadStickerPacks()
        }
        val pack = StickerBook.stickerPacks
            .firstOrNull { it?.identifier == identifier } ?: StickerPack()

        // "trayimage" or the numeric id of a sticker
        val packItem = uriPath[uriPath.size - 1]

        val assetFile: ParcelFileDescriptor? = try {
            if (packItem == "trayimage" && pack.trayImageFile != null) {
                try {
                    context!!.contentResolver.openFileDescriptor(pack.getTrayImageUri(), "r")
                } catch (e: Exception) {
                    null
                }
            } else {
                try {
                    val contentResolver = context!!.contentResolver
                    val sticker = pack.getStickerById(packItem.toInt())
                    contentResolver.openFileDescriptor(sticker!!.getUri(), "r")
                } catch (e: NullPointerException) {
                    null // no context or no sticker with that id
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

        return AssetFileDescriptor(assetFile ?: throw FileNotFoundException("No sticker file for $uri"), 0, AssetFileDescriptor.UNKNOWN_LENGTH)
    }

    /**
     * This is a helper method to create the cursor for the meta data uri.
     *
     * @param uri         URI for querying the sticker pack metadata
     * @param stickerPacks contains list of sticker packs to be converted into a cursor.
     * @return cursor with all the list of sticker packs.
     */
    private fun createPackCursor(uri: Uri, stickerPacks: List<StickerPack?>): MatrixCursor {
        val cursor = MatrixCursor(
            arrayOf(
                "sticker_pack_identifier",
                "sticker_pack_name",
                "sticker_pack_publisher",
                "sticker_pack_icon",
                "android_play_store_link",
                "ios_app_download_link",
                "sticker_pack_publisher_email",
                "sticker_pack_publisher_website",
                "sticker_pack_privacy_policy_website",
                "sticker_pack_license_agreement_website",
                "image_data_version",
                "whatsapp_will_not_cache_stickers",
                "animated_sticker_pack"
            )
        )
        for (pack: StickerPack? in stickerPacks) {
            val builder = cursor.newRow()
            builder.add(pack!!.identifier)
            builder.add(pack.name)
            builder.add(pack.publisher)
            builder.add(pack.trayImageFile)
            builder.add(pack.androidPlayStoreLink)
            builder.add(pack.iosAppStoreLink)
            builder.add(pack.publisherEmail)
            builder.add(pack.publisherWebsite)
            builder.add(pack.privacyPolicyWebsite)
            builder.add(pack.licenseAgreementWebsite)
            builder.add(pack.imageDataVersion)
            builder.add(if (pack.avoidCache) 1 else 0)
            builder.add(if (pack.animatedStickerPack) 1 else 0)
        }
        cursor.setNotificationUri(context!!.contentResolver, uri)
        return cursor
    }

    /**
     * This is a helper method to create the cursor for the stickers.
     *
     * @param uri         for getting the stickers associated with the sticker pack.
     * @param stickerPacks contains all the sticker packs.
     * @return MatrixCursor with all the stickers associated with the sticker pack.
     */
    private fun createStickerCursor(uri: Uri, stickerPacks: List<StickerPack?>): MatrixCursor? {
        val identifier = uri.lastPathSegment
        val matrixCursor = MatrixCursor(
            arrayOf(
                "sticker_file_name",
                "sticker_emoji"
            )
        )
        for (pack: StickerPack? in stickerPacks) {
            if (pack == null || identifier != pack.identifier) continue
            for (sticker in pack.getStickers()) {
                matrixCursor.addRow(arrayOf<Any>(sticker.imageFileName, TextUtils.join(",", sticker.emojis)))
            }
        }
        matrixCursor.setNotificationUri(context!!.contentResolver, uri)
        return matrixCursor
    }
}
