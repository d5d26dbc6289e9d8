/*
 * Downloads a remote file over HTTP GET into a local file and reports progress, success, failure
 * or cancellation through a DownLoadFileCallBack. When the file already exists, it resumes from
 * the file's current length with a Range header. The connection and callback are kept in fields so
 * that stopDownLoad can disconnect the running request and report cancellation. mCallBack must be
 * non-null before stopDownLoad runs. mFileLength serves both as the end of the requested range and
 * as the total passed to progress updates.
 */
package com.zennolio.gamesdk.utils.download;

import android.widget.Toast;

import com.zennolio.gamesdk.net.status.XxBaseInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * @Description download
 */
public class DownLoadFileUtils {

    public DownLoadFileCallBack mCallBack;

    /**
     * 文件大小
     */
    public int mFileLength;

    /**
     * Shared with stopDownLoad so another caller can disconnect an active transfer; cleared in the
     * finally block once the download ends.
     */
    public HttpURLConnection mConn;

    /**
     * 开始下载
     *
     * @param remotePath 远程地址
     * @param filePath   下载地址
     * @param callBack   回调
     */
    private void startDownload(String remotePath, File filePath, DownLoadFileCallBack callBack) {
        mCallBack = callBack;

        InputStream mInputStream = null;

        OutputStream mOutputStream = null;

        try {

            URL url = new URL(remotePath);

            mConn = (HttpURLConnection) url.openConnection();

            /*设置请求方式*/
            mConn.setRequestMethod("GET");

            byte[] buffer = new byte[1024];

            int downloadedSize;

            if (!filePath.exists()) {

                filePath.createNewFile();

                downloadedSize = 0;

            } else {
                // The bytes already on disk become the resume offset and the starting count for
                // progress.
                downloadedSize = (int) filePath.length();//已经下载的文件的大小

                url = new URL(remotePath);

                mConn = (HttpURLConnection) url.openConnection();

                /*设置参数为请求方式*/
                mConn.setRequestMethod("GET");

                /*下载未完成的文件 指定范围来下载文件*/
                mConn.setRequestProperty("Range", "bytes=" + downloadedSize + "-" + mFileLength);

                // Example: with 4096 bytes on disk and mFileLength 4096, success is reported here
                // and the request below is still sent.
                if (downloadedSize == mFileLength) {

                    mCallBack.downLoadSuccess();
                }

            }

            // Reading the response code is what actually sends the request, using whichever
            // connection the branch above prepared.
            int responseCode = mConn.getResponseCode();

            if (responseCode == 200 || responseCode == 206) {//返回码200说明服务器上面有该文件206从上次下载点开始继续下载

                mInputStream = mConn.getInputStream();//获取到输入流

                // 206: append mode keeps the bytes already on disk and writes the new ones after
                // them; 200 sends the whole file, which replaces them.
                if (responseCode == 200) downloadedSize = 0;
                mOutputStream = new FileOutputStream(filePath, responseCode == 206);//206 说明 从上次断点进行保存 200 会全部的进行复写

                int temp;

                // read returns -1 only at end of stream, so the loop runs until then; a
                // zero-length read writes nothing and reports no progress.
                do {

                    temp = mInputStream.read(buffer);

                    if (temp > 0) {

                        mOutputStream.write(buffer, 0, temp);

                        downloadedSize += temp;

                        // Example: resuming at 1000 bytes, a 2500-byte body read in 1024-byte
                        // chunks reports 2024, 3048 and then 3500.
                        mCallBack.downLoading(mFileLength, downloadedSize);
                    }
                } while (temp != -1);

                mCallBack.downLoadSuccess();
            } else {

                mCallBack.downLoadFail();

                /*网络状态不对*/
                Toast.makeText(XxBaseInfo.gContext, "请检查网络后重试", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {

            e.printStackTrace();

            mCallBack.downLoadFail();

        } finally {

            // Only the reference is dropped here, so a later stopDownLoad skips disconnect but
            // still fires downLoadCancel.
            if (mConn != null) mConn = null;

            if (mInputStream != null) {
                try {
                    mInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (mOutputStream != null) {
                try {
                    mOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
    }


    /**
     * 下载文件
     */
    public interface DownLoadFileCallBack {

        void downLoading(int fileSize, int downloadedSize);

        void downLoadCancel();

        void downLoadFail();

        void downLoadSuccess();

    }


    /**
     * Disconnecting aborts the request the download loop is using; downLoadCancel fires whether or
     * not a connection existed.
     */
    public void stopDownLoad() {
        if (mConn != null) {
            mConn.disconnect();
        }
        mCallBack.downLoadCancel();
    }
}
