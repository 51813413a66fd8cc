package vallanor.main;

/**
 * 第三层网页：WebViewActivity2里点开的链接在此打开，与前两层是同一个界面
 */
public class WebViewActivity3 extends WebViewActivity2 {
}
