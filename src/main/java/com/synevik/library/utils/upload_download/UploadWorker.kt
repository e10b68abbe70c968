/*
 * Runs a file upload as a WorkManager job. enqueue packs the file path, cid and chatId into input
 * data, and doWork reads them back and passes the path to startUpload. startUpload sends the file
 * as a multipart part whose request body reports write progress, publishing each fraction through
 * setProgress, then turns the server's NResponseUpload into output data. Every outcome and
 * progress update carries chatId, so observers can match results to a chat; failures also carry
 * the file name when a path was given.
 */
package com.synevik.library.utils.upload_download

import android.content.Context
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.synevik.library.utils.android.asRequestBody
import com.synevik.library.utils.android.getMimeType
import com.synevik.library.log.DebugLog
import com.synevik.library.core.SyneVik
import com.synevik.library.repository.remote.RemoteRepository
import com.synevik.library.repository.models.upload.NResponseUpload
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.io.File
import java.net.URLDecoder
import java.net.URLEncoder
import java.util.UUID

class UploadWorker(appContext: Context, workerParams: WorkerParameters) :
    CoroutineWorker(appContext, workerParams), KoinComponent {

    /**
     * Resolved lazily on first use, through the Koin instance returned by getKoin.
     */
    private val uploadService: RemoteRepository by inject()

    /**
     * Overridden so that inject() resolves RemoteRepository from SyneVik.koinApp rather than
     * from the global Koin context.
     */
    override fun getKoin(): Koin {
        return SyneVik.koinApp.koin
    }

    override suspend fun doWork(): Result {
        val filePath: String? = inputData.getString("filePath")
        // chatId defaults to -1 when the input lacks it.
        val chatId: Int = inputData.getInt("chatId", -1)
        val cid: String? = inputData.getString("cid")

        if (filePath == null) {
            Log.e("HCUploadWorker", "onHandleWork: Invalid file URI")
            // The failure still reports chatId; fileName is stored as null because no path was
            // given.
            val data: Data = Data.Builder().putString("fileName", null).putInt("chatId", chatId)
                    .build()

            return Result.failure(data)
        }

        return startUpload(filePath, cid, chatId)
    }

    /**
     * coroutineScope lets the progress callbacks launch setProgress as child coroutines, and the
     * scope does not return until those children finish.
     */
    private suspend fun startUpload(path: String, cid: String?, chatId: Int): Result = coroutineScope {
        val file: File = File(path)

        return@coroutineScope try {
            val connection: NResponseUpload = uploadService.uploadFile(
                    createFilePart(file) { progress: Float ->
                        launch {
                            setProgress(
                                    Data.Builder()
                                            .putFloat("progress", progress)
                                            .putString("fileName", file.name)
                                            .putInt("chatId", chatId)
                                            .build()
                            )
                        }
                    }
            )

            // createFilePart URL-encoded the name before sending, so it is decoded back here; if
            // decoding throws, the raw server value is kept.
            val originalFilename: String? = withContext(Dispatchers.IO) {
                try {
                    URLDecoder.decode(connection.originalFilename, "UTF-8")
                } catch (ignored: Exception) {
                    connection.originalFilename
                }
            }

            // bytes falls back to 0 when the response has none, and mimeType keeps only the
            // top-level type, e.g. image/png is stored as image.
            Result.success(
                    Data.Builder()
                            .putInt("chatId", chatId)
                            .putString("cid", cid)
                            .putString("originalFilename", originalFilename)
                            .putString("url", connection.url)
                            .putString("format", connection.format)
                            .putString("cdnName", connection.publicId)
                            .putLong("bytes", connection.bytes ?: 0L)
                            .putString("mimeType", path.getMimeType().substringBefore("/"))
                            .build()
            )
        } catch (e: Exception) {
            // Any exception from the upload or from building the result ends as a failure carrying
            // the file name and chatId, not as a retry.
            Log.e("HCLog", "Upload error: ${e.localizedMessage}")
            Result.failure(
                    Data.Builder()
                            .putString("fileName", file.name)
                            .putInt("chatId", chatId)
                            .build()
            )
        }
    }

    private fun createRequestBody(file: File): RequestBody {
        return file.asRequestBody()
    }

    private fun createProgressBody(file: File, listener: (Float) -> Unit): RequestBody {
        return ProgressRequestBody(createRequestBody(file), object : ProgressRequestBody.ProgressListener {
            override fun onProgress(written: Long, length: Long) {
                DebugLog.d("WRITE_PROGRESS", "written: $written length: $length")
                // Example: 512 of 2048 bytes written gives 0.25; with length 0 the Float division
                // gives NaN or Infinity instead of throwing.
                val progress = written.toFloat() / length
                DebugLog.d("WRITE_PROGRESS", "progress: $progress")
                listener(progress)
            }
        })
    }

    /**
     * The part is named file and its filename is URL-encoded as UTF-8, so my photo.jpg is sent as
     * my+photo.jpg.
     */
    private fun createFilePart(file: File, listener: (Float) -> Unit): MultipartBody.Part {
        return MultipartBody.Part.createFormData(
                "file",
                URLEncoder.encode(file.name, "utf-8"),
                createProgressBody(file, listener)
        )
    }

    companion object {
        /**
         * These input keys must match the ones doWork reads; the returned request id lets callers
         * observe progress and output data for this upload.
         */
        fun enqueue(context: Context, path: String, cid: String, chatId: Int): UUID {
            val data: Data = Data.Builder()
                .putString("filePath", path)
                .putString("cid", cid)
                .putInt("chatId", chatId)
                .build()

            val request: OneTimeWorkRequest = OneTimeWorkRequest.Builder(UploadWorker::class.java)
                .setInputData(data)
                .build()

            val workManager: WorkManager = WorkManager.getInstance(context)
            // result is the future of the enqueue operation, and it is not waited on, so this call
            // returns without blocking.
            workManager.enqueue(request).result

            return request.id
        }
    }
}
