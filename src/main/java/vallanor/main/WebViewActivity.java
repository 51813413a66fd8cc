/*
 * Shows one web page whose URL and title come from a serialized IntentClass extra. The page loads
 * only when a stored login has a non-empty user id, which is appended to the query; otherwise the
 * user is asked to log in. Each link the page follows opens a new WebViewActivity2 rather than
 * navigating in place. The page calls back through a JavaScript object named gg to set the title,
 * close the activity, or request a delete, which a dialog confirms before calling the page's
 * addsubmit function.
 */
package vallanor.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.elrenix.common.Preferences;
import com.elrenix.entity.DelEntity;
import com.elrenix.entity.IntentClass;
import com.elrenix.entity.UserLoginCache;
import com.main.GuoGuoVallaNor.R;

import org.apache.commons.lang3.StringUtils;

public  class  WebViewActivity extends Activity {
	
	private WebView webView;
	/**
	 * Set to this activity in toIntent when it opens a child page. onDestroy clears it only if it
	 * still points here.
	 */
	public static WebViewActivity instance=null;
	private IntentClass intentclass;
	private TextView title;
    private AlertDialog alertDialog;
    /**
     * Holds the id pair from the latest del call until the confirmation dialog uses it.
     */
    private DelEntity  delEntity=new DelEntity();
    private AlertDialog delDialog;
	
	/**
	 * The title goes into the IntentClass that WebViewActivity2 reads in onCreate. Its URL still
	 * needs a stored login before it loads there.
	 */
	public void toIntent(String tourl,String title){
    	Intent intent=new Intent();
    	IntentClass intentclass=new IntentClass();
    	intentclass.setTitle(title);
    	intentclass.setUrl(tourl);
    	Bundle bundle = new Bundle(); 
        instance=this;
        intent.setClass(this, WebViewActivity2.class);
        bundle.putSerializable("intentclass", intentclass); 
        intent.putExtras(bundle);
        startActivity(intent);
    }
	
	 @SuppressLint("SetJavaScriptEnabled") @Override   
	 protected void onCreate(Bundle savedInstanceState) {   
	  super.onCreate(savedInstanceState);   
	  setContentView(R.layout.webview_layout);   
	  webView = (WebView)findViewById(R.id.webview);  
	   Bundle   bundle=getIntent().getExtras();
       if(bundle!=null){
           intentclass=(IntentClass)bundle.get("intentclass");
       }
       title=(TextView)findViewById(R.id.title);
       // A missing or empty title leaves the layout's own text in place.
       if(intentclass!=null&&!StringUtils.isEmpty(intentclass.getTitle())){
            title.setText(intentclass.getTitle());
       }
	  WebSettings webSettings = webView.getSettings();
	  webSettings.setUseWideViewPort(true);
	  webSettings.setSavePassword(false);
      webSettings.setSaveFormData(false);
      webSettings.setBuiltInZoomControls(true);
      // JavaScript must be on for the page to reach the gg interface added below.
      webSettings.setJavaScriptEnabled(true);
      webSettings.setSupportZoom(false);
	  // 设置Web视图   
	  webView.setWebViewClient(new  WebViewClient(){  
		  // Returning true cancels navigation here, and every link opens in WebViewActivity2 with
		  // an empty title.
		  public boolean shouldOverrideUrlLoading(WebView view, String url) {
				toIntent(url,"");
				return true;
			}
		  
		  public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			 // Clears the failed page, shows a toast, then loads the bundled loadingError.html
			 // asset in its place.
			 view.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
			 Toast.makeText(WebViewActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
		     view.loadUrl("file:///android_asset/loadingError.html");
	     }
	  });  
	  
	  // WebView calls these methods on a background thread rather than the UI thread, so each one
	  // posts its work to mHandler. The object is exposed to the page as gg.
	  webView.addJavascriptInterface(new Object() {
	    	 @JavascriptInterface
		     public void title(final String titlestring) {
				 mHandler.post( new Runnable() {
					   public void run() {
						 if (title!=null&&!StringUtils.isEmpty(titlestring)) {
							 title.setText(titlestring);
						}
					  } 
				});	
		   }
	       
	       @JavascriptInterface
	     public void close() {
			 mHandler.post( new Runnable() {
				   public void run() {
					   finish();
				  } 
			});	
	      }
	       
	       @JavascriptInterface
	  	 public void del(final String id,final String userid) {
	  			 // Stores the ids before showing the dialog, so confirming sends the pair from the
	  			 // latest call.
	  			 mHandler.post( new Runnable() {
	  				   public void run() {
	  					 delEntity.setId(id);
	  					 delEntity.setUserid(userid);
	  					 toShowDialog();
	  				  } 
	  			});	
	  	   }
		} ,"gg");
	 } 
	    
