/*
 * Drives speech input into a VoiceEditText. startVoice creates one SpeechRecognizer on first use,
 * registers this object as its listener and starts listening for free-form Mandarin. onResults
 * writes the best match into the field, and onError asks the user to speak again.
 */
package vallanor.add.voice.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.widget.Toast;

import java.util.ArrayList;

import vallanor.add.voice.view.VoiceEditText;

/**
 * 语音输入：用系统的语音识别把说出的地名填入输入框
 */
public class VoiceUtil implements RecognitionListener {
	private Activity activity;
	private VoiceEditText editText;
	private SpeechRecognizer recognizer;

	public VoiceUtil(Activity activity, VoiceEditText editText) {
		this.activity = activity;
		this.editText = editText;
	}

	/**
	 * 开始识别
	 */
	public void startVoice() {
		// Created once and reused, so repeated taps neither make new recognizers nor register the
		// listener again.
		if (recognizer == null) {
			recognizer = SpeechRecognizer.createSpeechRecognizer(activity);
			recognizer.setRecognitionListener(this);
		}
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh-CN");
		recognizer.startListening(intent);
		// The prompt appears right after listening starts, not when the recognizer reports it is
		// ready.
		Toast.makeText(activity, "请说出地名", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onResults(Bundle results) {
		ArrayList<String> words = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
		// The result list is ordered by confidence, so index 0 is the best guess; a null or empty
		// list leaves the field unchanged.
		if (words != null && words.size() > 0) {
			editText.setText(words.get(0));
			// Moves the cursor to the end so further typing appends to the recognized text.
			editText.setSelection(editText.length());
		}
	}

	@Override
	public void onError(int error) {
		// Every error code gets the same prompt, and nothing restarts listening automatically.
		Toast.makeText(activity, "没有听清，请再说一次", Toast.LENGTH_SHORT).show();
	}

	/**
	 * The remaining callbacks are required by RecognitionListener and do nothing here.
	 */
	@Override
	public void onReadyForSpeech(Bundle params) {
	}

	@Override
	public void onBeginningOfSpeech() {
	}

	@Override
	public void onRmsChanged(float rmsdB) {
	}

	@Override
	public void onBufferReceived(byte[] buffer) {
	}

	@Override
	public void onEndOfSpeech() {
	}

	@Override
	public void onPartialResults(Bundle partialResults) {
	}

	@Override
	public void onEvent(int eventType, Bundle params) {
	}
}
