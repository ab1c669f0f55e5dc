package com.evvatro.bapp.carcategorychoose.net;

/**
 * The presenter checks isCompletion and then calls exactly one of complete or next.
 */
public interface NextOrCompletion {


    /**
     * 当前的层级
     */
    int getCurrentLevel();

    /**
     * 是否达到当前层级
     *
     * @return true -> 已经达到当前层级，需要结束；false -> 未达到当前层级，可以next
     */
    boolean isCompletion();

    /**
     * 当前层级选择完成
     */
    void complete();

    /**
     * 下一级
     */
    void next();
}