	  public void windowsBack(View v){
    	  finish();
      }
      
	  public void toShowDialog(){
		  // Here the yes label 是 sits on the negative button and 否 on the positive one. The
		  // labels, not the button roles, decide which action runs.
		  delDialog=new AlertDialog.Builder(this) 
	        .setTitle("提示：") 
	        .setMessage("确定删除吗？")
		    .setNegativeButton("是",  new DialogInterface.OnClickListener() {  
		      public void onClick(DialogInterface dialog, int which) { 
		    	  // Ids are inserted as written, without quotes; id 7 and user 42 yield
		    	  // javascript:addsubmit(7,42);.
		    	  String reqString = "javascript:addsubmit("+delEntity.getId()+","+delEntity.getUserid()+");";  
		    	  webView.loadUrl(reqString);
			  }  
	        }).setPositiveButton("否",  new DialogInterface.OnClickListener() {  
	          public void onClick(DialogInterface dialog, int which) {
		    	  delDialog.dismiss();
			   }  
		    }).show();
	  }
	  
	 /**
	  * Created during construction on the main thread, so the runnables posted by the gg methods
	  * run on the UI thread.
	  */
	 Handler mHandler = new Handler();
	 
     public void loginDialog(){
    	 // Kept in a field so its buttons and onDestroy can dismiss it. Yes opens LoginActivity.
    	 alertDialog=new AlertDialog.Builder(this) 
     		.setTitle("提示：") 
     		.setMessage("您还没有登陆,是否登陆？")
     		.setPositiveButton("是", new DialogInterface.OnClickListener() {
     			public void onClick(DialogInterface dialog, int which) {
     				//如果是 进行相应的操作
     				Toast.makeText(WebViewActivity.this, "跳转到用户登录", Toast.LENGTH_SHORT).show();
     				alertDialog.dismiss();
     				Intent intent=new Intent();
     	   	    	intent.setClass(WebViewActivity.this, LoginActivity.class);
     	   	    	startActivity(intent);
     			}
     		}).
     		setNegativeButton("否",  new DialogInterface.OnClickListener() {  
 	          public void onClick(DialogInterface dialog, int which) {
 	        	  alertDialog.dismiss();
 	          }  
 	        }).show();
     }
	   
     private String compaileUrl(String url){
   	   // The id is joined with &, so the URL must already carry a query: page?a=1 with id 42
   	   // becomes page?a=1&userid=42. With no stored user the URL comes back unchanged.
   	   UserLoginCache user=Preferences.getUser(this);
   	   if(user!=null){
   		    url+="&userid="+user.getUserid();
   	   }
   	  return url;
     }
     
     protected void onResume() {
   	  super.onResume();
   	  // 判断时候传进来的数值是否为空
   	  // 判断数值是否属于登陆的时候过来的
   	  UserLoginCache user = Preferences.getUser(this);
   	  // Runs on every resume. Returning from LoginActivity with a stored id loads the page;
   	  // returning without one shows the login prompt again. The page also reloads each time the
   	  // activity comes back to the front.
   	  if (intentclass != null && user != null && !StringUtils.isEmpty(user.getUserid())) {
   		
   		webView.loadUrl(compaileUrl(intentclass.getUrl()));
   	  }else{
   		loginDialog();
   	  }
     }
     protected void onDestroy() {
   	  super.onDestroy();
         // Compares before clearing, so a newer instance set later is left in place.
         if(instance==this){
           instance=null;
        }
         // Dismissing the dialogs keeps them from outliving this activity's window.
         if(alertDialog!=null){
           alertDialog.dismiss();
        }
        if(delDialog!=null){
        	 delDialog.dismiss();
        }
     }
     
    
}
