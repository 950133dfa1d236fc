/*
 * Uploads a picture in two steps joined by the view. upLoadPic fetches the credentials, then the
 * view answers with upLoadFile. The file field must be set before that call. Its bytes are sent
 * Base64-encoded without line breaks, along with the file name. Failures in either step reach
 * view.loadFileFailure with the exception message.
 */
package com.ixratia.app.ui.mvp;

import android.util.Base64;

import com.ixratia.app.api.ApiFactory;
import com.ixratia.data.rx.ResponseExtractor;
import com.ixratia.data.rx.RxSchedulers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import rx.Observable;

/**
 * 图片上传 (表单上传): 先取上传授权 (policy + signature) 交给 view.onSuccess, view 再调 {@link #upLoadFile} 上传 {@link #file}
 */
public class ImageUploader {

    public File file;
    private final MyDataView view;

    public ImageUploader(MyDataView view) {
        this.view = view;
    }

    public void upLoadPic() {
        ApiFactory.getUserAPI().uploadForm()
                .map(ResponseExtractor.extractResponse())
                .compose(RxSchedulers.switchSchedulers())
                .subscribe(view::onSuccess, e -> view.loadFileFailure(e.getMessage()));
    }

    public void upLoadFile(String policy, String signature) {
        // The file is captured now, so setting the field again later does not change this upload.
        final File picture = file;
        // Reading inside fromCallable turns a missing file or an IOException into an error for
        // loadFileFailure, instead of an exception thrown at the caller.
        Observable.fromCallable(() -> read(picture))
                .flatMap(data -> ApiFactory.getUserAPI().upload(policy, signature, picture.getName(), data))
                .map(ResponseExtractor.extractResponse())
                .compose(RxSchedulers.switchSchedulers())
                .subscribe(view::loadFileSuccess, e -> view.loadFileFailure(e.getMessage()));
    }

    private static String read(File picture) throws IOException {
        if (picture == null || !picture.isFile()) {
            throw new IOException("图片不存在");
        }
        return Base64.encodeToString(Files.readAllBytes(picture.toPath()), Base64.NO_WRAP);
    }
}
