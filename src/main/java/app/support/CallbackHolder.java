/*
 * Holds one StringCallback in a public field, null until assigned.
 */
package app.support;

/**
 * 回调函数容器类, 保存回调函数的包装类</br>
 */
public final class CallbackHolder {

    public StringCallback callback = null;
}
