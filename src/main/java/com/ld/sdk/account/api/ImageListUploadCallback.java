/*
 * Serves as the per-file listener for a multi-image upload. The uploader's shared uploadIndex acts
 * as the cursor into files, and successful results are gathered in upload order. The cursor must
 * point at the file just uploaded when a callback arrives.
 */
package com.ld.sdk.account.api;

import com.ld.sdk.account.imagecompress.oss.callback.OSSProgressCallback;
import com.ld.sdk.account.listener.UploadImageListListener;
import com.ld.sdk.account.listener.UploadImageListener;

import java.util.List;

// Uploads the files one after another, starting the next one from the previous one's result.
class ImageListUploadCallback implements UploadImageListener {
   final UploadImageListListener listListener;
   final List<String> results;
   final ImageUploader uploader;
   final OSSProgressCallback progressCallback;
   final List<String> files;
   final int imageType;

   ImageListUploadCallback(ImageUploader uploader, List<String> results, UploadImageListListener listListener, List<String> files, int imageType, OSSProgressCallback progressCallback) {
      this.uploader = uploader;
      this.results = results;
      this.listListener = listListener;
      this.files = files;
      this.imageType = imageType;
      this.progressCallback = progressCallback;
   }

   @Override
   public void callBack(int code, String msg) {
      // The index advances before the outcome is checked. Code 1 is a success, with msg holding
      // the result. Any other code ends the batch, reporting that code and msg with a null list.
      // With no list listener set, a failure is dropped and the next file still uploads.
      uploader.uploadIndex++;
      if(code == 1) {
         results.add(msg);
      } else {
         if(listListener != null) {
            listListener.callBack(code, msg, null);
            return;
         }
      }

      // Example with 3 files: after the third callback uploadIndex is 3, which equals
      // files.size(), so the collected results are reported with code 1.
      if(uploader.uploadIndex == files.size()) {
         if(listListener != null) {
            listListener.callBack(1, "\u4e0a\u4f20\u6210\u529f", results);
         }

         return;
      }

      // Each following file goes to the fixed folder "appimg/article/" and reuses this same
      // object, so results and the cursor carry over.
      uploader.uploadImageToFolder(files.get(uploader.uploadIndex), imageType, "appimg/article/", progressCallback, this);
   }
}
