/*
 * Single-method factory that callers implement to supply a JsonParser.
 */
package com.fenlanix.hahaertong.utils;

import com.fenlanix.hahaertong.bean.JsonParser;

public interface JsonParserCreator {
	JsonParser create();
}
