/*
 * fastjson deserializer that produces a NullableDouble from a JSON value. Integer and float
 * literals are parsed straight from the lexer's number text, and anything else goes through the
 * generic parser and fastjson's TypeUtils double cast. A JSON null, or a value that casts to null,
 * becomes the null form.
 */
package platform.http;

import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.JSONLexer;
import com.alibaba.fastjson.parser.JSONToken;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;
import com.alibaba.fastjson.util.TypeUtils;

import java.lang.reflect.Type;

public class NullableDoubleDeserializer implements ObjectDeserializer {
    public static final NullableDoubleDeserializer instance = new NullableDoubleDeserializer();

    @Override
    @SuppressWarnings("unchecked")
    public <T> T deserialze(DefaultJSONParser parser, Type clazz, Object fieldName) {
        JSONLexer lexer = parser.lexer;
        NullableDouble result;
        if (lexer.token() == JSONToken.LITERAL_INT) {
            String val = lexer.numberString();
            // Advances the lexer past the number, expecting a comma next, so the enclosing object
            // parse resumes at the following field.
            lexer.nextToken(JSONToken.COMMA);
            result = new NullableDouble(Double.parseDouble(val));
        } else if (lexer.token() == JSONToken.LITERAL_FLOAT) {
            String val = lexer.numberString();
            lexer.nextToken(JSONToken.COMMA);
            result = new NullableDouble(Double.parseDouble(val));
        } else {
            // For example, a JSON null yields null here and so NullableDouble(), while a quoted
            // "3.5" is cast by castToDouble to 3.5.
            Object value = parser.parse();
            if (value == null) {
                result = new NullableDouble();
            } else { // not null not number
                Double d = TypeUtils.castToDouble(value);
                result = d == null ? new NullableDouble() : new NullableDouble(d);
            }
        }
        return (T) result;
    }

    /**
     * Tells fastjson that an integer literal is the token this deserializer expects first.
     */
    public int getFastMatchToken() {
        return JSONToken.LITERAL_INT;
    }
}
