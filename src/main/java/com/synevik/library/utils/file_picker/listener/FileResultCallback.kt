/*
 * Callback that receives the loaded media buckets, each mapped to its list of media groups.
 */
package com.synevik.library.utils.file_picker.listener

import com.synevik.library.data.model.media.MediaBucket
import com.synevik.library.data.model.media.MediaGroup

interface FileResultCallback {

    fun onBucketsLoaded(buckets: Map<MediaBucket, List<MediaGroup>>)

}
