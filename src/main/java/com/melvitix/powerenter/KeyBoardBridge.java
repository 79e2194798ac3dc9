/*
 * Exposes a JavaScript-callable API through which page script creates, configures, opens and
 * queries named secure keyboards, one SecureKeyboard per name. Four parallel lists stay aligned by
 * index: the keyboard, its name, a pending KbdConfig and an applied-state string. Each call finds
 * a keyboard by scanning the names for the first equal entry. Most setters only write into the
 * pending config, which reaches the keyboard once, in initPEKeyBoard. So the usual order is
 * createKeyBoard, then the config setters, then initPEKeyBoard, and only then the key and factor
 * setters, openKeyBoard and reads.
 */
package com.melvitix.powerenter;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

public class KeyBoardBridge extends Activity{
	private Context context;
	/**
	 * Held as Object and cast back to WebView inside the update callback built in
	 * setUpdateInterface.
	 */
	private Object webView;
	/**
	 * Index i of keyBoards, keyNames, configs and states describes one keyboard, so every add or
	 * remove must touch all four lists together or later lookups pair the wrong entries.
	 */
	private List<SecureKeyboard> keyBoards;
	/**
	 * states starts as "False" for each new keyboard and switches to the applied marker in
	 * initPEKeyBoard.
	 */
	private List<String> keyNames,states;
	/**
	 * Settings collected here by the setters are pushed to the keyboard only when initPEKeyBoard
	 * applies them.
	 */
	private List<KbdConfig> configs;
	
	public KeyBoardBridge( Context mainContext , WebView mainWebView) {
		context = mainContext;
		webView = mainWebView;
		
		keyBoards = new ArrayList<SecureKeyboard>();
		keyNames = new ArrayList<String>();
		configs = new ArrayList<KbdConfig>();
		states = new ArrayList<String>();
	}
	/**
	 * Unknown names are ignored, and the keyboard itself ignores the call until its config has
	 * been applied.
	 */
	@JavascriptInterface
	public void  clearKeyBoard(String name) {
		for ( int i = 0 ; i < keyBoards.size() ; i++){
			if ( keyNames.get(i).equals(name) ){
				keyBoards.get(i).clearInput();
				return;
			}
		}
		return;
	}
	
	/**
	 * Returns false only for a null name; an existing or newly added name both return true.
	 */
	@JavascriptInterface
	public boolean  createKeyBoard(String name) {
		if ( null == name )
			return false;
		
		// Eviction runs before the duplicate check, so with 10 keyboards held, re-creating the
		// oldest name destroys entry 0 and then adds a fresh one at the end.
		if ( keyBoards.size() >= 10){
			keyBoards.get(0).destroy();
			keyBoards.remove(0);
			keyNames.remove(0);
			configs.remove(0);
			states.remove(0);
		}
	
		// An existing keyboard is kept as is, with its config and state untouched.
		for ( int i = 0 ; i < keyBoards.size() ; i++){
			if ( keyNames.get(i).equals(name) ){
				return true;
			}
		}

		// The new keyboard stays unusable (ready is false) until initPEKeyBoard applies this
		// config.
		SecureKeyboard skb = new SecureKeyboard(context, name);
		KbdConfig config = new KbdConfig();
		config.name = name;
		keyBoards.add(skb);
		keyNames.add(name);
		configs.add(config);
		states.add("False");
		return true;
	}

	
	/**
	 * Destroys the native side and drops the entry from all four lists at the same index; a second
	 * call with the name finds nothing.
	 */
	@JavascriptInterface
	public void  destroyKeyBoard(String name) {
		for ( int i = 0 ; i < keyBoards.size() ; i++){
			if ( keyNames.get(i).equals(name) ){
				keyBoards.get(i).destroy();
				keyBoards.remove(i);
				keyNames.remove(i);
				configs.remove(i);
				states.remove(i);
				return;
			}
		}
		return;
	}	
	
	
	/**
	 * Returns null both for an unknown name and for a keyboard whose config is not yet applied.
	 */
	@JavascriptInterface
	public String getContentDegree(String keyboardName) {
		for ( int i = 0 ; i < keyBoards.size() ; i++){
			if ( keyNames.get(i).equals(keyboardName) ){
				return keyBoards.get(i).getContentDegree();
			}
		}
		return null;
	}
	
	@JavascriptInterface
	public int getContentType(String keyboardName) {
		for ( int i = 0 ; i < keyBoards.size() ; i++){
			if ( keyNames.get(i).equals(keyboardName) ){
				return keyBoards.get(i).getContentType();
			}
		}
		return -11;
	}
	

	@JavascriptInterface
	public String getKeyBoardHash(String name) {
		for ( int i = 0 ; i < keyBoards.size() ; i++){
			if ( keyNames.get(i).equals(name) ){
				return keyBoards.get(i).getPlainHash();
			}
		}
		return null;
	}
	
	@JavascriptInterface
	public int getLength(String name) {
		for ( int i = 0 ; i < keyBoards.size() ; i++){
			if ( keyNames.get(i).equals(name) ){
				return keyBoards.get(i).getPlaintextLength();
			}
		}
		return -11;
	}
	
	@JavascriptInterface
	public String getValue(String name, String str) {
		for ( int i = 0 ; i < keyBoards.size() ; i++){
			if ( keyNames.get(i).equals(name) ){
				return keyBoards.get(i).getCiphertext(str);
			}
		}
		return null;
	}

	@JavascriptInterface
	public void  initPEKeyBoard(String name) {
		for ( int i = 0 ; i < keyBoards.size() ; i++){
			if ( keyNames.get(i).equals(name) ){
				// "Ture" marks a keyboard whose configuration has already been applied
				if ( states.get(i).equals("Ture") )
					return;
				keyBoards.get(i).applyConfig( configs.get( i ) );
				states.set(i, "Ture");
				return;
			}
		}
	}
	
