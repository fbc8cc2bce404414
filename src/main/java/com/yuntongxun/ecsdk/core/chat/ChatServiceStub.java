/*
 * Binder stub for the chat service that drives voice recording through an injected VoiceRecorder,
 * runs audio processing through a lazily built ISoundTouch, delegates encoding to VoiceRecorder,
 * and turns numeric native reports into calls on the static notifier. setRecorder() must be called
 * before the recording, state and parameter methods, since they use recorder directly.
 * recordingSerial is the state that isRecording(), start and stop share. The last constructed
 * instance is published in sInstance and cleared by destroy(), which also releases the recorder
 * and sound processor.
 */
package com.yuntongxun.ecsdk.core.chat;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.Parameters;
import com.yuntongxun.ecsdk.core.ResultCodes;
import com.yuntongxun.ecsdk.core.VoiceRecorder;
import com.yuntongxun.ecsdk.core.media.buffer.ChatBuffer;
import com.yuntongxun.ecsdk.core.media.buffer.ProgressInfo;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.record.RecorderState;
import com.yuntongxun.ecsdk.core.store.ChatStore;
import com.yuntongxun.ecsdk.core.util.StringUtils;
import com.yuntongxun.ecsdk.core.jni.ISoundTouch;
import com.yuntongxun.ecsdk.core.jni.NativeInterface;
import com.yuntongxun.ecsdk.exception.ECRecordException;

import java.io.File;

