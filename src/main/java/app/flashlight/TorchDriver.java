package app.flashlight;

/**
 * 抽象torch控制器
 */
public interface TorchDriver {
    /**
     * 初始化
     */
    void prepare();

    /**
     * 释放资源
     * @throws Throwable 错误
     */
    void release() throws Throwable;

    /**
     * 开启灯
     * @throws Throwable 错误
     */
    void turnOn() throws Throwable;

    /**
     * 关闭灯
     * @throws Throwable 错误
     */
    void turnOff() throws Throwable;
}
