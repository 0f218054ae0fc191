/*
 * A background intent service that uploads a post's attachments for the stored user.
 * onHandleIntent validates the post and its type, loads the user, and copies any attachment
 * without a local path into a private app file. It then shows a foreground notification and starts
 * the remote upload. The upload's success or error callback stops the notification and deletes the
 * copied files, so post, user and tempFileNames are shared by onHandleIntent and those callbacks.
 */
package io.zenbedor.app.utils;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.util2.NotificationUtils;
import app.util2.StringUtils;
import app.util2.PermissionUtils2;

import io.zenbedor.app.MyApplication;
import io.zenbedor.app.R;
import io.zenbedor.app.data.datasource.LocalDataSource;
import io.zenbedor.app.data.datasource.RemoteDataSource;
import io.zenbedor.app.model.bean.Attach;
import io.zenbedor.app.model.bean.Post;
import io.zenbedor.app.model.bean.User;
import io.zenbedor.app.model.response.ResponseBean;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class UploadService extends IntentService {

    RemoteDataSource remoteDataSource;

    LocalDataSource localDataSource;

    ContentResolver contentResolver;

    private Post post = null;
    private User user = null;
    private int postType;

    /**
     * Names of the files written by cacheToFile, kept until an upload callback deletes them.
     */
    private List tempFileNames = new ArrayList();

    public UploadService() {
        super("Upload file");
    }

    /**
     * Injection runs before super.onCreate, so the data sources and resolver are set before any
     * intent is handled.
     */
    @Override
    public void onCreate() {
        ((MyApplication)getApplication()).getAppComponent().inject(this);
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if(intent == null) return;
        post = intent.getParcelableExtra("postWithAttachment");
        postType = intent.getIntExtra("postType", 0);
        // A postType of 0 (the value when the extra is absent), a post id of null or 0, or a post
        // with no attachments shows the error toast and uploads nothing.
        if(postType == 0 || post.getId()==null || post.getId() == 0 || !post.hasAttachments()) {
            PermissionUtils2.showToast(getApplicationContext(), R.string.error_couldnt_upload);
            return;
        }
        // The order matters: the user supplies the token for startUpload, and attachment paths are
        // filled in before startUpload passes the attachments on.
        user = loadUser();
        cacheAttachments();
        startUpload();
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    private User loadUser() {
        return localDataSource.getUser();
    }

    // Copies the content behind the uri into a private app file; returns its path, or null on failure
    private String cacheToFile(String fileName, Uri uri) {
        try (InputStream is = contentResolver.openInputStream(uri);
             OutputStream os = openFileOutput(fileName, Context.MODE_PRIVATE)) {
            BufferedInputStream bis = new BufferedInputStream(is);
            BufferedOutputStream bos = new BufferedOutputStream(os);
            byte[] buf = new byte[1024];
            int len;
            // Copies in 1024-byte chunks until read reports end of stream. For example, a
            // 2500-byte file takes writes of 1024, 1024 and 452 bytes.
            while((len = bis.read(buf)) > 0) {
                bos.write(buf, 0, len);
            }
            // bos is never closed, so without this flush the last partial buffer would not reach
            // the file.
            bos.flush();
            is.close();
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the name is not tracked, and cacheAttachments stores the returned null as
            // the attachment's path.
            return null;
        }
        tempFileNames.add(fileName);
        // Returns the absolute path inside the app's files directory, such as the files directory
        // followed by "/photo.jpg".
        return getFilesDir()+"/"+fileName;
    }

    private void deleteTempFiles(){
        for(Object fileName : tempFileNames){
            deleteFile((String) fileName);
        }
        // Clearing the list keeps a later upload in the same service instance from deleting these
        // names again.
        tempFileNames.clear();
    }

    private void onUploadSuccess(ResponseBean response) {
        NotificationUtils.stopForegroundNotification(this);
        deleteTempFiles();
    }

    private void onUploadError(Throwable e) {
        e.printStackTrace();
        NotificationUtils.stopForegroundNotification(this);
        PermissionUtils2.showToast(getApplicationContext(), 2131953279);
        deleteTempFiles();
    }

    private void showUploadNotification() {
        // The notification stays until onUploadSuccess or onUploadError stops it.
        NotificationUtils.startForegroundNotification(this, 1,  getString(R.string.media_uploading_message), getString(R.string.media_uploading_wait_message));
    }

    private void startUpload(){
        showUploadNotification();
        String token = StringUtils.toBearerToken(user.getToken());
        // After subscribing, onHandleIntent returns. Temp-file cleanup happens only in whichever
        // callback the stream calls.
        remoteDataSource.uploadFiles(token, post.getAttachments(), user.getId(), post.getId(), postType)
        .subscribe(this::onUploadSuccess, this::onUploadError);
    }

    // Attachments without a local path are copied into app storage before uploading
    private void cacheAttachments() {
        if (!post.hasAttachments()) {
            return;
        }
        for (Attach attach : post.getAttachments()) {
            if (attach.getPath() == null) {
                // A failed copy leaves the path null.
                attach.setPath(cacheToFile(attach.getName(), attach.getUri()));
            }
        }
    }
}
