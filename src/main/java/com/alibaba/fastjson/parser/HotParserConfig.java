/*
 * Once install has run, any parse that uses the global ParserConfig reads NullableDouble values
 * through the shared NullableDoubleDeserializer instance.
 */
package com.alibaba.fastjson.parser;

import platform.http.NullableDouble;
import platform.http.NullableDoubleDeserializer;

/**
 * The app's own additions to fastjson's global parser config.
 */
public class HotParserConfig {

    public static void install() {
        ParserConfig.getGlobalInstance().putDeserializer(NullableDouble.class, NullableDoubleDeserializer.instance);
    }
}
