package com.evvatro.bapp.index.bean;

/**
 * A service tag offered as a work-order filter; the same fields as a work order's tags.
 */
public class IndexServiceTag extends WorkorderServiceTag {
}
