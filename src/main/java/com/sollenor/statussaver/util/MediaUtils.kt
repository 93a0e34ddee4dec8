/*
 * Groups stateless helpers in a companion object: applying a typeface to views, classifying a path
 * as image or video by MIME type, sharing a file through a chooser and announcing a file to the
 * media scanner. Each call works only on its arguments and the given Context.
 */
package com.sollenor.statussaver.util

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.webkit.MimeTypeMap
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.AppCompatTextView

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

import java.io.File
import java.util.Locale

class MediaUtils {
    companion object MediaHelper {
        /**
         * Gives Java callers a static field that holds the companion, so they can reach it as
         * MediaUtils.helper.
         */
        @JvmField val helper: MediaHelper = this

        fun applyTypeface(typeface: Typeface, vararg objects: Any) {
            objects.forEach {
                // Branches are tried in order and the first match wins, so any TextView subclass
                // takes the first branch; arguments of no listed type are skipped.
                when (it) {
                    is TextView -> it.typeface = typeface
                    is EditText -> it.typeface = typeface
                    is TextInputEditText -> it.typeface = typeface
                    is TextInputLayout -> it.typeface = typeface
                    is Button -> it.typeface = typeface
                    is RadioButton -> it.typeface = typeface
                    is AppCompatTextView -> it.typeface = typeface
                    is AppCompatButton -> it.typeface = typeface
                    is AppCompatRadioButton -> it.typeface = typeface
                    is AppCompatEditText -> it.typeface = typeface
                }
            }
        }

        fun isImage(context: Context, path: String): Boolean {
            val uri: Uri = Uri.parse(path)
            // A plain file path has no scheme, so it takes the extension branch; only content URIs
            // query the ContentResolver.
            val mimeType: String? = if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
                context.contentResolver.getType(uri)
            } else {
                val fileExtension: String = MimeTypeMap.getFileExtensionFromUrl(uri.toString())
                // Example: /a/IMG.JPG yields JPG, which becomes jpg after lowercasing and maps to
                // image/jpeg, so the result is true; an extension with no known type gives null
                // and false.
                MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.lowercase(Locale.getDefault()))
            }
            return mimeType != null && mimeType.startsWith("image")
        }

        fun isVideo(context: Context, path: String): Boolean {
            val uri: Uri = Uri.parse(path)
            val mimeType: String? = if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
                context.contentResolver.getType(uri)
            } else {
                val fileExtension: String = MimeTypeMap.getFileExtensionFromUrl(uri.toString())
                MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.lowercase(Locale.getDefault()))
            }
            // Uses the same lookup as isImage with the video prefix, so clip.mp4 maps to video/mp4
            // and returns true.
            return mimeType != null && mimeType.startsWith("video")
        }

        fun shareFile(context: Context, f: File) {
            val shareIntent = Intent(Intent.ACTION_SEND)
            // A missing file does nothing. An existing file is always sent with an image type and
            // a file URI, whatever its real type, under a chooser titled with the file name.
            if (f.exists()) {
                shareIntent.type = "image/*"
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + f.absolutePath))
                shareIntent.putExtra(Intent.EXTRA_TEXT, "WhatsApp Status Downloaded Via https://play.google.com/store/apps/details?id=status.whatsappstatussaver ")
                context.startActivity(Intent.createChooser(shareIntent, f.name))
            }

        }

        fun notifyMediaScanner(context: Context, f: File) {
            // From KitKat on, only the given file is scanned; older versions instead broadcast a
            // mount of the whole external storage root.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                val scanFileIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                scanFileIntent.data = Uri.fromFile(f)
                context.sendBroadcast(scanFileIntent)
            } else {
                val refreshIntent = Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory()))
                context.sendBroadcast(refreshIntent)
            }
        }
    }
}
