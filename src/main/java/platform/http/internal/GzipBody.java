package platform.http.internal;

import android.support.annotation.NonNull;
import android.util.Log;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;
import okio.Sink;
import okio.Source;

public class GzipBody extends RequestBody {
    @NonNull
    File file;

    public GzipBody(@NonNull File file) {
        this.file = file;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse("text/plain");
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        Buffer buffer = new Buffer();
        // Compresses into the sink OkHttp supplies; this sink is closed here to write the gzip trailer.
        Sink gzipSink = new GzipSink(sink);

        Source source = Okio.source(file);
        // The whole file is read into the buffer, at most 2048 bytes a call.
        while (source.read(buffer, 2048) != -1) {
        }
        source.close();

        String test = buffer.toString();
        Log.e("GzipBody", test);
        Log.e("GzipBody", "" + test.length());
        gzipSink.write(buffer, buffer.size());
        gzipSink.close();
    }
}
