package com.synevik.library.utils.upload_download;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Wraps another RequestBody and reports cumulative bytes sent to a listener while the body is
 * written.
 */
public class ProgressRequestBody extends RequestBody {
    
    private final RequestBody delegate;  
    private final ProgressListener listener;
    
    public ProgressRequestBody(RequestBody delegate, ProgressListener listener) {
        this.delegate = delegate;
        this.listener = listener;
    }
    
    @Override
    public long contentLength() {
        try {
            return delegate.contentLength();
        } catch (IOException e) {
            e.printStackTrace();
            // On IOException the trace is printed and -1 is returned, which OkHttp treats as an
            // unknown length and passes on to the listener.
            return -1;
        }
    }
    
    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }
    
    @Override
    public void writeTo( BufferedSink sink) throws IOException {
            // Each byte the delegate writes now passes through CountingSink, and the buffer placed
            // over it groups writes into chunks.
            sink = Okio.buffer(new CountingSink(sink));
        delegate.writeTo(sink);
        // Flushing pushes bytes still held in the added buffer through CountingSink, so the final
        // progress call comes before writeTo returns.
        sink.flush();
    }
    
    final class CountingSink extends ForwardingSink {
        private long bytesWritten = 0;
        
        CountingSink( Sink delegate) {
            super(delegate);
        }
        
        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            super.write(source, byteCount);
            bytesWritten += byteCount;
            // The count is cumulative and contentLength is queried on each call: writes of 8192
            // then 100 bytes give onProgress(8192, n) then onProgress(8292, n).
            listener.onProgress(bytesWritten, contentLength());
        }
    }
    
    public interface ProgressListener {
        void onProgress(long bytesWritten, long contentLength);
    }
}
