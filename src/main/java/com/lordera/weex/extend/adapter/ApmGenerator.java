package com.lordera.weex.extend.adapter;

import com.taobao.weex.performance.IApmGenerator;

/**
 * The performance-record generator handed to the Weex engine.
 */
public class ApmGenerator implements IApmGenerator {
}
