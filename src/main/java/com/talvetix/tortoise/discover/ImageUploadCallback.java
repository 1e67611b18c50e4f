/*
 * Receives the xUtils upload result for one image started by FeedLogic.uploadImages. On success
 * the server's JSON is parsed into an UploadRespBean, and its item is sent with 805306370. An
 * unparseable body or an HTTP failure sends a new DownloadItem marked unfinished with 805306371.
 * In every case the item's url is set to the compressed local path, and that file is deleted
 * afterwards.
 */
package com.talvetix.tortoise.discover;

import com.talvetix.tortoise.common.Payload;
import com.talvetix.tortoise.common.model.DownloadItem;
import com.talvetix.tortoise.common.model.UploadRespBean;
import com.talvetix.tortoise.util.JsonUtil;
import com.talvetix.tortoise.util.log.Logger;
import com.talvetix.tortoise.logging.storage.FileUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class ImageUploadCallback extends RequestCallBack<String> {
    final FeedLogic feedLogic;
    /**
     * Holds the original uri as passed by uploadImages; it appears only in progress logging.
     */
    private final String imagePath;
    /**
     * Path of the compressed copy: the url observers receive and the file removed at the end.
     */
    private final String localPath;

    ImageUploadCallback(FeedLogic feedLogic, String imagePath, String localPath) {
        this.feedLogic = feedLogic;
        this.imagePath = imagePath;
        this.localPath = localPath;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        // isUploading tells request progress apart from response progress; only the upload log
        // includes the uri.
        if (isUploading) {
            Logger.debug("FeedLogic",
                    new StringBuilder("upload: ").append(current).append("/").append(total).append(",uri =")
                            .append(this.imagePath).toString());
        } else {
            Logger.debug("FeedLogic",
                    new StringBuilder("reply: ").append(current).append("/").append(total).toString());
        }

    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        Payload payload = new Payload();
        UploadRespBean respBean = JsonUtil.getUploadRespBean(responseInfo.result);
        if (respBean != null) {
            DownloadItem item = respBean.getItem();
            // The server's item url is overwritten with the local path, so observers can match the
            // result to the image they queued.
            item.setUrl(this.localPath);
            payload.setTag(respBean.getTag());
            payload.setValue(item);
            this.feedLogic.notifyWithPayload(805306370, payload);
            Logger.debug("FeedLogic",
                    new StringBuilder("onSuccess responseInfo.result =").append(responseInfo.result)
                            .toString());
        } else {
            DownloadItem item = new DownloadItem();
            item.setUrl(this.localPath);
            item.setFinished(false);
            payload.setValue(item);
            this.feedLogic.notifyWithPayload(805306371, payload);
            Logger.debug("FeedLogic", "onFailure msg:");
        }

        // the compressed copy is no longer needed once the upload has finished
        FileUtils.deleteFile(this.localPath);
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        Payload payload = new Payload();
        DownloadItem item = new DownloadItem();
        item.setUrl(this.localPath);
        // The file is deleted before the message goes out, so observers cannot read it.
        FileUtils.deleteFile(this.localPath);
        item.setFinished(false);
        payload.setValue(item);
        this.feedLogic.notifyWithPayload(805306371, payload);
        Logger.debug("FeedLogic", new StringBuilder("onFailure msg:").append(msg).append(",error:").append(error.toString()).toString());
    }
}
