/*
 * Connects image compression to upload. When compression yields a file, its path is uploaded
 * through ImageUploader.uploadFile with the image type, folder and callbacks captured at
 * construction. A compression error is reported to the listener as code 0 with a fixed message.
 */
package com.ld.sdk.account.api;

import com.ld.sdk.account.imagecompress.OnCompressListener;
import com.ld.sdk.account.imagecompress.oss.callback.OSSProgressCallback;
import com.ld.sdk.account.listener.UploadImageListener;

import java.io.File;

class CompressUploadCallback implements OnCompressListener {
   final OSSProgressCallback progressCallback;
   final String folder;
   final UploadImageListener listener;
   final int imageType;
   final ImageUploader uploader;

   CompressUploadCallback(ImageUploader uploader, int imageType, String folder, OSSProgressCallback progressCallback, UploadImageListener listener) {
      this.uploader = uploader;
      this.imageType = imageType;
      this.folder = folder;
      this.progressCallback = progressCallback;
      this.listener = listener;
   }

   /**
    * Nothing is reported when compression starts, so the listener hears back only after it
    * finishes.
    */
   @Override
   public void onStart() {
   }

   @Override
   public void onSuccess(File file) {
      ImageUploader.uploadFile(this.uploader, file.getPath(), this.imageType, this.folder, this.progressCallback, this.listener);
   }

   @Override
   public void onError(Throwable throwable) {
      listener.callBack(0, "\u538b\u7f29\u56fe\u7247\u5931\u8d25");
   }
}
