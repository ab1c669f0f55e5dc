/*
 * Common base for the map screens; adds nothing beyond UI.
 */
package com.netease.nim.uikit.map;

import com.netease.nim.uikit.common.activity.UI;

public class MapActivity extends UI {
}
