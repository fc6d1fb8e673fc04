/*
 * A fastjson deserializer that builds a RootObject from an object-shaped reply; one shared
 * instance serves all replies.
 */
package platform.http;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.JSONToken;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;

import java.lang.reflect.Type;

import platform.http.responsehandler.RootObject;

/**
 * Reads the reply envelope: errno and time as numbers even when sent as text, and data kept as
 * its raw JSON text (a string stays as it is) for the handler to parse into its own type.
 */
public class ResultDeserializer implements ObjectDeserializer {
    public static final ResultDeserializer INSTANCE = new ResultDeserializer();

    @Override
    @SuppressWarnings("unchecked")
    public <T> T deserialze(DefaultJSONParser parser, Type type, Object fieldName) {
        JSONObject json = parser.parseObject();
        RootObject root = new RootObject();
        // getIntValue and getLongValue give 0 when the key is missing, so a reply without errno
        // reads as a success.
        root.errno = json.getIntValue("errno");
        // When absent, errmsg and msg keep the defaults RootObject starts with.
        root.errmsg = json.containsKey("errmsg") ? json.getString("errmsg") : root.errmsg;
        root.msg = json.containsKey("msg") ? json.getString("msg") : root.msg;
        // Objects and arrays come back as their JSON text, ready for ResponseCallback.parseData.
        root.data = json.getString("data");
        root.time = json.getLongValue("time");
        return (T) root;
    }

    public int getFastMatchToken() {
        // Tells fastjson the value must open with a left brace.
        return JSONToken.LBRACE;
    }
}
