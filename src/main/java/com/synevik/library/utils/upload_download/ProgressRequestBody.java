package com.synevik.library.utils.upload_download;

import java.io.IOException;

import q.a0;
import q.f0;

import r.b0;
import r.f_2;
import r.g_2;
import r.k_2;
import r.q_2;

/**
 * Wraps a request body and reports cumulative upload bytes to a listener as they are written.
 */
public class ProgressRequestBody extends f0 {
    
    private final f0 delegate;  
    private final ProgressListener listener;
    
    public ProgressRequestBody(f0 delegate, ProgressListener listener) {
        this.delegate = delegate;
        this.listener = listener;
    }
    
    @Override
    public long contentLength() {
        try {
            return delegate.contentLength();
        } catch (IOException e) {
            e.printStackTrace();
            // -1 stands for an unknown length, and the listener receives that value too.
            return -1;
        }
    }
    
    @Override
    public a0 contentType() {
        return delegate.contentType();
    }
    
    @Override
    public void writeTo( g_2 sink) throws IOException {
            // The counting sink goes between the buffered sink and the real one so every written
            // byte is counted.
            sink = q_2.c(new CountingSink(sink));
        delegate.writeTo(sink);
        // Flushing pushes buffered bytes through the counting sink before the write ends.
        sink.flush();
    }
    
    final class CountingSink extends k_2 {
        private long bytesWritten = 0;
        
        CountingSink( b0 delegate) {
            super(delegate);
        }
        
        @Override
        public void write(f_2 source, long byteCount) throws IOException {
            super.write(source, byteCount);
            bytesWritten += byteCount;
            // The total grows across writes; contentLength is asked again on every call.
            listener.onProgress(bytesWritten, contentLength());
        }
    }
    
    public interface ProgressListener {
        void onProgress(long bytesWritten, long contentLength);
    }
}
