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

import f.i.c.a;
import f.i.c.c_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZxingUtils {

	private static final boolean DEBUG = false;
	private static final String TAG = "ZxingUtils";

	private static final int DECODE_SIZE = 400;

	/**
	 * Decode hints shared by every decodeImage call. They list all supported formats, decode text
	 * as UTF-8, and trade speed for accuracy.
	 */
	private static final Map<f.i.c.e_2, Object> HINTS = new HashMap<f.i.c.e_2, Object>();

	static {
		List<a> formats = new ArrayList<a>();
		formats.add(a.AZTEC);
		formats.add(a.CODABAR);
		formats.add(a.CODE_39);
		formats.add(a.CODE_93);
		formats.add(a.CODE_128);
		formats.add(a.DATA_MATRIX);
		formats.add(a.EAN_8);
		formats.add(a.EAN_13);
		formats.add(a.ITF);
		formats.add(a.MAXICODE);
		formats.add(a.PDF_417);
		formats.add(a.QR_CODE);
		formats.add(a.RSS_14);
		formats.add(a.RSS_EXPANDED);
		formats.add(a.UPC_A);
		formats.add(a.UPC_E);
		formats.add(a.UPC_EAN_EXTENSION);

		HINTS.put(f.i.c.e_2.POSSIBLE_FORMATS, formats);
		HINTS.put(f.i.c.e_2.CHARACTER_SET, "utf-8");
		HINTS.put(f.i.c.e_2.TRY_HARDER, Boolean.TRUE);
	}

	public interface DecodeCallback {
		void onScanResult(@Nullable f.i.c.r result);
	}

	@Nullable
	public static ScanResultEntity parseScanResult(int requestCode, int resultCode, @NonNull Intent data) {
		// 49374 must match the request code used in startScan for fragment launches. An empty scan
		// returns code 2, a successful one returns code 0.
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
	 * Accepts an Activity or a Fragment. Any other object returns without scanning. A fragment
	 * launches the intent itself, so the result comes back to that fragment.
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
		f.i.c.b0.a.a integrator = new f.i.c.b0.a.a(activity);
		integrator.u(activity.getResources().getString(ResourceIds.string.scan_text));
		integrator.p(0);
		integrator.o(false);
		integrator.q(cls == null ? SingleScanActivity.class : cls);
		if (fragment != null) {
			final Intent intent = integrator.c();
			fragment.startActivityForResult(intent, 49374);
		} else {
			integrator.i();
		}

	}

	/**
	 * Decodes on a serial worker thread and always calls back on the main thread, with null when
	 * the image is unreadable or holds no code.
	 */
	public static void decodeImage(@NonNull final Activity activity, @NonNull final Uri imageUri, @NonNull final DecodeCallback callback) {
		ThreadPoolManager.executeSerialWithPriority(new Runnable() {
			@Override
			public void run() {
				Pair<Integer, Integer> size = ImageUtils.getImageSize(activity, imageUri);
				int width = size.first;
				int height = size.second;
				int maxSize = Math.min(width, height);
				// Halve the decode size until the shorter side is below the limit
				while (maxSize >= DECODE_SIZE + 200) {
					maxSize = maxSize >> 1;
					width = width >> 1;
					height = height >> 1;
				}

				Runnable r;
				// Catches unreadable or empty images, where the shorter side is 0.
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
					f.i.c.o source = new f.i.c.o(bitmap.getWidth(), bitmap.getHeight(), ImageUtils.getPixels(bitmap));
					c_2 binaryBitmap = new c_2(new f.i.c.z.j_2(source));
					f.i.c.k_2 reader = new f.i.c.k_2();
					try {
						final f.i.c.r result = reader.a(binaryBitmap, HINTS);
						r = new Runnable() {
							@Override
							public void run() {
								callback.onScanResult(result);
							}
						};
					} catch (Exception ex) {
						r = new Runnable() {
							@Override
							public void run() {
								callback.onScanResult(null);
							}
						};
					} finally {
						// The bitmap is recycled whether or not decoding succeeded.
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
				MainHandler.post(r);
			}
		}, 20);
	}
}
