package com.lordera.weex.extend.adapter;

import com.taobao.weex.adapter.URIAdapter;

/**
 * The URI adapter handed to the Weex engine for the pages' links.
 */
public class QccrUriAdapter implements URIAdapter {
}
