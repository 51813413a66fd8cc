/*
 * Checks three base helpers through their results. It covers the text checks that classify search
 * input, how ServiceValidate turns a reply's code into a ServiceException message, and which
 * marker image BitmapUtils picks for a class. Replies are built by parsing JSON into ResponseBase.
 * error() maps each reply to the thrown message, or to null when nothing was thrown.
 */
package com.elrenix.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;

import com.elrenix.http.Utils;
import com.elrenix.response.Response;
import com.elrenix.response.ResponseBase;
import com.google.gson.Gson;
import com.main.base.AppTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The rules of the base classes that searching, the accounts and the map markers rest on. */
public class BaseRulesTest extends AppTestCase {

	@Test
	public void searchTextIsChineseDigitsOrOther() {
		assertTrue(Utils.isChinese("西安"));
		// Text with any non-Chinese character does not count as Chinese.
		assertFalse(Utils.isChinese("西安1"));
		assertFalse(Utils.isChinese("xian"));
		assertTrue(Utils.isInteger("710061"));
		assertFalse(Utils.isInteger("7100#1"));
		assertFalse(Utils.isInteger("西安"));
		// The empty string does not count as an integer.
		assertFalse(Utils.isInteger(""));
	}

	@Test
	public void serverCodesBecomeServiceErrors() throws Exception {
		// These two codes must pass without throwing; an exception here would end the test.
		ServiceValidate.haveServiceError(reply("{\"code\":\"0\"}"));
		ServiceValidate.haveServiceError(reply("{\"code\":\"4\"}"));
		assertEquals("用户名或密码错误", error(reply("{\"code\":\"3\"}")));
		assertEquals("手机号已经被注册过", error(reply("{\"code\":\"5\"}")));
		// The code may arrive as a JSON number as well as a string.
		assertEquals("邮箱已经被注册过", error(reply("{\"code\":11}")));
		try {
			ServiceValidate.haveServiceError(reply("{\"code\":11}"));
		} catch (ServiceException e) {
			// Besides its message, the exception carries AppErrorCode.emailError in its private
			// code field, which is read by reflection.
			assertEquals(AppErrorCode.emailError, (int) ReflectionHelpers.getField(e, "code"));
		}
		// For this code, the server's own info text becomes the message.
		assertEquals("服务器说明", error(reply("{\"code\":\"10\",\"info\":\"服务器说明\"}")));
		// A reply without a code, and no reply at all, both give the generic message.
		assertEquals("未知异常", error(reply("{\"info\":\"x\"}")));
		assertEquals("未知异常", error(null));
		// A code that is not numeric surfaces as NumberFormatException rather than as a
		// ServiceException.
		try {
			ServiceValidate.haveServiceError(reply("{\"code\":\"ok\"}"));
			fail();
		} catch (NumberFormatException e) {
			// a code that is no number is not a service error
		}
	}

	@Test
	public void markerIsTheClassImageAndNoneForAnUnknownClass() {
		Bitmap marker = BitmapUtils.getBitmap(RuntimeEnvironment.getApplication(), "果园", VallaNorType.NT_TU_TE_CHAN);
		// Robolectric's shadow bitmap names the resource it was decoded from, which is how the
		// chosen drawable is checked.
		assertTrue(shadowOf(marker).getDescription().contains("drawable/iteml2"));
		// A class with no image of its own yields null.
		assertNull(BitmapUtils.getBitmap(RuntimeEnvironment.getApplication(), "果园", "6400"));
	}

	private static Response reply(String json) {
		return new Gson().fromJson(json, ResponseBase.class);
	}

	private static String error(Response response) throws Exception {
		try {
			ServiceValidate.haveServiceError(response);
		} catch (ServiceException e) {
			return e.getMessage();
		}
		return null;
	}
}
