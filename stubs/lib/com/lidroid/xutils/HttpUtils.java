/*
 * Stand-in for xUtils 2's HttpUtils (com.lidroid.xutils), which no registry here serves: only the
 * download that the app calls. The download is handed on to android-async-http's file handler.
 * autoResume and autoRename are taken but not acted on: every download writes the whole file anew.
 */
package com.lidroid.xutils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import org.apache.http.Header;

import java.io.File;

public class HttpUtils {

    public HttpHandler<File> download(String url, String target, boolean autoResume, boolean autoRename,
                                      final RequestCallBack<File> callBack) {
        File file = new File(target);
        file.getParentFile().mkdirs();
        return new HttpHandler<File>(new AsyncHttpClient().get(url, new FileAsyncHttpResponseHandler(file) {
            @Override
            public void onStart() {
                callBack.onStart();
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                callBack.onLoading(totalSize, bytesWritten, false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, File response) {
                callBack.onSuccess(new ResponseInfo<File>(response));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File response) {
                callBack.onFailure(new HttpException(throwable), String.valueOf(throwable));
            }
        }));
    }
}
