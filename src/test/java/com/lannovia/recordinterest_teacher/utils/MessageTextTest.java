/*
 * Checks how chat and server text is handled. UnicodeUtil.isBase64 must accept only a string that
 * is Base64 and also decodes to text. JsonUtil.getFieldValue returns a field as a string, giving
 * nested objects and arrays as their JSON text, and gives "" for a missing field, JSON null,
 * non-JSON or null input. TextColorUtils adds one colour span per name it finds and none when the
 * target is absent. Nested fields are read by feeding one getFieldValue result into the next call.
 */
package com.lannovia.recordinterest_teacher.utils;

import android.app.Application;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Text of chat messages and server answers: Base64 chat content, nested JSON fields and
 * coloured names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageTextTest {

    @Test
    public void base64ChatTextIsRecognisedAndPlainTextIsNot() {
        String text = "老师您好，请问今天几点上课？";
        // as GroupMsgSendPresenter sends it
        String sent = Base64.encodeToString(text.getBytes(), Base64.NO_WRAP);
        assertTrue(UnicodeUtil.isBase64(sent));
        assertEquals(text, new String(Base64.decode(sent, Base64.NO_WRAP), StandardCharsets.UTF_8));

        assertFalse(UnicodeUtil.isBase64(text));
        assertFalse(UnicodeUtil.isBase64("hello"));
        // The empty string is rejected, not counted as empty Base64.
        assertFalse(UnicodeUtil.isBase64(""));
        // well-formed Base64, but its bytes are no text
        assertFalse(UnicodeUtil.isBase64("test"));
    }

    @Test
    public void jsonFieldsNestAndMissingOnesAreEmpty() {
        String json = "{\"status\":1,\"msg\":\"ok\",\"data\":{\"share\":{\"sharelink\":\"http://x/s\"},\"lists\":[\"a\",\"b\"]}}";
        assertEquals("1", JsonUtil.getFieldValue(json, "status"));
        // data comes back as the inner object's JSON text, which the next calls parse again; an
        // array is likewise returned as its text, here ["a","b"].
        String data = JsonUtil.getFieldValue(json, "data");
        assertEquals("http://x/s", JsonUtil.getFieldValue(JsonUtil.getFieldValue(data, "share"), "sharelink"));
        assertEquals("[\"a\",\"b\"]", JsonUtil.getFieldValue(data, "lists"));
        assertEquals("", JsonUtil.getFieldValue(json, "none"));
        // A JSON null gives "" rather than "null", and unparsable or null input gives "" instead
        // of throwing.
        assertEquals("", JsonUtil.getFieldValue("{\"data\":null}", "data"));
        assertEquals("", JsonUtil.getFieldValue("not json", "data"));
        assertEquals("", JsonUtil.getFieldValue(null, "data"));
    }

    @Test
    public void replyColoursBothNamesInOrder() {
        // Spans are placed in order of appearance: the first name at 0, and the second at 4, after
        // the two-character first name and the two characters of 回复.
        SpannableStringBuilder s = TextColorUtils.getNewString2("小明回复小红:小明说得对", "小明", "小红", 0xff333333);
        ForegroundColorSpan[] spans = s.getSpans(0, s.length(), ForegroundColorSpan.class);
        assertEquals(2, spans.length);
        assertEquals(0, s.getSpanStart(spans[0]));
        assertEquals(4, s.getSpanStart(spans[1]));

        // A target missing from the text adds no span and causes no error.
        SpannableStringBuilder absent = TextColorUtils.getNewString("全部用户", "¥", 0xffe36b61);
        assertEquals(0, absent.getSpans(0, absent.length(), ForegroundColorSpan.class).length);
    }
}
