/*
 * Wraps one named native input session together with the keyboard activity it launches.
 * applyConfig pushes settings into the native library, caches display options and sets ready;
 * until then most methods do nothing or return -1, null or "Not initial". open starts
 * PEKbdActivity with extras from buildArguments and registers a receiver on the shared send
 * action. Broadcasts carrying this keyboard's name and "kbdchanged" report the native plaintext
 * length through the callback, and "CloseInfo" unregisters the receiver. clearInput and open emit
 * "kbdchanged" themselves after clearing the native text.
 */
package com.melvitix.powerenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

public class SecureKeyboard {
	private Context context;
	
	/**
	 * One action string is used both for sending and for filtering, so the PEKbdName extra is what
	 * tells keyboards apart.
	 */
	private String keyboardName, sendAction = "com.melvitix.powerenter.action.Send_msg";
	private PEJNILib nativeLib;
	private KeyBoardReceiver receiver;
	private KbdConfig config;
	/**
	 * Set only by a successful applyConfig and cleared by destroy.
	 */
	private boolean ready = false;
	private KeyBoardCallback callback;
	
	/**
	 * Copied from the config in applyConfig and handed to the activity through buildArguments.
	 */
	private int textColor,maxLength;
	private String updateFunction;
	private boolean vibrator,clearWhenOpenKbd,whenMaxCloseKbd;
	private short softKbdType;
	
	public SecureKeyboard(Context context,String name){
		this.context = context;
		this.keyboardName = name;
		nativeLib = new PEJNILib(name);
	}
	
	
	/**
	 * Built from the cached fields, so values reflect the last applyConfig, not later config
	 * edits.
	 */
	private Bundle buildArguments(){
		Bundle args = new Bundle();
		args.putString("saEditTextName", keyboardName);
		args.putBoolean("kbdVibrator", vibrator);
		args.putInt("textColor", textColor);
		args.putShort("softkbdType", softKbdType);
		args.putBoolean("clearWhenOpenKbd", clearWhenOpenKbd);
		args.putBoolean("whenMaxCloseKbd", whenMaxCloseKbd);
		args.putInt("maxLength", maxLength);
		
		return args;
	}
	
	/**
	 * Dropping any held receiver first means repeated open calls leave only one registered; from
	 * API 33 it is registered as not exported.
	 */
	private void registerReceiver(){
		unregisterReceiver();
		receiver = new KeyBoardReceiver();
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(sendAction);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
			context.registerReceiver(receiver, mFilter, Context.RECEIVER_NOT_EXPORTED);
		else
			context.registerReceiver(receiver, mFilter);
	}
	

	/**
	 * The broadcast lets a registered receiver report the new length through the callback.
	 */
	public void clearInput(){
		if(!ready)
			return;
		
		nativeLib.clearPlaintext();
		Intent i = new Intent();
		i.setAction(sendAction);
		i.putExtra("PEKbdName", keyboardName);
		i.putExtra("PEKbdInfo", "kbdchanged");
		context.sendBroadcast(i);
	}
	
	
	/**
	 * receiver is nulled after unregistering, so a second call does nothing.
	 */
	public void unregisterReceiver(){
		if (null != receiver) {
			context.unregisterReceiver(receiver);
			receiver = null;
		}
	}
	
	/**
	 * After this, every ready-gated method returns its default until applyConfig runs again.
	 */
	public void destroy(){
		nativeLib.onDestroy();
		ready = false;
	}
	
	public String getContentDegree() {
		if(!ready)
			return null;
		
		return nativeLib.getContentDegree();
	}
	
	public int getContentType() {
		if(!ready)
			return -1;
		
		return nativeLib.getContentType();
	}
	
	public String getPlainHash(){
		if(!ready)
			return null;
		
		return nativeLib.getPlainHash();
	}
	
	public int getPlaintextLength(){
		if(!ready)
			return -1;
		
		return nativeLib.getPlaintextLenght();
	}
	
	public String getCiphertext(String cipher){
		if(!ready)
			return null;
		
		return nativeLib.getCiphertext(cipher);
	}
	
