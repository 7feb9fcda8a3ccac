package com.norderen.batterymonitor.uitils.swiperecyclerview.footerView;

/**
 * Callbacks a footer gets for its load-more states: loading, no more data, error, and network
 * changes.
 */
public interface FooterViewListener {
    /**
     * 正在加载
     */
    void onLoadingMore();

    /**
     * 没有更多
     *
     * @param noMoreTitle 提示文字
     */
    void onNoMore(CharSequence noMoreTitle);

    /**
     * 发生错误
     *
     * @param errorTitle 提示文字
     */
    void onError(CharSequence errorTitle);

    /**
     * 网络发生变化
     *
     * @param isAvailable 网络可用
     */
    void onNetChange(boolean isAvailable);
}
