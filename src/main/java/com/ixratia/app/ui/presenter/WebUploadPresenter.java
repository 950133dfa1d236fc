/*
 * Uploads a picture file for the web container. upLoadFile checks the file, reads it and
 * Base64-encodes it, posts the file name and the encoded data to the news API, and hands the
 * returned URL to the view through sendPicPath. The view's loading state is switched on before the
 * request and off again on both success and error. The file field only holds a target file for
 * callers to set and read; upLoadFile works on its own argument instead.
 */
package com.ixratia.app.ui.presenter;

import android.util.Base64;

import com.ixratia.app.api.ApiFactory;
import com.ixratia.app.ui.callback.UploadFileView;
import com.ixratia.app.utils.ToastUtils;
import com.ixratia.data.rx.ResponseExtractor;
import com.ixratia.data.rx.RxSchedulers;
import com.ixratia.login.entity.UploadFile;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import rx.Observable;

/**
 * 网页容器的图片上传: 选好 (或裁剪好) 的图片文件传到服务端, 得到的地址交给网页
 */
public class WebUploadPresenter implements IPresenter {

    private final UploadFileView view;
    private File file;

    public WebUploadPresenter(UploadFileView view) {
        this.view = view;
    }

    @Override
    public void init() {
        // The view's three setup steps always run in this order: views, then listeners, then data.
        view.initView();
        view.initListener();
        view.initData();
    }

    /** 拍照或裁剪结果要写入的文件 */
    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void upLoadFile(File picture) {
        if (picture == null || !picture.isFile()) {
            ToastUtils.showMessage("图片不存在");
            return;
        }
        view.loading(true);
        // fromCallable defers the disk read until subscription, so an IOException from
        // Files.readAllBytes reaches the error callback instead of being thrown from this method.
        // NO_WRAP keeps the Base64 text on one line with no newline characters.
        Observable.fromCallable(() -> Base64.encodeToString(Files.readAllBytes(picture.toPath()), Base64.NO_WRAP))
                .flatMap(data -> ApiFactory.newsApi().uploadPicture(picture.getName(), data))
                .map(ResponseExtractor.<UploadFile>extractResponse())
                .compose(RxSchedulers.<UploadFile>switchSchedulers())
                .subscribe(uploaded -> {
                    view.loading(false);
                    view.sendPicPath(uploaded.url);
                }, e -> {
                    view.loading(false);
                    // Any IOException, including a failed file read, shows the generic network
                    // message; any other error shows its own message after the upload-failed
                    // prefix.
                    ToastUtils.showMessage(e instanceof IOException ? "网络请求失败" : "上传失败: " + e.getMessage());
                });
    }
}
