/*
 * Starts barcode scans through the ZXing IntentIntegrator, turns the returned Intent into a
 * ScanResultEntity, and decodes barcodes from image files. Scans started by startScan come back
 * through the caller's onActivityResult, where parseScanResult reads them. decodeImage reads the
 * image size, shrinks the decode size and decodes on a worker with the shared HINTS. The result,
 * or null when nothing is found, goes to the callback on the main thread.
 */
package com.bratavik.android.truck.manager.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.thread.MainHandler;
import app.thread.ThreadPoolManager;

import com.bratavik.android.truck.manager.entity.ScanResultEntity;
import com.bratavik.android.truck.manager.build.ResourceIds;
import com.bratavik.android.truck.manager.ui.SingleScanActivity;
import com.bratavik.android.utils.ImageUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZxingUtils {

	private static final boolean DEBUG = false;
	private static final String TAG = "ZxingUtils";

	/**
	 * Target for the image's shorter side; decodeImage keeps halving while that side is at least
	 * this value plus 200.
	 */
	private static final int DECODE_SIZE = 400;

	/**
	 * Built once in the static block and passed to every decodeImage call: the listed formats,
	 * UTF-8 text, and TRY_HARDER, which trades speed for a more thorough search.
	 */
	private static final Map<com.google.zxing.DecodeHintType, Object> HINTS = new HashMap<com.google.zxing.DecodeHintType, Object>();

	static {
		List<BarcodeFormat> formats = new ArrayList<BarcodeFormat>();
		formats.add(BarcodeFormat.AZTEC);
		formats.add(BarcodeFormat.CODABAR);
		formats.add(BarcodeFormat.CODE_39);
		formats.add(BarcodeFormat.CODE_93);
		formats.add(BarcodeFormat.CODE_128);
		formats.add(BarcodeFormat.DATA_MATRIX);
		formats.add(BarcodeFormat.EAN_8);
		formats.add(BarcodeFormat.EAN_13);
		formats.add(BarcodeFormat.ITF);
		formats.add(BarcodeFormat.MAXICODE);
		formats.add(BarcodeFormat.PDF_417);
		formats.add(BarcodeFormat.QR_CODE);
		formats.add(BarcodeFormat.RSS_14);
		formats.add(BarcodeFormat.RSS_EXPANDED);
		formats.add(BarcodeFormat.UPC_A);
		formats.add(BarcodeFormat.UPC_E);
		formats.add(BarcodeFormat.UPC_EAN_EXTENSION);

		HINTS.put(com.google.zxing.DecodeHintType.POSSIBLE_FORMATS, formats);
		HINTS.put(com.google.zxing.DecodeHintType.CHARACTER_SET, "utf-8");
		HINTS.put(com.google.zxing.DecodeHintType.TRY_HARDER, Boolean.TRUE);
	}

	public interface DecodeCallback {
		void onScanResult(@Nullable com.google.zxing.Result result);
	}

	/**
	 * Returns null unless the request code matches the one startScan uses for fragments and the
	 * result is RESULT_OK. An empty SCAN_RESULT gives code 2 with no result; otherwise code 0 with
	 * the text wrapped in a ResultEntity.
	 */
	@Nullable
	public static ScanResultEntity parseScanResult(int requestCode, int resultCode, @NonNull Intent data) {
		if (requestCode == 49374 && resultCode == Activity.RESULT_OK) {
			String barCode = data.getStringExtra("SCAN_RESULT");
			ScanResultEntity result = new ScanResultEntity();
			if (TextUtils.isEmpty(barCode)) {
				result.setCode(2);
			} else {
				ScanResultEntity.ResultEntity res = new ScanResultEntity.ResultEntity();
				res.setData(barCode);
				result.setCode(0);
				result.setResult(res);
			}
			return result;
		} else {
			return null;
		}
	}

	public static void startScan(@NonNull Object from) {
		startScan(from, null);
	}

	/**
	 * Only an Activity or a Fragment is accepted; any other object returns without scanning. A
	 * null cls selects SingleScanActivity as the capture screen.
	 */
	public static void startScan(@NonNull Object from, @Nullable Class<?> cls) {
		Activity activity;
		Fragment fragment = null;
		if (from instanceof Activity) {
			activity = (Activity) from;
		} else if (from instanceof Fragment) {
			fragment = (Fragment) from;
			activity = fragment.getActivity();
		} else {
			return;
		}
		com.google.zxing.integration.android.IntentIntegrator integrator = new com.google.zxing.integration.android.IntentIntegrator(activity);
		integrator.setPrompt(activity.getResources().getString(ResourceIds.string.scan_text));
		integrator.setCameraId(0);
		integrator.setBeepEnabled(false);
		integrator.setCaptureActivity(cls == null ? SingleScanActivity.class : cls);
		// A fragment starts the intent itself so the result goes to its own onActivityResult; for
		// an activity the integrator starts it.
		if (fragment != null) {
			final Intent intent = integrator.createScanIntent();
			fragment.startActivityForResult(intent, 49374);
		} else {
			integrator.initiateScan();
		}

	}

	public static void decodeImage(@NonNull final Activity activity, @NonNull final Uri imageUri, @NonNull final DecodeCallback callback) {
		ThreadPoolManager.executeSerialWithPriority(new Runnable() {
			@Override
			public void run() {
				Pair<Integer, Integer> size = ImageUtils.getImageSize(activity, imageUri);
				int width = size.first;
				int height = size.second;
				// Example: for 3000x2000, 2000 halves to 1000 (1500x1000), then to 500 (750x500),
				// which is below 600, so the loop stops.
				int maxSize = Math.min(width, height);
				// Halve the decode size until the shorter side is below the limit
				while (maxSize >= DECODE_SIZE + 200) {
					maxSize = maxSize >> 1;
					width = width >> 1;
					height = height >> 1;
				}

				Runnable r;
				// A zero or negative side leaves nothing to decode, so the callback gets null at
				// once.
				if (maxSize <= 0) {
					r = new Runnable() {
						@Override
						public void run() {
							callback.onScanResult(null);
						}
					};
					MainHandler.post(r);
					return;
				}
				Bitmap bitmap = ImageUtils.decodeSampledUri(activity, imageUri, width, height);
				if (bitmap != null) {
					// Decoding works on the pixel array from getPixels, and the bitmap is recycled
					// in finally whether or not a code is found.
					com.google.zxing.RGBLuminanceSource source = new com.google.zxing.RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), ImageUtils.getPixels(bitmap));
					BinaryBitmap binaryBitmap = new BinaryBitmap(new com.google.zxing.common.HybridBinarizer(source));
					com.google.zxing.MultiFormatReader reader = new com.google.zxing.MultiFormatReader();
					try {
						final com.google.zxing.Result result = reader.decode(binaryBitmap, HINTS);
						r = new Runnable() {
							@Override
							public void run() {
								callback.onScanResult(result);
							}
						};
					} catch (Exception ex) {
						// Any exception, including ZXing's NotFoundException when no code is
						// present, becomes a null result.
						r = new Runnable() {
							@Override
							public void run() {
								callback.onScanResult(null);
							}
						};
					} finally {
						bitmap.recycle();
					}
				} else {
					r = new Runnable() {
						@Override
						public void run() {
							callback.onScanResult(null);
						}
					};
				}
				// Each path that reaches here posts the result, so the callback runs on the main
				// thread and not on the worker.
				MainHandler.post(r);
			}
		}, 20);
	}
}
