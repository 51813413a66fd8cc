/*
 * Fetches and lists the vallanor companies of one area, optionally narrowed to one class. onCreate
 * reads the serialized AreaId "tempAreaId" and the "classid" string from the extras. Each onResume
 * then calls getAreaProduct when the class is null or empty, or loadingDataByClassAndArea
 * otherwise. Both requests go through HttpCommon with an IResult callback that refills the static
 * lisAreaInfos and notifies MyAdpter, which draws rows straight from that list. Item clicks read
 * the same list by position, so the list and the adapter must change together.
 */
package vallanor.num.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.elrenix.common.VallaNorType;
import com.elrenix.entity.AreaId;
import com.elrenix.entity.VallanorAreaInfo;
import com.elrenix.entity.VallanorInfo;
import com.elrenix.entity.RequestAreaClass;
import com.elrenix.entity.ResAreaProduct;
import com.elrenix.http.HttpCommon;
import com.elrenix.http.IResult;
import com.main.GuoGuoVallaNor.R;

import java.util.ArrayList;
import java.util.List;

import vallanor.change.num.activity.CompanyDetailsActivity;

/**
 * Lists the vallanor companies of one area, either all of them or only those of one class. Tapping
 * an entry opens its company details unless it is unverified.
 */
public class VallanorNumTableActivity extends Activity {
	/**
	 * Created with the field so that initView can attach it to the ListView before any data
	 * arrives.
	 */
	private MyAdpter vallanorListAdpter = new MyAdpter();// 绑定农图号adapter
	private ListView m_listview;
	/** 加载的进度条 */
	private ProgressBar m_vallanor_num_progressbar;
	private ImageView m_vallanor_num_progessbar_bg;
	private TextView m_first_line;
	/**
	 * Static, so one list is shared by every instance of this activity. The adapter and the click
	 * handler read it, and each successful reply replaces its contents.
	 */
	public static List<VallanorAreaInfo> lisAreaInfos = new ArrayList<VallanorAreaInfo>();
	private AreaId tempAreaId = null;// 区域编号
	/**
	 * Null or empty means no class filter; onResume uses this to choose the request.
	 */
	private String classId = "";

