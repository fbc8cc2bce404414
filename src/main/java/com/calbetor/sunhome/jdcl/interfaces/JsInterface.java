/*
 * Bridges JavaScript in a WebView to two optional Java listeners. Each method marked
 * @JavascriptInterface forwards to its listener and does nothing when that listener is unset.
 * backMenu uses OnActivityListJSListener, while backList and onEvaluateBtnClick share
 * OnJsInterfaceActionListener. Either listener can be replaced at any time through its setter.
 */
package com.calbetor.sunhome.jdcl.interfaces;

import android.webkit.JavascriptInterface;

public class JsInterface {
	
	public static final String JS_NAME = "javaScriptinterface";
	private OnActivityListJSListener mOnActivityListJSListener;
	private OnJsInterfaceActionListener mOnJsInterfaceActionListener;
	
	public void setOnActivityListJSListener(OnActivityListJSListener mOnActivityListJSListener) {
		this.mOnActivityListJSListener = mOnActivityListJSListener;
	}
	
	public void setOnJsInterfaceActionListener(OnJsInterfaceActionListener mOnJsInterfaceActionListener) {
		this.mOnJsInterfaceActionListener = mOnJsInterfaceActionListener;
	}
	
	public interface OnActivityListJSListener{
		public void backMenu();
	}
	
	public interface OnJsInterfaceActionListener{
		public void backList();
		public void onEvaluateBtnClick();
	}
	
	/**
	 * WebView calls these methods on a background thread, not the UI thread, so listeners that
	 * touch views must switch threads.
	 */
	@JavascriptInterface
	public void backMenu(){
		if (null != mOnActivityListJSListener) {
			mOnActivityListJSListener.backMenu();
		}
	}
	
	@JavascriptInterface
	public void backList(){
		if (null != mOnJsInterfaceActionListener) {
			mOnJsInterfaceActionListener.backList();
		}
	}
	
	@JavascriptInterface 
	public void onEvaluateBtnClick(){
		if (null != mOnJsInterfaceActionListener) {
			mOnJsInterfaceActionListener.onEvaluateBtnClick();
		}
	}
}
