// Stand-in for the Alibaba cloud-file (media) SDK: "uploads" by copying into a local folder.
//
// Settings (Java system properties):
//   stub.media.dir  the root folder uploads are copied under; default
//                   ${java.io.tmpdir}/stub-media.
package com.alibaba.sdk.android.media;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.media.upload.UploadListener;
import com.alibaba.sdk.android.media.upload.UploadOptions;
import com.alibaba.sdk.android.media.upload.UploadTask;
import com.alibaba.sdk.android.media.utils.FailReason;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * The file is copied to ROOT/namespace/dir/alias (alias defaults to the file's own name) on a
 * background thread; the listener hears onUploading, then onUploadComplete with the copy's
 * file: URL, or onUploadFailed when the file can't be read or written, all on the main thread.
 */
public class MediaService {

    public UploadTask upload(final File file, final String namespace, final UploadOptions options,
            final UploadListener listener) {
        final UploadTask task = new UploadTask();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onUploading(task);
                    }
                });
                try {
                    File copy = copy(file, namespace, options);
                    task.setResult(copy.toURI().toURL().toString());
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onUploadComplete(task);
                        }
                    });
                } catch (final IOException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onUploadFailed(task, new FailReason(e));
                        }
                    });
                }
            }
        }, "stub-media-upload").start();
        return task;
    }

    private static File copy(File file, String namespace, UploadOptions options) throws IOException {
        if (file == null || !file.isFile() || !file.canRead()) {
            throw new IOException("cannot read " + file);
        }
        File root = new File(System.getProperty("stub.media.dir",
                new File(System.getProperty("java.io.tmpdir"), "stub-media").getPath()));
        File folder = root;
        if (namespace != null && namespace.length() > 0) {
            folder = new File(folder, namespace);
        }
        String dir = options == null ? null : options.getDir();
        if (dir != null && dir.length() > 0) {
            folder = new File(folder, dir);
        }
        String alias = options == null ? null : options.getAliases();
        File target = new File(folder, alias != null && alias.length() > 0 ? alias : file.getName());
        File parent = target.getParentFile();
        if (!parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("cannot make " + parent);
        }
        Files.copy(file.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return target;
    }
}