	/** 获取指定区域数据信息 */
	private void getAreaProduct() {
		// Stays visible until one of the two callbacks hides it.
		m_vallanor_num_progressbar.setVisibility(View.VISIBLE);
		m_vallanor_num_progessbar_bg.setVisibility(View.VISIBLE);
		HttpCommon.getProductByClassAreaId(tempAreaId, this,
				new IResult<ResAreaProduct>() {

					@Override
					public void httpResult(ResAreaProduct mAreaProduct) {
						m_vallanor_num_progressbar.setVisibility(View.GONE);
						m_vallanor_num_progessbar_bg.setVisibility(View.GONE);
						VallanorInfo mVallanorInfo = mAreaProduct.getData();
						// Clear, then add, replaces the previous results. Entries keep the order
						// and any duplicates of the reply.
						lisAreaInfos.clear();
						for (VallanorAreaInfo mVallanorAreaInfo : mVallanorInfo
								.getNt()) {
							lisAreaInfos.add(mVallanorAreaInfo);
						}
						// With no entries, the empty message line and a long toast are shown but
						// the screen stays open. The class-filtered load closes the screen in that
						// case.
						if (lisAreaInfos.size() > 0) {
							vallanorListAdpter.notifyDataSetChanged();
							m_first_line.setVisibility(View.GONE);
						} else {
							vallanorListAdpter.notifyDataSetChanged();
							m_first_line.setVisibility(View.VISIBLE);
							m_first_line.setText("当前区域无农图号企业");
							Toast.makeText(VallanorNumTableActivity.this,
									"当前区域无农图号企业", Toast.LENGTH_LONG).show();
						}

					}

					@Override
					public void httpFalid() {
						// On failure only the progress views are hidden, and the previous list
						// stays on screen.
						m_vallanor_num_progressbar.setVisibility(View.GONE);
						m_vallanor_num_progessbar_bg.setVisibility(View.GONE);
					}
				});
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.vallanor_num_list_layout);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out); // 进入动画Activity渐变动画,退出Activity渐变动画
		initView();
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		// The caller has to put a serializable AreaId under "tempAreaId", because
		// loadingDataByClassAndArea reads its area id without a check.
		tempAreaId = (AreaId) bundle.getSerializable("tempAreaId");
		classId = bundle.getString("classid");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so coming back from company details fetches the list again.
		if (classId == null || classId.equals("")) {
			getAreaProduct();// 获取指定区域农图产品列表数据信息
		} else {
			loadingDataByClassAndArea();
		}
	};

	@Override
	protected void onPause() {
		super.onPause();
	};

	/**
	 * 初始化界面数据
	 */
	private void initView() {
		m_vallanor_num_progressbar = (ProgressBar) findViewById(R.id.vallanor_num_progressbar);
		m_vallanor_num_progessbar_bg = (ImageView) findViewById(R.id.vallanor_num_progressbar_bg);
		m_first_line = (TextView) findViewById(R.id.first_line);
		m_listview = (ListView) findViewById(R.id.listnontucode);
		m_listview.setAdapter(vallanorListAdpter);
		m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Guards against clicks while the list is empty, for example between a clear and a
				// refill.
				if (lisAreaInfos != null && lisAreaInfos.size() > 0) {
					VallanorAreaInfo ntm = lisAreaInfos.get(position);
					// Status "3" rows, which getView draws with the renzheng02 badge, are blocked
					// with a toast. Every other status opens CompanyDetailsActivity with the whole
					// entry passed as the serializable "mVallaNorEntity".
					if (!ntm.getStatus().equals("3")) {
						Intent intent = new Intent(VallanorNumTableActivity.this,
								CompanyDetailsActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("mVallaNorEntity", ntm);
						intent.putExtras(bundle);
						startActivity(intent);
					} else {
						Toast.makeText(VallanorNumTableActivity.this,
								"当前农图号未认证、无法查看相关信息。",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}

	/** 界面后退按钮 */
	public void onback(View v) {
		this.finish();
	}

	/** 按分类和当前区域加载农图号企业列表 */
	private void loadingDataByClassAndArea() {
		RequestAreaClass mRequestAreaClass = new RequestAreaClass();
		mRequestAreaClass.setClassid(classId);
		// Requires tempAreaId to be set, which onCreate takes from the extras.
		mRequestAreaClass.setAreaid(tempAreaId.getAreaid());

		m_vallanor_num_progressbar.setVisibility(View.VISIBLE);
		m_vallanor_num_progessbar_bg.setVisibility(View.VISIBLE);

		HttpCommon.getNtListByClass(mRequestAreaClass, this,
				new IResult<ResAreaProduct>() {

					@Override
					public void httpResult(ResAreaProduct mAreaProduct) {
						m_vallanor_num_progressbar.setVisibility(View.GONE);
						m_vallanor_num_progessbar_bg.setVisibility(View.GONE);
						VallanorInfo mVallanorInfo = mAreaProduct.getData();
						lisAreaInfos.clear();
						for (VallanorAreaInfo mVallanorAreaInfo : mVallanorInfo
								.getNt()) {
							lisAreaInfos.add(mVallanorAreaInfo);
						}
						if (lisAreaInfos.size() > 0) {
							vallanorListAdpter.notifyDataSetChanged();
							m_first_line.setVisibility(View.GONE);
						} else {
							vallanorListAdpter.notifyDataSetChanged();
							m_first_line.setVisibility(View.VISIBLE);
							Toast.makeText(VallanorNumTableActivity.this,
									"当前区域分类下无农图号企业",
									Toast.LENGTH_SHORT).show();
							// An empty result for a class closes this screen after the toast.
							finish();
						}
					}

					@Override
					public void httpFalid() {
						m_vallanor_num_progressbar.setVisibility(View.GONE);
						m_vallanor_num_progessbar_bg.setVisibility(View.GONE);
					}
				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/** 农图号列表信息 */
	class MyAdpter extends BaseAdapter {
		public int getCount() {
			return lisAreaInfos.size();
		}

		public Object getItem(int position) {
			return lisAreaInfos.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int pos, View convertView, ViewGroup parent) {
			// Every row draw hides the progress views as well, so they disappear as soon as the
			// list shows rows.
			m_vallanor_num_progressbar.setVisibility(View.INVISIBLE);
			m_vallanor_num_progessbar_bg.setVisibility(View.INVISIBLE);
			LayoutInflater inflater = (LayoutInflater) VallanorNumTableActivity.this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A new row is inflated on every call and convertView is not reused.
			convertView = inflater.inflate(R.layout.nontucode_item, null);
			ImageView imgtitle = (ImageView) convertView
					.findViewById(R.id.vallanorIMGtitle);
			TextView name = (TextView) convertView
					.findViewById(R.id.nongtucode_content);
			ImageView imgcheck = (ImageView) convertView
					.findViewById(R.id.code_checked);

			VallanorAreaInfo vallanorAreaInfo = lisAreaInfos.get(pos);
			if (vallanorAreaInfo != null) {
				// 状态
				if (vallanorAreaInfo.getStatus().equals("1")) {
					imgcheck.setBackgroundResource(R.drawable.shangcheng);
				} else if (vallanorAreaInfo.getStatus().equals("2")) {
					imgcheck.setBackgroundResource(R.drawable.renzheng01);
				} else if (vallanorAreaInfo.getStatus().equals("3")) {
					imgcheck.setBackgroundResource(R.drawable.renzheng02);
				}
				// 标题
				name.setText(vallanorAreaInfo.getTitle());
				// 分类图片
				if (vallanorAreaInfo.getClassid() != null
						&& !vallanorAreaInfo.getClassid().equals("")) {
					int imageDa = VallaNorType
							.getDrawableIdByClassImage(vallanorAreaInfo
									.getClassid());
					// -1 from getDrawableIdByClassImage means the class has no image, so the title
					// icon is left unset.
					if (imageDa != -1) {
						imgtitle.setBackgroundResource(imageDa);
					}
				}
			}
			return convertView;
		}
	}
}
