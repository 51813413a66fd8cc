/*
 * Shows the three pictures named by the pic1, pic2 and pic3 extras in a MyGalleryView through
 * MyAdapter, then calls the gallery's cancelTimer. The list always holds three entries, so a
 * missing extra adds null rather than a shorter list.
 */
package vallanor.shop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.main.GuoGuoVallaNor.R;

import java.util.ArrayList;
import java.util.List;

import vallanor.shop.been.DetailBean;
import vallanor.shop.utils.MyGalleryView;

public class ShowPictureActivity extends Activity{

	private MyGalleryView show_picture;
	private List<String> data;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shop_show_pictures_aty);
		overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out );
		initView();
		Intent intent=getIntent();
		// Used here only to hold the three extras before they are copied into the list.
		DetailBean goodsDetail=new DetailBean();
		goodsDetail.pic1=intent.getStringExtra("pic1");
		goodsDetail.pic2=intent.getStringExtra("pic2");
		goodsDetail.pic3=intent.getStringExtra("pic3");
		data=new ArrayList<String>();
		data.add(goodsDetail.pic1);
		data.add(goodsDetail.pic2);
		data.add(goodsDetail.pic3);
		MyAdapter adapter=new MyAdapter(this, data);
		show_picture.setAdapter(adapter);
		show_picture.cancelTimer();
		
	}
	private void initView() {
		show_picture=(MyGalleryView)findViewById(R.id.show_picture);
	}
}
