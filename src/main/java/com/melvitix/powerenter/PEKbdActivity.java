/*
 * A full-screen activity that hosts a natively drawn password keyboard. It reads its settings from
 * the launching intent, creates a PEJNILib handle named by saEditTextName, and shows it through a
 * GLSurfaceView whose renderer forwards surface and frame callbacks to that handle. Touches go to
 * the native layer, and the integer it returns decides whether to vibrate, report the new
 * plaintext length, or close. State changes are announced as broadcasts limited to this app's
 * package, keyed by PEKbdName and PEKbdInfo. notifyOnPause is cleared before every close the
 * activity starts itself, so onPause warns only when the user leaves some other way.
 */
package com.melvitix.powerenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class PEKbdActivity extends Activity {
	/**
	 * 键盘名称
	 */
	private String keyboardName;

	/**
	 * PE JNI库
	 */
	private PEJNILib jniLib;
	/**
	 * 暂停时是否提示键盘进入后台
	 */
	private boolean notifyOnPause = true;
	/**
	 * 最近一次触摸事件返回值
	 */
	private int lastTouchEvent;
	/**
	 * 布局信息
	 */
	private RelativeLayout layout;
	/**
	 * opengl渲染视图
	 */
	private GLSurfaceView glSurfaceView;
	/**
	 * Only rewritten by the touch listener on API level 10, where it holds one space per entered
	 * character. On other levels it keeps the single space set in onCreate.
	 */
	private TextView hintTextView;
	/**
	 * 振动器
	 */
	private Vibrator vibrator;
	/**
	 * 密码键盘悬浮类型
	 */
	private int hoverType;
	/**
	 * 满足输入长度退出标志
	 */
	private boolean closeWhenMaxLength;
	/**
	 * 沉浸式样式
	 */
	private boolean immersiveStyle;
	/**
	 * 振动标志
	 */
	private boolean vibratorEnabled;
	/**
	 * 密码最大长度
	 */
	private int maxLength;
	/**
	 * 宽
	 */
	private float screenWidth;

	/**
	 * 高
	 */
	private float screenHeight;

	/**
	 * 渲染器
	 */
	private GLSurfaceView.Renderer renderer = new GLSurfaceView.Renderer() {
		public void onDrawFrame(GL10 gl) {
			// Called on the GL thread for each frame. All key drawing happens in the native layer.
			jniLib.drawFrame();
		}

		public void onSurfaceChanged(GL10 gl, int width, int height) {
			// Orientation comes from the display size captured in readIntentExtras, not from the
			// new surface size. Portrait gives 0 and landscape gives 1, while a square display
			// keeps the previous value (0 at first).
			if (screenWidth < screenHeight) {
				hoverType = 0;
			} else if (screenHeight < screenWidth) {
				hoverType = 1;
			}
			jniLib.setKbdhoveType(hoverType, width, height);
			jniLib.surfaceChanged(width, height);
		}

		public void onSurfaceCreated(GL10 gl, EGLConfig ec) {

			jniLib.surfaceCreated();
		}
	};
	/**
	 * 触摸事件监听
	 */
	private View.OnTouchListener touchListener = new View.OnTouchListener() {
		@SuppressLint("ClickableViewAccessibility")
		public boolean onTouch(View v, MotionEvent event) {
			// With auto-close on, once a touch has returned a value equal to maxLength, later
			// touches are swallowed. lastTouchEvent only takes return values outside -1 to -7.
			if (closeWhenMaxLength && lastTouchEvent == maxLength) {
				return true;
			}
			boolean inputListener = false;
			// Other actions, such as cancel or pointer events, are not forwarded and return false.
			if (event.getAction() == MotionEvent.ACTION_DOWN
					|| event.getAction() == MotionEvent.ACTION_UP
					|| event.getAction() == MotionEvent.ACTION_MOVE) {
				float pressx = event.getX();
				float pressy = event.getY();
				int id = jniLib.touchEvent(event.getAction(), pressx, pressy);
				// The vibrator service is fetched again for each qualifying press and runs for 50
				// ms.
				if (vibratorEnabled && id == -1
						&& event.getAction() == MotionEvent.ACTION_DOWN) {
					vibrator = (Vibrator) PEKbdActivity.this
							.getSystemService(Service.VIBRATOR_SERVICE);
					vibrator.vibrate(50);
				}
				// -1, -3 and -5 consume the event with no other effect, and -7 leaves it
				// unconsumed. -2, -4 and -6 close the keyboard. Any other value is recorded and
				// reported as a content change.
				if (id == -1) {
					inputListener = true;
				} else if (id == -3) {
					inputListener = true;
				} else if (id == -5) {
					inputListener = true;
				} else if (id == -7) {
					inputListener = false;
				} else if (id == -2) {
					notifyOnPause = false;
					Intent intent = new Intent();
					intent.setAction("com.melvitix.powerenter.action.Send_msg");
					intent.putExtra("PEKbdName",
							keyboardName);
					intent.putExtra("PEKbdInfo",
							"CloseInfo");
					intent.putExtra("PEKbdTouch", false);
					PEKbdActivity.this.sendBroadcast(intent);
					PEKbdActivity.this.finish();
				} else if (id == -4) {
					notifyOnPause = false;
					Intent intent = new Intent();
					intent.setAction("com.melvitix.powerenter.action.Send_msg");
					intent.putExtra("PEKbdName",
							keyboardName);
					intent.putExtra("PEKbdInfo",
							"CloseInfo");
					intent.putExtra("PEKbdTouch", true);
					intent.putExtra("X", pressx);
					intent.putExtra("Y", pressy);
					PEKbdActivity.this.sendBroadcast(intent);
					PEKbdActivity.this.finish();
				} else if (id == -6) {
					notifyOnPause = false;
					Intent intent = new Intent();
					intent.setAction("com.melvitix.powerenter.action.Send_Closed_msg");
					intent.putExtra("PEKbdName",
							keyboardName);
					intent.putExtra("PEKbdInfo",
							"PEKBDCloseInfo");
					PEKbdActivity.this.sendBroadcast(intent);
					PEKbdActivity.this.finish();
				} else {
					lastTouchEvent = id;
					// On API level 10 the hint view is refilled with one space per entered
					// character. For example, three characters give three spaces.
					if (getSdkVersion() == Build.VERSION_CODES.GINGERBREAD_MR1) {
						hintTextView.setText("");
						for (int j = 0; j < jniLib.getPlaintextLenght(); j++) {
							hintTextView.append(" ", 0, 1);
						}
					}
					// When auto-close is on and the native length reaches maxLength, the length is
					// reported at once. The close broadcast and finish follow 100 ms later, and
					// false is returned whatever inputListener would have been.
					if (closeWhenMaxLength && maxLength == jniLib.getPlaintextLenght()) {
						Intent intent = new Intent();
						intent.setAction("com.melvitix.powerenter.action.Send_msg");
						intent.putExtra("PEKbdInfo",
								"kbdchanged");
						intent.putExtra("PEKbdName", keyboardName);
						intent.putExtra("length", jniLib.getPlaintextLenght());
						PEKbdActivity.this.sendBroadcast(intent);
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								notifyOnPause = false;
								Intent intent = new Intent();
								intent.setAction("com.melvitix.powerenter.action.Send_msg");
								intent.putExtra("PEKbdName", keyboardName);
								intent.putExtra("PEKbdInfo", "CloseInfo");
								intent.putExtra("PEKbdTouch", false);
								PEKbdActivity.this.sendBroadcast(intent);
								PEKbdActivity.this.finish();
							}
						}, 100);
						return false;
					} else {
						Intent intent = new Intent();
						intent.setAction("com.melvitix.powerenter.action.Send_msg");
						intent.putExtra("PEKbdInfo", "kbdchanged");
						intent.putExtra("PEKbdName", keyboardName);
						intent.putExtra("length", jniLib.getPlaintextLenght());
						PEKbdActivity.this.sendBroadcast(intent);
					}
				}
			}
			return inputListener;
		}
	};

	/**
	 * 取得SDK版本号
	 */
	public static int getSdkVersion() {
		// Unlike AppForegroundChecker, this throws NumberFormatException on an unparsable SDK
		// string instead of falling back to 0.
		return Integer.valueOf(Build.VERSION.SDK);
	}

	/**
	 * 读取密码键盘传递过来的参数
	 */
	private void readIntentExtras() {
		// getExtras returns null when the intent carries no extras, so the launcher must supply
		// them. Missing keys yield null, false or 0.
		Bundle inputContent = getIntent().getExtras();
		keyboardName = inputContent.getString("saEditTextName");
		vibratorEnabled = inputContent.getBoolean("kbdVibrator");
		closeWhenMaxLength = inputContent.getBoolean("whenMaxCloseKbd");
		maxLength = inputContent.getInt("maxLength");
		immersiveStyle = inputContent.getBoolean("immersiveStyle");
		// The native handle is created here, before onCreate builds any view, so the renderer and
		// the touch listener find jniLib already set.
		jniLib = new PEJNILib(inputContent.getString("saEditTextName"));

		notifyOnPause = true;
		DisplayMetrics metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		// Landscape displays set soft keyboard type 0 before the first surface callback.
		if (screenWidth > screenHeight) {
			jniLib.setSoftKbdType((short) 0);
		}
	}

	/**
	 * All three branches build the same stack: a FLAG_SECURE window, a translucent GLSurfaceView
	 * on top, and a hint TextView. The API 19+ immersive branch also adds FLAG_TRANSLUCENT_STATUS
	 * and clip-to-padding, and it sets no layout params on the GL view.
	 */
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, which each branch below calls.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		readIntentExtras();
		int version = getSdkVersion();
		if (version == 10) {
			layout = new RelativeLayout(this);// layout生成
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
			setContentView(layout);
			glSurfaceView = new GLSurfaceView(this);
			glSurfaceView.setZOrderOnTop(true);// 置于窗口顶层
			// This configuration requests an 8-bit alpha channel, which the TRANSLUCENT surface
			// format set next relies on.
			glSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);// 配置
			glSurfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
			glSurfaceView.setRenderer(renderer);
			glSurfaceView.setOnTouchListener(touchListener);
			glSurfaceView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT));
			layout.addView(glSurfaceView);
			hintTextView = new TextView(this);
			hintTextView.setFocusable(false);
			hintTextView.setGravity(Gravity.TOP);
			hintTextView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT));
			hintTextView.setText(" ");
			layout.addView(hintTextView);
			// 20 ms after creation, the hint text has two spaces appended and is then reset to a
			// single space, so the final text is unchanged.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					for (int j = 0; j < 2; j++) {
						hintTextView.append(" ", 0, 1);
					}
					hintTextView.setText(" ");
				}
			}, 20);
		} else {
			if (version >= 19 && immersiveStyle) {
				layout = new RelativeLayout(this);// layout生成
				Window window = this.getWindow();
				window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
				window.addFlags(
						WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				layout.setFitsSystemWindows(true);
				layout.setClipToPadding(true);
				setContentView(layout);
				glSurfaceView = new GLSurfaceView(this);
				glSurfaceView.setZOrderOnTop(true);// 置于窗口顶层
				glSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);// 配置
				glSurfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
				glSurfaceView.setRenderer(renderer);
				glSurfaceView.setOnTouchListener(touchListener);
				layout.addView(glSurfaceView);
				hintTextView = new TextView(this);
				hintTextView.setFocusable(false);
				hintTextView.setGravity(Gravity.TOP);
				hintTextView.setLayoutParams(new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				hintTextView.setText(" ");
				layout.addView(hintTextView);
				new Handler().postDelayed(new Runnable() {
					public void run() {
						for (int j = 0; j < 2; j++) {
							hintTextView.append(" ", 0, 1);
						}
						hintTextView.setText(" ");
					}
				}, 20);
			} else {
				layout = new RelativeLayout(this);// layout生成
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
				layout.setFitsSystemWindows(true);
				setContentView(layout);
				glSurfaceView = new GLSurfaceView(this);
				glSurfaceView.setZOrderOnTop(true);// 置于窗口顶层
				glSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);// 配置
				glSurfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
				glSurfaceView.setRenderer(renderer);
				glSurfaceView.setOnTouchListener(touchListener);
				glSurfaceView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT));
				layout.addView(glSurfaceView);
				hintTextView = new TextView(this);
				hintTextView.setFocusable(false);
				hintTextView.setGravity(Gravity.TOP);
				hintTextView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT));
				hintTextView.setText(" ");
				layout.addView(hintTextView);
				new Handler().postDelayed(new Runnable() {
					public void run() {
						for (int j = 0; j < 2; j++) {
							hintTextView.append(" ", 0, 1);
						}
						hintTextView.setText(" ");
					}
				}, 20);
			}
		}
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	public boolean onKeyDown(int keycode, KeyEvent event) {
		switch (keycode) {
		case KeyEvent.KEYCODE_BACK:// 返回
			// Only the first down event of a back press closes the keyboard. Auto-repeat events
			// fall through to the default handling.
			if (event.getRepeatCount() == 0) {
				notifyOnPause = false;
				Intent intent = new Intent();
				intent.setAction("com.melvitix.powerenter.action.Send_msg");
				intent.putExtra("PEKbdName", keyboardName);
				intent.putExtra("PEKbdInfo", "CloseInfo");
				intent.putExtra("PEKbdTouch", false);
				PEKbdActivity.this.sendBroadcast(intent);
				PEKbdActivity.this.finish();
				return true;
			}
			break;
		}
		return super.onKeyDown(keycode, event);
	}

	protected void onPause() {
		// A fresh checker captures the foreground process at pause time. The toast shows only if
		// this pause was not started by the activity and the foreground is neither this app nor a
		// system app.
		if (notifyOnPause && new AppForegroundChecker(this).isAppInForeground(this) == false) {
			String msg = "安全键盘已进入后台，为保障您的安全，请关闭安全键盘";
			Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
		}
		super.onPause();
		// The GL view is paused after super.onPause and resumed after super.onResume, as
		// GLSurfaceView requires its host's lifecycle to be forwarded.
		glSurfaceView.onPause();
	}

	protected void onResume() {
		super.onResume();
		glSurfaceView.onResume();
	}

	protected void onStart() {
		super.onStart();
		// StartInfo is sent on every start, including a return from the background, not only the
		// first.
		Intent intent = new Intent();
		intent.setAction("com.melvitix.powerenter.action.Send_msg");
		intent.putExtra("PEKbdName", keyboardName);
		intent.putExtra("PEKbdInfo",
				"StartInfo");
		PEKbdActivity.this.sendBroadcast(intent);
	}

	protected void onStop() {
		super.onStop();
	}

	/**
	 * 键盘消息只发送给本应用
	 */
	@Override
	public void sendBroadcast(Intent intent) {
		// Setting the package limits every broadcast from this activity, including the delayed
		// close, to receivers in this app.
		intent.setPackage(getPackageName());
		super.sendBroadcast(intent);
	}
}
