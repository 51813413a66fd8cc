/*
 * Fragment that shows the logged-in user's card. It reads profile fields from the "login"
 * SharedPreferences into static strings and fills the name, phone and career views of the host
 * activity. It then draws a 300x300 QR code of a MECARD string with the portrait, or the logo,
 * scaled into a 40x40 patch at its centre. The save button encodes the code again, writes it as
 * PNG bytes under a .bmp name in external storage, then opens VallanorMain and finishes the
 * activity. The back icon logs the user out and swaps in TwoMensionFragment.
 */
package vallanor.TwoDemositionCode;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.main.GuoGuoVallaNor.R;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Date;
import java.util.Calendar;

import vallanor.main.VallanorMain;
import vallanor.shop.utils.ImageUtils;

import statics.Values;

/**
 * 生成二维码图片的工具类
 */

@SuppressLint({ "NewApi", "ValidFragment" })
public class CreateTwoDemositionCode extends Fragment implements
		View.OnClickListener {

	private Calendar calendar;
	// Assigned at the end of onCreateView; onClick saves the file through it.
	private CreateTwoDemositionCode code;
	// Half the side of the logo patch: 20 gives a 40x40 square at the centre of the code.
	private static final int IMAGE_HALFWIDTH = 20;
	private String text;
	private Bitmap mBitmap;
	private ImageView imageview;
	int[] pixels = new int[IMAGE_HALFWIDTH * 2 * IMAGE_HALFWIDTH * 2];
	// Static, so the values read by the last onCreateView are shared by every instance; onClick
	// builds the file name from name.
	private static String name;
	private static String phone;
	private static String profession;
	private static String address;
	private static String email;
	private static String companyname;

	private Button save;
	private SharedPreferences.Editor data;
	private SharedPreferences mySharedPreferences;
	private ImageView tv_my_potraint;
	private FragmentManager fm1;
	private FragmentTransaction ft1;
	private ImageView iv_two_fanhui;
	private TextView tv_nicheng;
	private TextView tv_phone_01;
	private TextView tv_job_02;
	private RadioButton rb_final_1;
	private RadioButton rb_final_2;
	// Set when the fragment is built; as a java.sql.Date its toString gives the yyyy-mm-dd part of
	// the saved file name.
	private Date date = new Date(System.currentTimeMillis());
	public Context context;
	public boolean flag = false;

	public CreateTwoDemositionCode() {

	}

	public CreateTwoDemositionCode(Context context) {
		this.context = context;
	}

	// Factory that attaches the bundle as the fragment's arguments.
	public static CreateTwoDemositionCode getInstance(Bundle bundle) {
		CreateTwoDemositionCode ctdc = new CreateTwoDemositionCode();
		ctdc.setArguments(bundle);
		return ctdc;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.two_dimension_code_pictr, null);
		// Views found through getActivity() belong to the host activity's layout, not this
		// fragment's view, so the host must contain them.
		tv_my_potraint = (ImageView) getActivity().findViewById(
				R.id.tv_my_potraint);
		imageview = (ImageView) view.findViewById(R.id.imghhh);
		rb_final_1 = (RadioButton) getActivity().findViewById(R.id.rb_final_two_01);
		rb_final_2 = (RadioButton) getActivity().findViewById(R.id.rb_final_two_02);
		
		
		// Profile fields and the portrait path come from the private "login" preferences; data
		// edits the same file.
		mySharedPreferences = getActivity().getSharedPreferences("login",
				Context.MODE_PRIVATE);
		// 实例化SharedPreferences.Editor对象
		data = mySharedPreferences.edit();

		save = (Button) view.findViewById(R.id.save_update);
		save.setOnClickListener(this);

		if (!data.equals("")) {

			// Missing keys read as empty strings, and those empty values then appear in the MECARD
			// text.
			name = mySharedPreferences.getString("sp_name", "");
			phone = mySharedPreferences.getString("sp_celphone", "");
			profession = mySharedPreferences.getString("sp_career", "");
			address = mySharedPreferences.getString("sp_address", "");
			email = mySharedPreferences.getString("sp_email", "");
			companyname = mySharedPreferences.getString("sp_company", "");
			
		}
		
		
		tv_nicheng = (TextView) getActivity().findViewById(R.id.tv_nicheng);
		tv_phone_01 = (TextView) getActivity().findViewById(R.id.tv_phone_01);
		tv_job_02 = (TextView) getActivity().findViewById(R.id.tv_job_02);
		
		
		if (!data.equals("")) {

			// Missing keys show placeholder labels instead.
			tv_nicheng.setText(mySharedPreferences.getString("sp_name",
					"昵称"));
			tv_phone_01.setText(mySharedPreferences.getString("sp_celphone",
					"电话"));
			tv_job_02.setText(mySharedPreferences.getString("sp_career",
					"职业"));
		}

		iv_two_fanhui = (ImageView) getActivity().findViewById(R.id.iv_two_fanhui);
		iv_two_fanhui.setVisibility(View.VISIBLE);
		iv_two_fanhui.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Acts only while logged in, with uid above -1; resetting uid to -1 makes a second
				// click do nothing.
				if (Values.uid > -1) {
					Values.uid = -1;
					
					tv_nicheng.setText("");
					tv_phone_01.setText("");
					tv_job_02.setText("");

					tv_my_potraint.setImageResource(R.drawable.loding);
					// Removes only the uid and portrait keys; the profile fields stay stored.
					data.remove("sp_uid");
					data.remove("portrait");
					data.commit();

					Toast.makeText(getActivity(), "您已退出登陆", Toast.LENGTH_LONG)
							.show();

					fm1 = getActivity().getSupportFragmentManager();
					ft1 = fm1.beginTransaction();

					// Removes this fragment, puts TwoMensionFragment into fl_1, then checks the
					// first tab and makes the second unclickable.
					ft1.remove(CreateTwoDemositionCode.this);
					TwoMensionFragment tmf = new TwoMensionFragment();
					ft1.replace(R.id.fl_1, tmf);
					ft1.commit();
					rb_final_1.setChecked(true);
					rb_final_2.setClickable(false);
					Values.twoMensionFlag = true;
					Values.mainMapFlag = true;
				
				}
			}
		});

		new ImageUtils();
		// A stored portrait path is decoded by ImageUtils and shown; otherwise the logo drawable
		// becomes the centre image and the portrait view is left unchanged.
		if (!mySharedPreferences.getString("portrait", "").equals("")) {
			mBitmap = ImageUtils.getBitmapImg(
					mySharedPreferences.getString("portrait", ""), 120);
			tv_my_potraint.setImageBitmap(mBitmap);
		} else {
			mBitmap = ((BitmapDrawable) getResources().getDrawable(
					R.drawable.logo)).getBitmap();
		}

		// 生成二维码图片
		text = "MECARD:N:" + name + ";TEL:" + phone + ";ADR:" + address
				+ ";EMAIL:" + email + ";COR:" + companyname + ";TIL:"
				+ profession + ";";
		// The literal MECARD prefix makes text non-empty, so this branch always runs.
		if ((text != null) && (!"".equals(text)) && (text.length() >= 1)) {
			Matrix m = new Matrix();
			if (mBitmap != null) {
				// Maps the logo to 40x40 pixels; for example, a 120x120 bitmap scales by 40/120,
				// about 0.333.
				float sx = (float) 2 * IMAGE_HALFWIDTH / mBitmap.getWidth();
				float sy = (float) 2 * IMAGE_HALFWIDTH / mBitmap.getHeight();
				m.setScale(sx, sy);// 设置缩放信息
			}
			// 将logo图片按martix设置的信息缩放
			mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(),
					mBitmap.getHeight(), m, false);
			try {
				// Re-reading the bytes as ISO-8859-1 turns each byte of the encoded text into one
				// char, which ZXing's default byte mode writes back as that byte.
				imageview.setImageBitmap(cretaeBitmap(new String(text.getBytes(),
						"ISO-8859-1")));

			} catch (Exception e) {
				e.printStackTrace();
			}
			// A separate instance that onClick uses only to write the file.
			code = new CreateTwoDemositionCode();
		} else {
			view = null;
		}
		return view;
	}

	public Bitmap cretaeBitmap(String str) {
		try {
			Bitmap bitmap = null;
			MultiFormatWriter writer = new MultiFormatWriter();
			// Asks for 300x300; width and height are read back from the matrix rather than
			// assumed.
			BitMatrix matrix = writer.encode(str, BarcodeFormat.QR_CODE, 300,
					300);
			int width = matrix.getWidth();
			int height = matrix.getHeight();
			int halfW = width / 2;
			int halfH = height / 2;

			int[] pixels = new int[width * height];

			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					// The bounds are strict: with width 300, halfW is 150 and x runs 131 to 169,
					// which maps to logo columns 1 to 39, so logo row and column 0 are never
					// drawn.
					if (x > halfW - IMAGE_HALFWIDTH
							&& x < halfW + IMAGE_HALFWIDTH
							&& y > halfH - IMAGE_HALFWIDTH
							&& y < halfH + IMAGE_HALFWIDTH) {
						// getPixel throws if mBitmap is smaller than 40 on a side; the catch below
						// then prints the error and the method returns null.
						pixels[y * width + x] = mBitmap.getPixel(x - halfW
								+ IMAGE_HALFWIDTH, y - halfH + IMAGE_HALFWIDTH);
					} else {
						if (matrix.get(x, y)) {
							// Dark modules become opaque black and light ones opaque white, as
							// ARGB ints.
							pixels[y * width + x] = 0xff000000;
						} else {
							pixels[y * width + x] = 0xffffffff;
						}
					}

				}
			}

			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void onClick(View arg0) {
		try {

			// Time parts are joined without padding, so 9:05:07 appends "957" to the file name.
			calendar = Calendar.getInstance();
			int hour = calendar.get(Calendar.HOUR_OF_DAY);// 小时
			int min = calendar.get(Calendar.MINUTE);// 分
			int miao = calendar.get(Calendar.SECOND);// 秒
			// Builds the bitmap again rather than reading it from imageview, and writes it through
			// the code instance.
			code.saveToSDCard(name + date.toString() + hour
					+ min + miao + ".bmp",
					cretaeBitmap(new String(text.getBytes(), "ISO-8859-1")));
			Toast.makeText(getActivity(), "保存成功", Toast.LENGTH_SHORT).show();

		} catch (Exception e) {
			e.printStackTrace();
			// Nothing was saved: the card stays on screen.
			return;
		}
		// Reached only after saveToSDCard returns without throwing.
		flag = true;

		Intent intent = new Intent(getActivity(),
				VallanorMain.class);
		startActivity(intent);
		getActivity().finish();
	}

	// bitmap的转换输出
	private byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value of 100 has no effect.
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	public void saveToSDCard(String filename, Bitmap bmp) throws Exception {
		// Writes to the root of external storage under the given name, replacing any file with
		// that name.
		File file = new File(Environment.getExternalStorageDirectory(),
				filename);
		FileOutputStream outStream = new FileOutputStream(file);
		// If the write throws, the stream is left open and the exception passes up to onClick.
		outStream.write(Bitmap2Bytes(bmp));
		outStream.close();
	}

	public static void ShowImg(String uri, ImageView iv) throws IOException {
		FileInputStream fs = new FileInputStream(Values.pho.getAbsolutePath());

		BufferedInputStream bs = new BufferedInputStream(fs);
		BitmapFactory.decodeStream(bs);
		bs.close();
		fs.close();
	}
}