	/**
	 * Keeps a reference to config and overwrites its name with this keyboard's; values are copied
	 * at call time, so later field changes need another applyConfig. Null returns false and leaves
	 * ready unchanged.
	 */
	public boolean applyConfig(KbdConfig config){
		if(config == null)
			return false;
		
		this.config = config;
		this.config.name = keyboardName;
		nativeLib.setEncryptType(this.config.encryptType);
		nativeLib.setSoftKbdType(this.config.softKbdType);
		nativeLib.setKbdRandom(this.config.kbdRandom);
		nativeLib.setMaxLength(this.config.maxLength);
		nativeLib.setMinLength(this.config.minLength);
		nativeLib.setSoftKbdMode(this.config.softKbdMode);
		nativeLib.setAcceptType(this.config.acceptType);
		textColor = this.config.textColor;
		vibrator = this.config.vibrator;
		softKbdType = this.config.softKbdType;
		clearWhenOpenKbd = this.config.clearWhenOpenKbd;
		whenMaxCloseKbd = this.config.whenMaxCloseKbd;
		maxLength = this.config.maxLength;
		ready = true;
		
		return true;
	}
	
	/**
	 * The receiver is registered after the activity is started, and re-registered on each open.
	 */
	public void open(){
		if(!ready)
			return;
		
		if ( clearWhenOpenKbd ) {
			nativeLib.clearPlaintext();
			Intent i = new Intent();
			i.setAction(sendAction);
			i.putExtra("PEKbdName", keyboardName);
			i.putExtra("PEKbdInfo", "kbdchanged");
			context.sendBroadcast(i);
		}
		
		Intent intent = new Intent(context, com.melvitix.powerenter.PEKbdActivity.class);
		intent.putExtras(buildArguments());
		context.startActivity(intent);
		
		registerReceiver();
	}
	
	public void setEncryptType(int type) {
		if(ready)
			nativeLib.setEncryptType(type);
	}
	
	public void setSm2PublicKey(String publickey) {
		if(ready)
			nativeLib.setsm2PublicKey(publickey);
	}

	/**
	 * The first 32 characters must be the MD5 hash of the prefixed key that follows them.
	 */
	public String setPublicKey(String data){
		// data is a 32-character hash followed by the key; for 40 characters, the first 32 must
		// equal the hash of the fixed prefix plus the last 8, and only those 8 reach the native
		// library. Shorter input fails.
		if(!ready)
			return "Not initial";
		
		if ( data.length() >= 32 && PEJNILib.getTextMD5Hash("BOCMB" + data.substring(32)).equals( data.substring(0, 32) ) ){
			nativeLib.setPublicKeyType( data.substring(32) );
			return "Success";
		}
		return "MD5's Encrypt failed";
	}
	/**
	 * Runs the same check and native call as setPublicKey.
	 */
	public String setPublicKeyVerified(String data){
		if(!ready)
			return "Not initial";
		
		if ( data.length() >= 32 && PEJNILib.getTextMD5Hash("BOCMB" + data.substring(32)).equals( data.substring(0, 32) ) ){
			nativeLib.setPublicKeyType( data.substring(32) );
			return "Success";
		}
		return "MD5's Encrypt failed";
	}
	
	/**
	 * Invoked by KeyBoardReceiver on each "kbdchanged" message; it must be set before that, or the
	 * receiver has no callback to call.
	 */
	public void setCallback(KeyBoardCallback callback){
		this.callback = callback;
	}
	
	
	public void setEncryptFactor(String factor){
		if(ready)
			nativeLib.setEncryptFactor(factor);
	}
	
	
	public void setUpdateFunction(String function){
		updateFunction = function;
	}
	
	public int checkValidity(){
		if(!ready)
			return -1;
		
		return nativeLib.plaintextValidityCheck();
	}
	
	/**
	 * Inner (non-static) class so it can read keyboardName, callback and nativeLib of its
	 * keyboard.
	 */
	public class KeyBoardReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context con, Intent msg) {
			// TextUtils.equals accepts a missing name extra and simply rejects it.
			if (!TextUtils.equals(keyboardName, msg.getStringExtra("PEKbdName")))
				return;
			String output = msg.getExtras().getString("PEKbdInfo");

			if (output.equals("kbdchanged")) {
				// The length comes from the native library, not from the intent.
				callback.invoke(updateFunction, keyboardName, nativeLib.getPlaintextLenght());
			}
			// Once unregistered, messages are ignored until the next open registers again.
			if (output.equals("CloseInfo")) {
				unregisterReceiver();
			}
		}

	}
}
