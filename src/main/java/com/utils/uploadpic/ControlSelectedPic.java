/*
 * ShowUploadPic opens the system content picker for any image under its own request code, and
 * AppActivity passes the result back here. The whole stream is read into memory on the calling
 * thread, then the bytes are posted to the engine thread.
 */
package com.utils.uploadpic;

import android.app.Activity;
import android.content.Intent;

import com.hourgames.allianceatwar.AppActivity;
import com.utils.tools.CommonTools;
import com.utils.tools.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Lets the player pick an image and hands its bytes to the engine as the new portrait.
 */
public class ControlSelectedPic {

	public static final int REQUEST_PICK = 9001;

	public static void ShowUploadPic() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		AppActivity.instance.startActivityForResult(intent, REQUEST_PICK);
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Other requests, a cancel or a result without a URI are dropped quietly; the engine is
		// not told.
		if (requestCode != REQUEST_PICK || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
			return;
		}
		try (InputStream in = AppActivity.instance.getContentResolver().openInputStream(data.getData())) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1; ) {
				out.write(buffer, 0, n);
			}
			// Final so the runnable can use the bytes on the engine thread after this method
			// returns.
			final byte[] image = out.toByteArray();
			AppActivity.instance.glThread.post(new Runnable() {
				@Override
				public void run() {
					CommonTools.UploadCustomizedPortrait(image);
				}
			});
		} catch (Exception e) {
			// A read failure is only logged, and no portrait reaches the engine.
			Logger.error("ControlSelectedPic", e);
		}
	}
}
