/*
 * Lets the user take a photo or pick one, then shrinks it and writes it as a PNG to the directory
 * and file name given in the starting intent. onClick launches the camera or the picker.
 * onActivityResult chooses the image URI, calls save and always finishes. save calls decode twice,
 * first for the size only and then subsampled, then crops if asked, scales and writes. cameraUri
 * is kept across recreation, so the camera result can still be read and its media-store entry
 * deleted afterwards.
 */
package com.photo.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.photo.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 拍照或从相册选图：缩小后存为 path + name，返回 RESULT_OK 和 "path"(文件全路径)。
 * extras: "path" 目录, "name" 文件名, "cut" 为 true 时裁成正方形。
 */
public class PhotoUtilsActivity extends Activity implements View.OnClickListener {
	/**
	 * The request code tells onActivityResult whether the URI comes from cameraUri or from the
	 * returned intent.
	 */
	private static final int REQUEST_CAMERA = 1;
	private static final int REQUEST_ALBUM = 2;
	/** 存下的图片长边不超过这么多像素 */
	private static final int MAX_SIDE = 800;
	private Uri cameraUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// The activity may be recreated while the camera runs. Restoring the URI lets
			// onActivityResult read the entry and then delete it.
			cameraUri = savedInstanceState.getParcelable("cameraUri");
		}
		setContentView(R.layout.activity_photo_utils);
		findViewById(R.id.take_photo).setOnClickListener(this);
		findViewById(R.id.pick_photo).setOnClickListener(this);
		findViewById(R.id.cancel).setOnClickListener(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("cameraUri", cameraUri);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.take_photo) {
			// The camera app writes the full picture to a media-store entry this screen reads back.
			cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
					.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri), REQUEST_CAMERA);
		} else if (id == R.id.pick_photo) {
			startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_ALBUM);
		} else {
			// Cancel, or any other view using this listener, ends the activity with no result set.
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Camera results come from the URI this screen created, since the camera writes there.
		// Picker results come from the returned intent, and a missing intent gives null.
		Uri uri = requestCode == REQUEST_CAMERA ? cameraUri : data == null ? null : data.getData();
		File file = new File(getIntent().getStringExtra("path"), getIntent().getStringExtra("name"));
		try {
			// Only a file that was written yields RESULT_OK. Any failure leaves the result unset,
			// so the caller gets the default RESULT_CANCELED.
			if (resultCode == RESULT_OK && uri != null && save(uri, file)) {
				setResult(RESULT_OK, new Intent().putExtra("path", file.getPath()));
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The camera's media-store entry is removed whether saving worked or not. The kept
			// image lives only in the output file.
			if (requestCode == REQUEST_CAMERA && cameraUri != null) {
				getContentResolver().delete(cameraUri, null, null);
			}
		}
		// Finishing after every result means one launch of this activity yields at most one image.
		finish();
	}

	/** 按比例缩小(cut 时取中间的正方形)后写成 PNG；图片读不出时返回 false */
	private boolean save(Uri uri, File file) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Decoding only the bounds fills outWidth and outHeight without allocating pixels, so the
		// sample size can be chosen before the real decode.
		options.inJustDecodeBounds = true;
		decode(uri, options);
		options.inSampleSize = 1;
		// The sample size doubles until the long side divided by it is at most 1600. For a
		// 4000x3000 image, 4000/1 and 4000/2 are both above 1600 and 4000/4=1000 is not, so
		// inSampleSize is 4 and the decode is 1000x750.
		while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 2 * MAX_SIDE) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		Bitmap bitmap = decode(uri, options);
		// A null bitmap means the stream could not be decoded as an image, and this is reported as
		// false rather than as an exception.
		if (bitmap == null) {
			return false;
		}
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		if (getIntent().getBooleanExtra("cut", false)) {
			int side = Math.min(w, h);
			// The square is taken from the middle. For 1000x750 the side is 750, the x offset 125
			// and the y offset 0.
			bitmap = Bitmap.createBitmap(bitmap, (w - side) / 2, (h - side) / 2, side, side);
			w = h = side;
		}
		// The scale is capped at 1, so small images are never enlarged. Continuing the 1000x750
		// case without cut, the scale is 800/1000=0.8 and the output is 800x600.
		float scale = Math.min(1f, (float) MAX_SIDE / Math.max(w, h));
		bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(w * scale), Math.round(h * scale), true);
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		try {
			// PNG is lossless, so the quality value does not change the output. The stream is
			// closed even if compress throws.
			return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
	}

	private Bitmap decode(Uri uri, BitmapFactory.Options options) throws IOException {
		// Each decode opens a fresh stream, because the first decode consumes it. An IOException
		// here passes up through save to onActivityResult.
		InputStream in = getContentResolver().openInputStream(uri);
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
	}
}