public class ChatServiceStub extends ChatServiceBase.ChatServiceBaseStub
		implements VoiceRecorder.RecorderListener {

	static ChatServiceStub sInstance ;
	static final String TAG = Logger.getTag(ChatServiceStub.class);
	/**
	 * Every report in dispatchReport and the stop-failure notice go through this single static
	 * stub, not through callbackList.
	 */
	static final ChatCallback.ChatCallbackStub notifier = new ChatCallbackImpl() ;
	/**
	 * Holds callbacks added by registerCallback(); destroy() kills it, dropping every
	 * registration.
	 */
	final RemoteCallbackList<ChatCallback> callbackList = new RemoteCallbackList<ChatCallback>() ;

	private VoiceRecorder recorder ;
	
	private ISoundTouch soundTouch;
	
	private ControllerCallback controllerCallback ;
	
	public ChatServiceStub() {
		sInstance = this ;
		Logger.debug(TAG, "ChatServiceStub init");
	}

	public final RecorderState getState() {
		return recorder.getState();
	}

	@Override
	public final String encodeMessage(ECMessage ecMessage) {
		return VoiceRecorder.encodeMessage(ecMessage);
	}

	@Override
	public final String processAudio(Parameters parameters) {
		if (soundTouch == null) {
			soundTouch = new ISoundTouch(new SoundTouchListener(this));
		}
		// A status other than -1 is taken as processing already underway, so a second request is
		// refused with 170022.
		if (soundTouch.getStatus() != -1) {
			return ResultCodes.error(170022);
		}
		// The output path must have a parent directory component; it is created when missing, and
		// a failed mkdirs returns 170011 without processing.
		File outFile = new File(parameters.outFileName);
		if ((!outFile.getParentFile().exists())
				&& (!outFile.getParentFile().mkdirs())) {
			Logger.error(TAG, "mkdirs fail.");
			return ResultCodes.error(170011);
		}
		int status = soundTouch.process(parameters);
		return ResultCodes.result(status);
	}

	@Override
	public final String encodeString(String sourceStr) {
		return VoiceRecorder.encodeString(sourceStr);
	}

	@Override
	public final String encodeMessageWithFlag(boolean flag,
			ECMessage message) {
		return VoiceRecorder.encodeMessageWithFlag(flag, message);
	}

	public final void setRecorderParams(int sampleRate, int maxSeconds) {
		recorder.setRecordParams(sampleRate, maxSeconds);
	}

	public final void setRecorder(VoiceRecorder recorder) {
		this.recorder = recorder;
	}

	@Override
	public final void registerCallback(ChatCallback listener) {
		callbackList.register(listener);
	}

	public final void setControllerCallback(ControllerCallback callback) {
		controllerCallback = callback;
	}

	@Override
	public final boolean dispatchReport(int what, String fileInfo, int status, int serialNumber) {
		// Returns true for the four handled report codes, even when the remote call fails, and
		// false for any other code so the caller can handle it.
		switch (what) {
			case 20:
			case 28:
				try {
					// Code 20 is reported with up=true and code 28 with up=false.
					boolean up = what == 20;
					int totalByte = 0;
					// 0 is reported to the callback as 200
					int reportStatus = status;
					// Example: code 20 with status 0 and fileInfo "x:2048" produces
					// onTransferReport(serial, true, 2048, 200); a missing or colon-free fileInfo,
					// or a non-numeric second field, gives totalByte 0.
					if ((status == 0) || (status == 200)) {
						reportStatus = 200;
					}
					if ((!StringUtils.isNullOrEmpty(fileInfo))
							&& (fileInfo.split(":").length > 1)) {
						totalByte = StringUtils.toInt(fileInfo.split(":")[1], 0);
					}

					notifier.onTransferReport(serialNumber,
							up, totalByte, reportStatus);

					Logger.debug(TAG ,
							"[notifyByteProgress] serialNumber %d: ,status %d , %s , up %b ",
							serialNumber  , status , fileInfo , up);
				} catch (RemoteException e) {
					Logger.error(TAG, e, "get RemoteException on message send report");
				}
				return true;
			case 25:
				try {
					ProgressInfo progressInfo = ProgressInfo.parse(fileInfo);
					int totalByte = progressInfo.totalByte;
					int progressByte = progressInfo.progressByte;
					Logger.debug(TAG, "[notifyByteProgress] msgId :"+serialNumber+" , totalByte:"+totalByte+" ,progressByte:"+progressByte);
					notifier.onProgress(serialNumber, totalByte , progressByte);
				} catch (RemoteException e) {
					Logger.error(TAG, e, "get RemoteException on message send report");
				}
				return true;
			case 33:
				try {
					notifier.onStatusReport(serialNumber, status);
				} catch (RemoteException e) {
					Logger.error(TAG, e, "get RemoteException on message send report");
				}
				return true;
			case 7:
				try {
                    // A controller callback that returns true consumes the command and the
                    // notifier is skipped; otherwise the report goes to the notifier.
                    if (controllerCallback != null && controllerCallback.onControllerCommand(serialNumber ,status)) {
                        Logger.debug(TAG ,"onController command callback .");
                        return true ;
                    }
					notifier.onControllerReport(serialNumber,status);
				} catch (RemoteException e) {
					Logger.error(TAG ,
							e, "get RemoteException on message send report");
				}
				return true;
			default:
				return false;
		}
	}

	@Override
	public final String startVoiceRecording(String fileName) {
		try {
			if (recorder != null) {
				// The buffer kept in ChatStore is reused, and one is created and stored only when
				// none exists; it always gets this stub's buffer listener.
				ChatBuffer chatBuffer = ChatStore.getChatBuffer();
				if (chatBuffer == null) {
					chatBuffer = ChatBuffer.create();
					ChatStore.setChatBuffer(chatBuffer);
				}
				chatBuffer.setListener(listener);
				recorder.setChatBuffer(chatBuffer);
			}
			// A positive serial means a recording is in progress, so a second start returns
			// 170005.
			if (isRecording()) {
				Logger.error(TAG, "SDK is recording now.");
				return ResultCodes.error(170005);
			} else {
				// The serial comes from the native layer and is returned on success; a failed
				// start resets it to -1, and that case and an ECRecordException both fall through
				// to 170010.
				recordingSerial = NativeInterface.getSerialNumber();
				if(recorder.start(recordingSerial, fileName)) {
					return ResultCodes.result(recordingSerial);
				}else {
					recordingSerial = -1 ;
				}
			}
		} catch (ECRecordException e) {
			Logger.error(TAG, e, "get ECRecordException on startVoiceRecording");
		}
		return ResultCodes.error(170010);
	}

	public final void resetRecorder() {
		recorder.reset();
	}

	@Override
	public final void unregisterCallback(ChatCallback callback) {
		callbackList.unregister(callback);
	}

	@Override
	public final boolean isRecording() {
		// Both the initial 0 and the -1 set after a failed start read as not recording.
		return recordingSerial > 0 ;
	}

	/**
	 * Package-private; within this class it is written only by startVoiceRecording().
	 */
	int recordingSerial ;

	@Override
	public final synchronized void stopVoiceRecording() throws RemoteException {
		boolean currentIsRecording = isRecording() ;
		if(currentIsRecording) {
			if (recorder.stop()) {
				return ;
			}else {
				Logger.info(TAG ,"stopVoiceRecording stopResult %b" , false);
			}
		}
		Logger.info(TAG ,"stopVoiceRecording fail ,isRecording %b" , currentIsRecording);
		notifier.onRecordingStopFailed(recordingSerial);
	}

	public final void destroy() {

        if(callbackList != null) {
            callbackList.kill();
        }
		if (recorder != null) {
			recorder.release();
		}
		if(soundTouch != null) {
			soundTouch.release();
		}
		// soundTouch is nulled so a later processAudio() builds a new one; recorder is released
		// but kept.
		soundTouch = null;
		sInstance = null ;
		Logger.debug(TAG, "ChatServiceStub destroy");
	}

	/**
	 * Field initializers run before the constructor body, so this listener exists before any
	 * recording call.
	 */
	private final ChatBuffer.BufferListener listener = new BufferListenerImpl(
			this);

	interface ReportCallback {
		void notifyCallback(final ChatCallback callback) throws RemoteException ;
	}

	/**
	 * Returning true from onControllerCommand tells dispatchReport the command was handled.
	 */
	public static interface ControllerCallback {
		boolean onControllerCommand(int command, int result) ;
	}
}
