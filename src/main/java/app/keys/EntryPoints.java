package app.keys;

/**
 * 入口
 */
public interface EntryPoints {
    /* 公共入口 */
    String SPLASH = "splash"; //启动页
    String TOOLKIT = "toolkit"; //首页工具箱

    /* 通知栏 */
    String NOTICE = "notice"; //通知栏入口
    /**
     * Each light and dark value is its base value plus a suffix. Keep the pairs in step when
     * renaming.
     */
    String NOTICE_LIGHT = "notice_light"; //浅色
    String NOTICE_DARK = "notice_dark"; //深色
    String NOTICEBAR = "noticebar"; //快捷栏入口
    String NOTICEBAR_LIGHT = "noticebar_light"; //浅色
    String NOTICEBAR_DARK = "noticebar_dark"; //深色
    String HOME_CLEANUP = "home_cleanup"; //首页清理
    String INAPP_RESULTPAGE ="inapp_resultpage";  //应用内结果页
    String OUTAPP_RESULTPAGE ="outapp_resultpage";  //应用外结果页
    String UNINSTALL  ="uninstall";//卸载弹窗
    String DEEPLINK  ="deeplink";//链接
    String CHARGE  ="charge";//充电弹窗

    String ICON = "icon"; //桌面图标
    String ALIVE_STATUS = "alive_status"; //保活
    String OTHERS = "others"; //其他
    String EXIT_DIALOG = "exit_dialog"; //退出拦截
}