	@JavascriptInterface
	public void onSetEncryptFactor(String keyboardName, String factor) {
		for ( int i = 0 ; i < keyBoards.size() ; i++){
			if ( keyNames.get(i).equals(keyboardName) ){
				keyBoards.get(i).setEncryptFactor(factor);
				return;
			}
		}
	}
	
	@JavascriptInterface
	public void onSetEncryptPublicKey(String name,String publicKey) {
		for ( int i = 0 ; i < keyBoards.size() ; i++){
			if ( keyNames.get(i).equals(name) ){
				keyBoards.get(i).setSm2PublicKey(publicKey);
				return;
			}
		}
	}


	@JavascriptInterface
	public void onSetPublicKey(String keyboardName, String publicKey) {
		for ( int i = 0 ; i < keyBoards.size() ; i++){
			if ( keyNames.get(i).equals(keyboardName) ){
				keyBoards.get(i).setPublicKey(publicKey);
				return;
			}
		}
	}
	
	@JavascriptInterface
	public void openKeyBoard(String name) {
		for ( int i = 0 ; i < keyBoards.size() ; i++){
			if ( keyNames.get(i).equals(name) ){
				keyBoards.get(i).open();
				return;
			}
		}
		return;
	}
	
	@JavascriptInterface
	public void reSetEncryptType( String name , int type) {
		for ( int i = 0 ; i < keyBoards.size() ; i++){
			if ( keyNames.get(i).equals(name) ){
				configs.get(i).encryptType = type;
				keyBoards.get(i).setEncryptType(type);
				return;
			}
		}
	}
	
	@JavascriptInterface
	public void setAccept(String keyboardName, String type) {
		for ( int i = 0 ; i < keyBoards.size() ; i++){
			if ( keyNames.get(i).equals(keyboardName) ){
				configs.get(i).acceptType = type;
				return;
			}
		}
	}
	
	@JavascriptInterface
	public void setClearWhenOpenKbd(String keyboardName, boolean flag) {
		for ( int i = 0 ; i < keyBoards.size() ; i++){
			if ( keyNames.get(i).equals(keyboardName) ){
				configs.get(i).clearWhenOpenKbd = flag;
				return;
			}
		}
	}
	@JavascriptInterface
	public void setEncryptType(String keyboardName, int type) {
		for ( int i = 0 ; i < keyBoards.size() ; i++){
			if ( keyNames.get(i).equals(keyboardName) ){
				configs.get(i).encryptType = type;
				return;
			}
		}
	}
	

	@JavascriptInterface
	public void setKeyBoardMode(String keyboardName, short mode) {
		for ( int i = 0 ; i < keyBoards.size() ; i++){
			if ( keyNames.get(i).equals(keyboardName) ){
				configs.get(i).softKbdMode = mode;
				return;
			}
		}
	}

	@JavascriptInterface
	public void setKeyBoardRandom(String keyboardName, boolean isRandom) {
		for ( int i = 0 ; i < keyBoards.size() ; i++){
			if ( keyNames.get(i).equals(keyboardName) ){
				configs.get(i).kbdRandom = isRandom;
				return;
			}
		}
	}
	
	@JavascriptInterface
	public void setKeyBoardType(String keyboardName, short type) {
		for ( int i = 0 ; i < keyBoards.size() ; i++){
			if ( keyNames.get(i).equals(keyboardName) ){
				configs.get(i).softKbdType = type;
				return;
			}
		}
	}
	
	@JavascriptInterface
	public void setKeyBoardVibrator(String keyboardName, boolean vibrator) {
		for ( int i = 0 ; i < keyBoards.size() ; i++){
			if ( keyNames.get(i).equals(keyboardName) ){
				configs.get(i).vibrator = vibrator;
				return;
			}
		}
	}

	@JavascriptInterface
	public void setMaxLength(String keyboardName, int max) {
		for ( int i = 0 ; i < keyBoards.size() ; i++){
			if ( keyNames.get(i).equals(keyboardName) ){
				configs.get(i).maxLength = max;
				return;
			}
		}
	}
	
	@JavascriptInterface
	public void setMinLength(String keyboardName, int min) {
		for ( int i = 0 ; i < keyBoards.size() ; i++){
			if ( keyNames.get(i).equals(keyboardName) ){
				configs.get(i).minLength = min;
				return;
			}
		}
	}
	
	@JavascriptInterface
	public void setUpdateInterface(String keyboardName, String function) {
		for ( int i = 0 ; i < keyBoards.size() ; i++){
			if ( keyNames.get(i).equals(keyboardName) ){
				keyBoards.get(i).setUpdateFunction(function);
				// For function "onLen", name "pwd" and length 3, the page runs
				// javascript:onLen("pwd",3).
				keyBoards.get(i).setCallback(new KeyBoardCallback() {
					@Override
					public void invoke(String function, String keyboardName, int length) {
						((WebView)webView).loadUrl("javascript:" + function + "(\"" + keyboardName + "\"," + length + ")");
					}
				});
				return;
			}
		}
	}
	
	@JavascriptInterface
	public void setWhenMaxCloseKbd(String keyboardName, boolean flag) {
		for ( int i = 0 ; i < keyBoards.size() ; i++){
			if ( keyNames.get(i).equals(keyboardName) ){
				configs.get(i).whenMaxCloseKbd = flag;
				return;
			}
		}
	}
	@JavascriptInterface
	public int validity_check(String keyboardName) {
		for ( int i = 0 ; i < keyBoards.size() ; i++){
			if ( keyNames.get(i).equals(keyboardName) ){
				return keyBoards.get(i).checkValidity();
			}
		}
		return -11;
	}
	
}
