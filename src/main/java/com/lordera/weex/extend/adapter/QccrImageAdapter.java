package com.lordera.weex.extend.adapter;

import com.taobao.weex.adapter.IWXImgLoaderAdapter;

/**
 * The image loader handed to the Weex engine for the pages' images.
 */
public class QccrImageAdapter implements IWXImgLoaderAdapter {
}
